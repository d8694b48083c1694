/*
 * Turns a UML model element into the XMI writer object chosen for its runtime type. createView is
 * the entry point: it separates tagged values, element residences, arguments, element references
 * and element ownerships from other model elements. Model elements pass to wrapModelElement, which
 * descends through narrower wrap methods (namespaces, classifiers, relationships, features, state
 * vertices, states, events, actions, instances and others). Every type test goes through
 * TypeChecker.isInstanceOf against a Class object held in a static field, loaded by name through
 * classForName the first time a test needs it and shared by all factory instances. Tests run in a
 * fixed order and stop at the first match, so branch order decides the writer for an element that
 * belongs to several tested types.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionSequence;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAssignmentAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCallAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCreateAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDateValue;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDestroyAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkObject;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReception;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReturnAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USendAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UTerminateAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UUninterpretedAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCallEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UChangeEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USignalEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTimeEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UMethod;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UEnumeration;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UElementReference;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.util.List;

/**
 * Picks the writer matching the runtime type of a UML element; more specific
 * types are tested before their supertypes.
 */
public class UmlPresenterFactory extends XmiElementWriterFactory {
	// Model classes, looked up by name on first use.
	public static Class modelElementType;
	/**
	 * Every field here is public, static and not final, so one value is shared by all factory
	 * instances. A class stored in a field from outside replaces the name lookup, because each
	 * test calls classForName only while its field is still null.
	 */
	public static Class taggedValueType;
	public static Class elementResidenceType;
	public static Class argumentType;
	public static Class elementReferenceType;
	public static Class elementOwnershipType;
	/**
	 * Tested first in wrapModelElement, ahead of stereotypes, features, parameters and namespaces,
	 * so every association end is settled before those tests run.
	 */
	public static Class associationEndType;
	public static Class stereotypeType;
	public static Class featureType;
	public static Class parameterType;
	public static Class namespaceType;
	public static Class relationshipType;
	public static Class stateMachineType;
	/**
	 * Tested before instanceType in wrapModelElement, so an element that is both a link and an
	 * instance gets a link writer, never an instance writer.
	 */
	public static Class linkType;
	/**
	 * Read only inside the link branch, so it stays null until some link reaches wrapModelElement.
	 */
	public static Class linkObjectType;
	public static Class instanceType;
	public static Class attributeLinkType;
	public static Class extensionPointType;
	public static Class linkEndType;
	public static Class stateVertexType;
	public static Class eventType;
	public static Class guardType;
	public static Class transitionType;
	public static Class partitionType;
	public static Class interactionType;
	public static Class messageType;
	public static Class actionType;
	public static Class stimulusType;
	public static Class commentType;
	public static Class constraintType;
	public static Class generalizableElementType;
	public static Class actionSequenceType;
	public static Class assignmentActionType;
	public static Class callActionType;
	public static Class createActionType;
	public static Class destroyActionType;
	public static Class returnActionType;
	public static Class sendActionType;
	public static Class terminateActionType;
	public static Class uninterpretedActionType;
	public static Class associationEndRoleType;
	public static Class callEventType;
	public static Class signalEventType;
	public static Class timeEventType;
	public static Class changeEventType;
	/**
	 * Tested before the synch, stub and pseudostate types in wrapStateVertex, and every state then
	 * goes on to wrapState.
	 */
	public static Class stateType;
	public static Class synchStateType;
	public static Class stubStateType;
	public static Class pseudostateType;
	public static Class compositeStateType;
	public static Class subactivityStateType;
	public static Class submachineStateType;
	public static Class simpleStateType;
	public static Class finalStateType;
	public static Class actionStateType;
	public static Class objectFlowStateType;
	public static Class nodeInstanceType;
	public static Class componentInstanceType;
	public static Class objectType;
	public static Class useCaseInstanceType;
	public static Class dateValueType;
	/**
	 * Tested first in wrapNamespace, so a namespace that is also a classifier never reaches the
	 * package or collaboration tests there.
	 */
	public static Class classifierType;
	public static Class packageType;
	public static Class collaborationType;
	/**
	 * Shared by wrapPackage and wrapClassifier. Whichever runs first fills it, and both branches
	 * build a SubsystemXmiWriter.
	 */
	public static Class subsystemType;
	public static Class modelType;
	public static Class activityGraphType;
	public static Class associationType;
	public static Class associationRoleType;
	/**
	 * Shared by wrapRelationship and wrapClassifier, and both build AssociationClassRules. A
	 * namespace test earlier in wrapModelElement decides which of the two an association class
	 * reaches.
	 */
	public static Class associationClassType;
	public static Class dependencyType;
	public static Class usageType;
	public static Class generalizationType;
	public static Class extendType;
	public static Class includeType;
	public static Class behavioralFeatureType;
	public static Class operationType;
	public static Class receptionType;
	public static Class methodType;
	/**
	 * The structural-feature test that guards this one in wrapFeature uses instanceof directly, so
	 * there is no cached field for UStructuralFeature.
	 */
	public static Class attributeType;
	/**
	 * Loaded from the DataTypes package. coreDataTypeType below names a class with the same simple
	 * name in the Core package, and wrapClassifier tests the two separately.
	 */
	public static Class dataTypeType;
	public static Class primitiveType;
	public static Class enumerationType;
	public static Class componentType;
	public static Class artifactType;
	public static Class nodeType;
	public static Class useCaseType;
	public static Class classifierInStateType;
	public static Class classifierRoleType;
	public static Class signalType;
	/**
	 * Read only when none of the earlier kind tests in wrapClassifier matched, so it can stay null
	 * for a whole run.
	 */
	public static Class coreDataTypeType;

    /**
     * Returns null when the element matches none of the six tested types, so callers must allow
     * for a null writer. After the tagged-value test, the model-element test comes first, so any
     * element that is also one of the other four types goes to wrapModelElement. Each type field is filled on its first test
     * and reused afterwards. Two threads filling it at once both store the result of Class.forName
     * for the same name.
     */
    public XmiElementWriter createView(UElement uelement) {
        // Each branch assigns this variable instead of returning, so the single return below
        // covers all six cases. For a residence that is neither a tagged value nor a model
        // element, a first call performs three lookups before wrapResidence is chosen.
        XmiElementWriter xmielementwriter = null;
        // A tagged value is also a model element, so it is tested first.
        if(TypeChecker.isInstanceOf(uelement, taggedValueType == null ? (taggedValueType = classForName("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue")) : taggedValueType))
            xmielementwriter = wrapTaggedValue(uelement);
        else if(TypeChecker.isInstanceOf(uelement, modelElementType == null ? (modelElementType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementType))
            xmielementwriter = wrapModelElement(uelement);
        else if(TypeChecker.isInstanceOf(uelement, elementResidenceType == null ? (elementResidenceType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence")) : elementResidenceType))
            xmielementwriter = wrapResidence((UElementResidence)uelement);
        else if(TypeChecker.isInstanceOf(uelement, argumentType == null ? (argumentType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument")) : argumentType))
            xmielementwriter = wrapArgument(uelement);
        else if(TypeChecker.isInstanceOf(uelement, elementReferenceType == null ? (elementReferenceType = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UElementReference")) : elementReferenceType))
            xmielementwriter = wrapElementReference(uelement);
        else if(TypeChecker.isInstanceOf(uelement, elementOwnershipType == null ? (elementOwnershipType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : elementOwnershipType))
            xmielementwriter = wrapElementOwnership(uelement);
        // The value is handed back unchanged. No default writer is built here, unlike the narrower
        // wrap methods, which all end in a fallback writer.
        return xmielementwriter;
    }

    /**
     * Unlike the other wrap methods it takes the already-cast UElementResidence, so createView
     * performs the cast before the call.
     */
    public XmiElementWriter wrapResidence(UElementResidence uelementresidence) {
        return new ElementResidenceHandler(uelementresidence);
    }

    /**
     * Tests a fixed list of model-element kinds and returns at the first match. Family types hand
     * off to a narrower wrap method, and the rest build their writer directly. The link branch
     * nests a second test: a link object gets LinkObjectPersister, and any other link gets
     * LinkXmiHandler. Both of these return, so a link never reaches the instance test. Order
     * decides overlaps. For example, an element that is both a namespace and a relationship goes
     * to wrapNamespace, because that test comes first.
     */
    public XmiElementWriter wrapModelElement(UElement uelement) {
        // On a first call for an association end, this is the only lookup wrapModelElement
        // performs beyond the two createView already did. Elements of later kinds trigger one
        // lookup per test passed over.
        if(TypeChecker.isInstanceOf(uelement, associationEndType == null ? (associationEndType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) : associationEndType))
            return wrapAssociationEnd((UAssociationEnd)uelement);
        else if(TypeChecker.isInstanceOf(uelement, stereotypeType == null ? (stereotypeType = classForName("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype")) : stereotypeType))
            return new StereotypeXmi((UStereotype)uelement);
        else if(TypeChecker.isInstanceOf(uelement, featureType == null ? (featureType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UFeature")) : featureType))
            return wrapFeature(uelement);
        else if(TypeChecker.isInstanceOf(uelement, parameterType == null ? (parameterType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : parameterType))
            return new ParameterWriter((UParameter)uelement);
        else if(TypeChecker.isInstanceOf(uelement, namespaceType == null ? (namespaceType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace")) : namespaceType))
            return wrapNamespace(uelement);
        else if(TypeChecker.isInstanceOf(uelement, relationshipType == null ? (relationshipType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.URelationship")) : relationshipType))
            return wrapRelationship(uelement);
        else if(TypeChecker.isInstanceOf(uelement, stateMachineType == null ? (stateMachineType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine")) : stateMachineType))
            return wrapStateMachine(uelement);
        else if(TypeChecker.isInstanceOf(uelement, linkType == null ? (linkType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")) : linkType))
        	if(TypeChecker.isInstanceOf(uelement, linkObjectType == null ? (linkObjectType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkObject")) : linkObjectType))
                return new LinkObjectPersister((ULinkObject)uelement);
            else
                return new LinkXmiHandler((ULink)uelement);
        else if(TypeChecker.isInstanceOf(uelement, instanceType == null ? (instanceType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : instanceType))
            return wrapInstance(uelement);
        else if(TypeChecker.isInstanceOf(uelement, attributeLinkType == null ? (attributeLinkType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink")) : attributeLinkType))
            return new AttributeLinkXmlHandler((UAttributeLink)uelement);
        else if(TypeChecker.isInstanceOf(uelement, extensionPointType == null ? (extensionPointType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint")) : extensionPointType))
            return new ExtensionPointXmiWriter((UExtensionPoint)uelement);
        else if(TypeChecker.isInstanceOf(uelement, linkEndType == null ? (linkEndType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd")) : linkEndType))
            return new LinkEndWriter((ULinkEnd)uelement);
        else if(TypeChecker.isInstanceOf(uelement, stateVertexType == null ? (stateVertexType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex")) : stateVertexType))
            return wrapStateVertex(uelement);
        else if(TypeChecker.isInstanceOf(uelement, eventType == null ? (eventType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent")) : eventType))
            return wrapEvent(uelement);
        else if(TypeChecker.isInstanceOf(uelement, guardType == null ? (guardType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard")) : guardType))
            return new GuardPresenter((UGuard)uelement);
        else if(TypeChecker.isInstanceOf(uelement, transitionType == null ? (transitionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition")) : transitionType))
            return new TransitionRules((UTransition)uelement);
        else if(TypeChecker.isInstanceOf(uelement, partitionType == null ? (partitionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition")) : partitionType))
            return new PartitionHandler((UPartition)uelement);
        else if(TypeChecker.isInstanceOf(uelement, interactionType == null ? (interactionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction")) : interactionType))
            return new InteractionXmlHandler((UInteraction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, messageType == null ? (messageType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : messageType))
            return new MessageXmiHandler((UMessage)uelement);
        else if(TypeChecker.isInstanceOf(uelement, actionType == null ? (actionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")) : actionType))
            return wrapAction(uelement);
        else if(TypeChecker.isInstanceOf(uelement, stimulusType == null ? (stimulusType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus")) : stimulusType))
            return new StimulusPersister((UStimulus)uelement);
        else if(TypeChecker.isInstanceOf(uelement, commentType == null ? (commentType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : commentType))
            return new CommentXmlHandler((UComment)uelement);
        else if(TypeChecker.isInstanceOf(uelement, constraintType == null ? (constraintType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")) : constraintType))
            return new ConstraintWriter((UConstraint)uelement);
        // Reached only when every test above failed, since each earlier branch returns. The final
        // cast to UModelElement holds for calls from createView, which sends only elements that
        // passed its model-element test. A direct caller passing another type gets a
        // ClassCastException.
        if(TypeChecker.isInstanceOf(uelement, generalizableElementType == null ? (generalizableElementType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement")) : generalizableElementType))
            return new GeneralizableElementXmi((UGeneralizableElement)uelement);
        else
            return new ModelElementXmiWriter((UModelElement)uelement);
    }

    /**
     * Casts with no type test of its own. It relies on createView having matched
     * elementOwnershipType, and any other type raises ClassCastException.
     */
    public XmiElementWriter wrapElementOwnership(UElement uelement) {
        return new ElementOwnershipMapping((UElementOwnership)uelement);
    }

    /**
     * Has the same unchecked-cast precondition as wrapElementOwnership, met here by createView's
     * element-reference test.
     */
    public XmiElementWriter wrapElementReference(UElement uelement) {
        return new ElementReferencePresenter((UElementReference)uelement);
    }

    /**
     * Casts without testing. createView calls it only after the argument test passes.
     */
    public XmiElementWriter wrapArgument(UElement uelement) {
        return new ArgumentXmi((UArgument)uelement);
    }

    /**
     * Casts without testing. createView reaches it only through the tagged-value test, which runs
     * before every other test.
     */
    public XmiElementWriter wrapTaggedValue(UElement uelement) {
        return new TaggedValueXmiHandler((UTaggedValue)uelement);
    }

    /**
     * Reached from wrapModelElement after its action test. Nine concrete action kinds are checked
     * one after another. A plain action, or one of an untested kind, gets ActionXmi. The order
     * among the nine matters only if one class is a subtype of more than one of them.
     */
    public XmiElementWriter wrapAction(UElement uelement) {
        // For a call action that is none of the earlier-tested kinds, the sequence and assignment
        // tests fail first, and the third test returns CallActionPersister.
        if(TypeChecker.isInstanceOf(uelement, actionSequenceType == null ? (actionSequenceType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionSequence")) : actionSequenceType))
            return new ActionSequenceRules((UActionSequence)uelement);
        else if(TypeChecker.isInstanceOf(uelement, assignmentActionType == null ? (assignmentActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAssignmentAction")) : assignmentActionType))
            return new AssignmentActionRule((UAssignmentAction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, callActionType == null ? (callActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCallAction")) : callActionType))
            return new CallActionPersister((UCallAction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, createActionType == null ? (createActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCreateAction")) : createActionType))
            return new CreateActionMapping((UCreateAction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, destroyActionType == null ? (destroyActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDestroyAction")) : destroyActionType))
            return new DestroyActionXmi((UDestroyAction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, returnActionType == null ? (returnActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReturnAction")) : returnActionType))
            return new ReturnActionElement((UReturnAction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, sendActionType == null ? (sendActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USendAction")) : sendActionType))
            return new SendActionRegistrar((USendAction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, terminateActionType == null ? (terminateActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UTerminateAction")) : terminateActionType))
            return new TerminateActionHandler((UTerminateAction)uelement);
        else if(TypeChecker.isInstanceOf(uelement, uninterpretedActionType == null ? (uninterpretedActionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UUninterpretedAction")) : uninterpretedActionType))
            return new UninterpretedActionReader((UUninterpretedAction)uelement);
        else
            return new ActionXmi((UAction)uelement);
    }

    /**
     * Called only from the first test in wrapModelElement, so every association end, including
     * roles, is handled here before any other model-element test can claim it.
     */
    public XmiElementWriter wrapAssociationEnd(UAssociationEnd uassociationend) {
        // The role test comes first because a role is also an association end. Without that order,
        // every role would get AssociationEndHandler.
        if(TypeChecker.isInstanceOf(uassociationend, associationEndRoleType == null ? (associationEndRoleType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole")) : associationEndRoleType))
            return new AssociationEndRoleReader((UAssociationEndRole)uassociationend);
        else
            return new AssociationEndHandler(uassociationend);
    }

    /**
     * Tests four event kinds in order: call, signal, time, change. An event of none of these kinds
     * gets EventRule. The final cast assumes that wrapModelElement's event test passed.
     */
    public XmiElementWriter wrapEvent(UElement uelement) {
        if(TypeChecker.isInstanceOf(uelement, callEventType == null ? (callEventType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCallEvent")) : callEventType))
            return new CallEventRules((UCallEvent)uelement);
        else if(TypeChecker.isInstanceOf(uelement, signalEventType == null ? (signalEventType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USignalEvent")) : signalEventType))
            return new SignalEventWriter((USignalEvent)uelement);
        else if(TypeChecker.isInstanceOf(uelement, timeEventType == null ? (timeEventType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTimeEvent")) : timeEventType))
            return new TimeEventXmi((UTimeEvent)uelement);
        else if(TypeChecker.isInstanceOf(uelement, changeEventType == null ? (changeEventType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UChangeEvent")) : changeEventType))
            return new ChangeEventXmiHandler((UChangeEvent)uelement);
        else
            return new EventRule((UEvent)uelement);
    }

    /**
     * States go on to wrapState before the synch, stub and pseudostate tests, so a state vertex
     * that is also a state never reaches those three writers. A vertex of none of these kinds gets
     * StateVertexHandler.
     */
    public XmiElementWriter wrapStateVertex(UElement uelement) {
        if(TypeChecker.isInstanceOf(uelement, stateType == null ? (stateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) : stateType))
            return wrapState(uelement);
        else if(TypeChecker.isInstanceOf(uelement, synchStateType == null ? (synchStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchState")) : synchStateType))
            return new SynchStateDigester((USynchState)uelement);
        else if(TypeChecker.isInstanceOf(uelement, stubStateType == null ? (stubStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState")) : stubStateType))
            return new StubStateXmi((UStubState)uelement);
        else if(TypeChecker.isInstanceOf(uelement, pseudostateType == null ? (pseudostateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate")) : pseudostateType))
            return new PseudostateXmlAdapter((UPseudostate)uelement);
        else
            return new StateVertexHandler((UStateVertex)uelement);
    }

    /**
     * Composite states are split first, into subactivity state, then submachine state, otherwise
     * CompositeStateWriter. Because subactivity is tested ahead of submachine, a type that is both
     * gets SubactivityStateHandler. Simple states go on to wrapSimpleState, final states get
     * FinalStatePresenter, and any other state gets StateHandler.
     */
    public XmiElementWriter wrapState(UElement uelement) {
        // The nested chain ends in a plain else, so the following else pairs with this composite
        // test. A composite state therefore always returns inside it and never reaches the simple
        // or final tests.
        if(TypeChecker.isInstanceOf(uelement, compositeStateType == null ? (compositeStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState")) : compositeStateType))
        	if(TypeChecker.isInstanceOf(uelement, subactivityStateType == null ? (subactivityStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState")) : subactivityStateType))
                return new SubactivityStateHandler((USubactivityState)uelement);
            else if(TypeChecker.isInstanceOf(uelement, submachineStateType == null ? (submachineStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState")) : submachineStateType))
                return new SubmachineStateHandler((USubmachineState)uelement);
            else
                return new CompositeStateWriter((UCompositeState)uelement);
        else if(TypeChecker.isInstanceOf(uelement, simpleStateType == null ? (simpleStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState")) : simpleStateType))
            return wrapSimpleState(uelement);
        else if(TypeChecker.isInstanceOf(uelement, finalStateType == null ? (finalStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState")) : finalStateType))
            return new FinalStatePresenter((UFinalState)uelement);
        else
            return new StateHandler((UState)uelement);
    }

    /**
     * Action states are tested before object flow states, and a simple state that is neither gets
     * SimpleStateRule.
     */
    public XmiElementWriter wrapSimpleState(UElement uelement) {
        if(TypeChecker.isInstanceOf(uelement, actionStateType == null ? (actionStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState")) : actionStateType))
        	return new ActionStateXmiHandler((UActionState)uelement);
        else if(TypeChecker.isInstanceOf(uelement, objectFlowStateType == null ? (objectFlowStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState")) : objectFlowStateType))
            return new ObjectFlowStateXmlWriter((UObjectFlowState)uelement);
        else
            return new SimpleStateRule((USimpleState)uelement);
    }

    /**
     * Reached only for elements that passed the instance test in wrapModelElement after failing
     * its link test. Five instance kinds are tried in turn, node instance first and date value
     * last, with InstanceRule as the fallback.
     */
    public XmiElementWriter wrapInstance(UElement uelement) {
        // For an object that is neither a node instance nor a component instance, the third test
        // matches, and ObjectRule is returned without loading the use-case-instance or date-value
        // classes.
        if(TypeChecker.isInstanceOf(uelement, nodeInstanceType == null ? (nodeInstanceType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance")) : nodeInstanceType))
            return new NodeInstanceWriter((UNodeInstance)uelement);
        else if(TypeChecker.isInstanceOf(uelement, componentInstanceType == null ? (componentInstanceType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance")) : componentInstanceType))
            return new ComponentInstanceHandler((UComponentInstance)uelement);
        else if(TypeChecker.isInstanceOf(uelement, objectType == null ? (objectType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UObject")) : objectType))
            return new ObjectRule((UObject)uelement);
        else if(TypeChecker.isInstanceOf(uelement, useCaseInstanceType == null ? (useCaseInstanceType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseInstance")) : useCaseInstanceType))
            return new UseCaseInstanceHandler((UUseCaseInstance)uelement);
        else if(TypeChecker.isInstanceOf(uelement, dateValueType == null ? (dateValueType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDateValue")) : dateValueType))
            return new DateValuePersister((UDateValue)uelement);
        else
            return new InstanceRule((UInstance)uelement);
    }

    /**
     * Reached after the association-end, stereotype, feature and parameter tests have failed.
     * Classifiers and packages each go to a further wrap method, collaborations get
     * CollaborationSerializer, and other namespaces get NamespaceWriter.
     */
    public XmiElementWriter wrapNamespace(UElement uelement) {
        if(TypeChecker.isInstanceOf(uelement, classifierType == null ? (classifierType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierType))
            return wrapClassifier(uelement);
        else if(TypeChecker.isInstanceOf(uelement, packageType == null ? (packageType = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageType))
            return wrapPackage(uelement);
        else if(TypeChecker.isInstanceOf(uelement, collaborationType == null ? (collaborationType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration")) : collaborationType))
            return new CollaborationSerializer((UCollaboration)uelement);
        else
            return new NamespaceWriter((UNamespace)uelement);
    }

    /**
     * Subsystems are tested before models, and a package of neither kind gets PackageMapping. If a
     * subsystem is also a classifier, wrapNamespace sends it to wrapClassifier instead, which has
     * its own subsystem branch.
     */
    public XmiElementWriter wrapPackage(UElement uelement) {
        if(TypeChecker.isInstanceOf(uelement, subsystemType == null ? (subsystemType = classForName("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : subsystemType))
            return new SubsystemXmiWriter((USubsystem)uelement);
        else if(TypeChecker.isInstanceOf(uelement, modelType == null ? (modelType = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UModel")) : modelType))
            return new ModelPresenter((UModel)uelement);
        else
            return new PackageMapping((UPackage)uelement);
    }

    /**
     * Activity graphs get ActivityGraphDigester, and every other state machine gets
     * StateMachineHandler.
     */
    public XmiElementWriter wrapStateMachine(UElement uelement) {
        if(TypeChecker.isInstanceOf(uelement, activityGraphType == null ? (activityGraphType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph")) : activityGraphType))
            return new ActivityGraphDigester((UActivityGraph)uelement);
        else
            return new StateMachineHandler((UStateMachine)uelement);
    }

    /**
     * Associations and dependencies each nest a second level: an association role is tested before
     * an association class, and a usage before a plain dependency. Generalization, extend and
     * include are tested next. A relationship of none of these kinds gets RelationshipRules.
     */
    public XmiElementWriter wrapRelationship(UElement uelement) {
        // Each inner chain ends in a plain else, so the next else pairs with the outer test. A
        // matched association or dependency returns without reaching the later tests. For example,
        // a usage passes the dependency test and returns UsageXmi at the inner test.
        if(TypeChecker.isInstanceOf(uelement, associationType == null ? (associationType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : associationType))
        	if(TypeChecker.isInstanceOf(uelement, associationRoleType == null ? (associationRoleType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole")) : associationRoleType))
                return new AssociationRoleXmiHandler((UAssociationRole)uelement);
            else if(TypeChecker.isInstanceOf(uelement, associationClassType == null ? (associationClassType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")) : associationClassType))
                return new AssociationClassRules((UAssociationClass)uelement);
            else
                return new AssociationRule((UAssociation)uelement);
        else if(TypeChecker.isInstanceOf(uelement, dependencyType == null ? (dependencyType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : dependencyType))
        	if(TypeChecker.isInstanceOf(uelement, usageType == null ? (usageType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage")) : usageType))
                return new UsageXmi((UUsage)uelement);
            else
                return new DependencyPresenter((UDependency)uelement);
        else if(TypeChecker.isInstanceOf(uelement, generalizationType == null ? (generalizationType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : generalizationType))
            return new GeneralizationXmlWriter((UGeneralization)uelement);
        else if(TypeChecker.isInstanceOf(uelement, extendType == null ? (extendType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : extendType))
            return new ExtendElementXmi((UExtend)uelement);
        else if(TypeChecker.isInstanceOf(uelement, includeType == null ? (includeType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : includeType))
            return new IncludeElementHandler((UInclude)uelement);
        else
            return new RelationshipRules((URelationship)uelement);
    }

    /**
     * Behavioral features are split into operation, reception and method before falling back to
     * BehavioralFeaturePresenter. The structural-feature test uses the instanceof operator on the
     * imported type rather than a cached class field, and attributes within it get
     * XmiAttributeRule. A feature of neither family gets FeatureXmiWriter.
     */
    public XmiElementWriter wrapFeature(UElement uelement) {
        // For an operation, this test and the operation test both pass, and OperationXmlHandler is
        // returned. The reception and method classes are then never loaded on that call.
        if(TypeChecker.isInstanceOf(uelement, behavioralFeatureType == null ? (behavioralFeatureType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature")) : behavioralFeatureType))
        	if(TypeChecker.isInstanceOf(uelement, operationType == null ? (operationType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")) : operationType))
                return new OperationXmlHandler((UOperation)uelement);
            else if(TypeChecker.isInstanceOf(uelement, receptionType == null ? (receptionType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReception")) : receptionType))
                return new ReceptionPresenter((UReception)uelement);
            else if(TypeChecker.isInstanceOf(uelement, methodType == null ? (methodType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UMethod")) : methodType))
                return new MethodXmi((UMethod)uelement);
            else
                return new BehavioralFeaturePresenter((UBehavioralFeature)uelement);
        else if(uelement instanceof UStructuralFeature)
            if(TypeChecker.isInstanceOf(uelement, attributeType == null ? (attributeType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute")) : attributeType))
                return new XmiAttributeRule((UAttribute)uelement);
            else
                return new StructuralFeaturePresenter((UStructuralFeature)uelement);
        else
            return new FeatureXmiWriter((UFeature)uelement);
    }

	/**
	 * Tries specific classifier kinds in a fixed order, then falls back on context and stereotype
	 * checks for plain classifiers. Each kind test returns on a match, so an element that is, for
	 * example, both a component and a use case gets ComponentPresenter.
	 */
	public XmiElementWriter wrapClassifier(UElement uelement) {
		// DataTypes-package data types split into primitive, enumeration or ClassifierBaseWriter.
		// The inner chain ends in a plain else, so such a data type never reaches the component
		// test or any later test.
		if (TypeChecker.isInstanceOf(uelement, dataTypeType == null ? (dataTypeType = classForName("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UDataType")) : dataTypeType))
			if(TypeChecker.isInstanceOf(uelement, primitiveType == null ? (primitiveType = classForName("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive")) : primitiveType))
                return new PrimitiveElementPersister((UPrimitive)uelement);
            else if(TypeChecker.isInstanceOf(uelement, enumerationType == null ? (enumerationType = classForName("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UEnumeration")) : enumerationType))
                return new EnumerationAdapter((UEnumeration)uelement);
            else
                return new ClassifierBaseWriter((UDataType)uelement);
        else if(TypeChecker.isInstanceOf(uelement, componentType == null ? (componentType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : componentType))
            return new ComponentPresenter((UComponent)uelement);
        else if(TypeChecker.isInstanceOf(uelement, subsystemType == null ? (subsystemType = classForName("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : subsystemType))
            return new SubsystemXmiWriter((USubsystem)uelement);
        else if(TypeChecker.isInstanceOf(uelement, artifactType == null ? (artifactType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact")) : artifactType))
            return new ArtifactXmi((UArtifact)uelement);
        else if(TypeChecker.isInstanceOf(uelement, nodeType == null ? (nodeType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNode")) : nodeType))
            return new NodeXmiWriter((UNode)uelement);
        else if(TypeChecker.isInstanceOf(uelement, useCaseType == null ? (useCaseType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : useCaseType))
            return new UseCasePresenter((UUseCase)uelement);
        else if(TypeChecker.isInstanceOf(uelement, associationClassType == null ? (associationClassType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")) : associationClassType))
            return new AssociationClassRules((UAssociationClass)uelement);
        else if(TypeChecker.isInstanceOf(uelement, classifierInStateType == null ? (classifierInStateType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState")) : classifierInStateType))
            return new ClassifierInStateXmiWriter((UClassifierInState)uelement);
        else if(TypeChecker.isInstanceOf(uelement, classifierRoleType == null ? (classifierRoleType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")) : classifierRoleType))
            return new ClassifierRoleXmiHandler((UClassifierRole)uelement);
        else if(TypeChecker.isInstanceOf(uelement, signalType == null ? (signalType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal")) : signalType))
            return new SignalRule((USignal)uelement);
        // This is the Core package's UDataType, a different class from the DataTypes one tested
        // first. Its writer takes a cast to the fully qualified name because the short name
        // UDataType is imported from DataTypes.
        if(TypeChecker.isInstanceOf(uelement, coreDataTypeType == null ? (coreDataTypeType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDataType")) : coreDataTypeType))
            return new DataTypeRule((JP.co.obnevio.caddies.uml.Foundation.Core.UDataType)uelement);
        // From here the element is handled as a plain classifier. The cast holds for calls from
        // wrapNamespace, which comes here only after its classifier test.
        UClassifier uclassifier = (UClassifier)uelement;
        // A classifier in the context of a behavioral feature gets its own writer.
        List list = uclassifier.getContext();
        // A null context list skips the loop, and an empty list runs it zero times. Both lead on
        // to the stereotype check.
        if(list != null)
        {
            // Returns at the first UBehavioralFeature found and passes over entries of other
            // types. For a list whose second entry is the first behavioral feature, the method
            // returns on that second entry.
            for(Object obj : list)
            {
                if(obj instanceof UBehavioralFeature)
                    return new ExceptionClassifierHandler(uclassifier);
            }

        }
        // Actors and interfaces are told apart by their stereotype name.
        UStereotype ustereotype = uclassifier.getStereotype();
        // A classifier without a stereotype goes straight to ClassHandler.
        if(ustereotype != null)
        {
            String s = ustereotype.getNameString();
            // Matching ignores case, so names such as Actor or INTERFACE select ActorXmi or
            // InterfaceDigesterRules. The else pairs with the inner actor test, so the interface
            // test runs only for a non-null name other than actor. A null name or any other name
            // falls through to ClassHandler.
            if(s != null)
                if(s.equalsIgnoreCase("actor"))
                    return new ActorXmi((UClassifier)uelement);
                else
                if(s.equalsIgnoreCase("interface"))
                    return new InterfaceDigesterRules((UClassifier)uelement);
        }
        // This is the default for classifiers that passed none of the kind, context or stereotype
        // tests above.
        return new ClassHandler((UClassifier)uelement);
	}

	/**
	 * @param s
	 * @return The class object for the class named s.
	 */
	public static Class classForName(String s)
    {
        try
        {
            // Class.forName loads and initializes the named class through the class loader that
            // defined this factory.
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The checked exception is rethrown as an unchecked error, so the inline lookups need
            // no try block. A missing model class stops dispatch with NoClassDefFoundError. The
            // assignment in the caller's expression never happens, so the field stays null and the
            // next call repeats the lookup. The original exception's message is kept, but it is
            // not attached as the cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
