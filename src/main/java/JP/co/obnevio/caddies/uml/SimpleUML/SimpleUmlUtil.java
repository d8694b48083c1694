/*
 * Maps UML model elements to SimpleUml helper objects, and adds a few checks used while editing
 * models. getSimpleUml(UElement) walks an ordered chain of runtime type tests to pick a SimpleUml
 * subclass, sometimes passing the element to a narrower private overload. The private
 * getSimpleUml(Class) then returns one cached instance per class from a static map, and that
 * instance is bound to the current EntityStore and to the element before it is returned.
 * setEntityStore and clear share that map and the store field, so each lookup binds whatever store
 * was set last. Model classes are loaded by name on first use and kept in static fields. The
 * remaining methods check for name collisions, read visibility symbols, fix references in the
 * model and decide whether a presentation can be copied and pasted.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * Every member is static, so the class holds process-wide state: the SimpleUml cache, the current
 * store and the lazily loaded Class fields. All callers see the same instances.
 */
public class SimpleUmlUtil {

    /** CurrentReferenceSet */
    private static EntityStore currentEntityStore = null;
    /**
     * Keyed by fully qualified class name, holding one SimpleUml per class. Every element of that
     * kind gets the same instance, and setElement is called on it again at each lookup, so a
     * reference kept from an earlier lookup ends up bound to the most recent element of that kind.
     */
    private static Map simpleUmlMap = new HashMap();

    /**
     * Resets the cached instances through setEntityStore(null) before emptying the map; emptying
     * the map first would leave nothing to reset. After this call, each lookup creates a new
     * instance. The final assignment repeats what setEntityStore(null) already did.
     */
    public static void clear() {
        // 参照外し
        setEntityStore(null);
        // クリア処理
        simpleUmlMap.clear();
        // 参照先nullセット
        currentEntityStore = null;
    }

    /**
     * @param store EntityStore
     */
    public static void setEntityStore(EntityStore store) {
        // EntityStoreセット
        currentEntityStore = store;
        // 参照先がnull？
        if (null == store) {
            // キャッシュ済みの SimpleUml をリセット
            Iterator iterator = simpleUmlMap.values().iterator();

            // Only a null store triggers this reset. Setting a non-null store leaves the cached
            // instances as they are, and each one receives the new store on its next lookup
            // through getSimpleUml(UElement).
            while (iterator.hasNext()) {
                ((SimpleUml) (iterator.next())).reset();
            }
        }
    }

    /**
     * @param clazz Class
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(Class clazz) {
        // Looks up the cache by clazz.getName(). On a miss the instance is built with newInstance,
        // so each SimpleUml subclass reached here needs an accessible no-argument constructor.
        SimpleUml simple_uml = (SimpleUml) simpleUmlMap.get(clazz.getName());
        if (simple_uml == null) {
            try {
                // Creation happens only on a miss; after that, the same object is returned for
                // this class until clear() empties the map.
                simple_uml = (SimpleUml) clazz.newInstance();
            } catch (InstantiationException e) {
                // On failure the stack trace is printed and simple_uml stays null. That null is
                // then stored and returned, and because a stored null reads as a miss, the next
                // lookup for this class tries to create the instance again.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The put runs whether or not creation succeeded, so the map can hold a null value
            // under a class name.
            simpleUmlMap.put(clazz.getName(), simple_uml);
        }
        // Returns the shared instance itself, not a copy; binding it to an element is left to
        // getSimpleUml(UElement).
        return simple_uml;
    }

    /**
     * Class objects for the model types being tested and for the SimpleUml subclasses being
     * created. At each use the code reads a field as (null == f) ? (f = loadClass(name)) : f, so
     * the class is loaded by name the first time it is needed and reused after that. A field stays
     * null until a branch that names it is reached. Several fields are shared across methods:
     * uInstanceClass serves the dispatcher, validReferenceModel, doCopyModel and
     * isDependencyBetweenInstance, and uTransitionClass serves both the dispatcher and
     * validReferenceModel.
     */
    private static Class uArgumentClass;
    private static Class simpleArgumentClass;
    private static Class uPackageClass;
    private static Class uClassifierClass;
    private static Class uInstanceClass;
    private static Class uAttributeClass;
    private static Class simpleAttributeClass;
    private static Class uAttributeLinkClass;
    private static Class simpleAttributeLinkClass;
    private static Class uOperationClass;
    private static Class simpleOperationClass;
    private static Class juParameterClass;
    private static Class jSimpleParameterClass;
    private static Class uDependencyClass;
    private static Class simpleDependencyClass;
    private static Class uGeneralizationClass;
    private static Class simpleGeneralizationClass;
    private static Class uLinkClass;
    private static Class simpleLinkClass;
    private static Class uLinkEndClass;
    private static Class simpleLinkEndClass;
    private static Class uAssociationClass;
    private static Class uDiagramClass;
    private static Class uStereotypeClass;
    private static Class simpleStereotypeClass;
    private static Class uInterfaceClass;
    private static Class simpleInterfaceClass;
    private static Class uConstraintClass;
    private static Class simpleConstraintClass;
    private static Class uAssociationEndClass;
    private static Class uCommentClass;
    private static Class simpleCommentClass;
    private static Class uExtendClass;
    private static Class simpleExtendClass;
    private static Class uIncludeClass;
    private static Class simpleIncludeClass;
    private static Class uExtensionPointClass;
    private static Class simpleExtensionPointClass;
    private static Class uActivityGraphClass;
    private static Class simpleActivityGraphClass;
    private static Class uStateMachineClass;
    private static Class simpleStateMachineClass;
    private static Class uTransitionClass;
    private static Class simpleTransitionClass;
    private static Class uCompositeStateClass;
    private static Class uSimpleStateClass;
    private static Class uPseudostateClass;
    private static Class simplePseudoStateClass;
    private static Class uFinalStateClass;
    private static Class simpleFinalStateClass;
    private static Class uActionClass;
    private static Class simpleActionClass;
    private static Class uPartitionClass;
    private static Class simplePartitionClass;
    private static Class uStateClass;
    private static Class simpleStateClass;
    private static Class uStubStateClass;
    private static Class simpleStubStateClass;
    private static Class uCollaborationClass;
    private static Class simpleCollaborationClass;
    private static Class uInteractionClass;
    private static Class simpleInteractionClass;
    private static Class uMessageClass;
    private static Class simpleMessageClass;
    private static Class uEventClass;
    private static Class simpleEventClass;
    private static Class uGuardClass;
    private static Class simpleGuardClass;
    private static Class uTaggedValueClass;
    private static Class simpleTaggedValueClass;
    private static Class uElementResidenceClass;
    private static Class simpleElementResidenceClass;
    private static Class uElementOwnershipClass;
    private static Class simpleElementOwnershipClass;
    private static Class uBehavioralFeatureClass;
    private static Class uAssociationRoleClass;
    private static Class uClassifierRoleClass;
    private static Class uActionStateClass;
    private static Class simpleActionStateClass;
    private static Class uObjectFlowStateClass;
    private static Class simpleObjectFlowStateClass;
    private static Class simpleSimpleStateClass;
    private static Class uSubmachineStateClass;
    private static Class simpleSubmachineStateClass;
    private static Class simpleCompositeStateClass;
    private static Class uAssociationEndRoleClass;
    private static Class simpleAssociationEndRoleClass;
    private static Class simpleAssociationEndClass;
    private static Class uActivityDiagramClass;
    private static Class simpleActivityDiagramClass;
    private static Class uStateChartDiagramClass;
    private static Class simpleStateChartDiagramClass;
    private static Class uSequenceDiagramClass;
    private static Class simpleSequenceDiagramClass;
    private static Class uCollaborationDiagramClass;
    private static Class simpleCollaborationDiagramClass;
    private static Class uMindMapDiagramClass;
    private static Class simpleMindMapDiagramClass;
    private static Class simpleDiagramClass;
    private static Class simpleAssociationRoleClass;
    private static Class simpleAssociationClass;
    private static Class uUseCaseClass;
    private static Class simpleUseCaseClass;
    private static Class uClassifierInStateClass;
    private static Class simpleClassifierInStateClass;
    private static Class simpleClassifierRoleClass;
    private static Class uArtifactClass;
    private static Class simpleArtifactClass;
    private static Class uComponentClass;
    private static Class simpleComponentClass;
    private static Class uNodeClass;
    private static Class simpleNodeClass;
    private static Class uAssociationClassClass;
    private static Class simpleAssociationClassClass;
    private static Class simpleActorClass;
    private static Class simpleClassClass;
    private static Class uModelClass;
    private static Class simpleModelClass;
    private static Class uSubsystemClass;
    private static Class simpleSubsystemClass;
    private static Class simplePackageClass;
    private static Class simpleInstanceClass;
    private static Class uObjectClass;
    private static Class simpleObjectClass;
    private static Class uComponentInstanceClass;
    private static Class simpleComponentInstanceClass;
    private static Class uNodeInstanceClass;
    private static Class simpleNodeInstanceClass;
    private static Class uInteractionDiagramClass;
    private static Class iNotePresentationClass;
    private static Class iDependencyPresentationClass;
    private static Class iInstancePresentationClass;

    /**
     * @param element UElement
     * @return SimpleUml
     */
    public static SimpleUml getSimpleUml(UElement element) {
        // Stays null when no branch matches. In that case nothing is bound and null is returned,
        // which the public callers must allow for; validReferenceModel does not.
        SimpleUml simpl_uml = null;
        // Branches are tested from top to bottom and the first match wins, so when one tested type
        // extends another, the narrower test must come above the wider one or it is never reached.
        // Each branch either picks a SimpleUml class directly or casts the element and passes it
        // to a typed overload that refines the choice.
        if (TypeChecker.isInstance(element, (null == uArgumentClass) ? (uArgumentClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument")) : uArgumentClass)) {
            simpl_uml = getSimpleUml((null == simpleArgumentClass) ? (simpleArgumentClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleArgument")) : simpleArgumentClass);
        } else if (TypeChecker.isInstance(element, (null == uPackageClass) ? (uPackageClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : uPackageClass)) {
            // Packages go to getSimpleUml(UPackage), which picks a model, subsystem or plain
            // package helper.
            simpl_uml = getSimpleUml((UPackage) element);
        } else if (TypeChecker.isInstance(element, (null == uClassifierClass) ? (uClassifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : uClassifierClass)) {
            // Classifiers go to getSimpleUml(UClassifier), which tests seven classifier kinds
            // before falling back on the stereotype name.
            simpl_uml = getSimpleUml((UClassifier) element);
        } else if (TypeChecker.isInstance(element, (null == uInstanceClass) ? (uInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : uInstanceClass)) {
            // Instances go to getSimpleUml(UInstance), which prefers an object, component-instance
            // or node-instance helper over the generic one.
            simpl_uml = getSimpleUml((UInstance) element);
        } else if (TypeChecker.isInstance(element, (null == uAttributeClass) ? (uAttributeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute")) : uAttributeClass)) {
            // Each direct branch like this one names its helper class by string, and loads it only
            // when an element of this kind first arrives.
            simpl_uml = getSimpleUml((null == simpleAttributeClass) ? (simpleAttributeClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute")) : simpleAttributeClass);
        } else if (TypeChecker.isInstance(element, (null == uAttributeLinkClass) ? (uAttributeLinkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink")) : uAttributeLinkClass)) {
            simpl_uml = getSimpleUml((null == simpleAttributeLinkClass) ? (simpleAttributeLinkClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttributeLink")) : simpleAttributeLinkClass);
        } else if (TypeChecker.isInstance(element, (null == uOperationClass) ? (uOperationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")) : uOperationClass)) {
            simpl_uml = getSimpleUml((null == simpleOperationClass) ? (simpleOperationClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation")) : simpleOperationClass);
        } else if (TypeChecker.isInstance(element, (null == juParameterClass) ? (juParameterClass = loadClass("JP.co.obnevio.caddies.uml.java.JUParameter")) : juParameterClass)) {
            // Only parameters that pass the JUParameter test are mapped here, to JSimpleParameter.
            simpl_uml = getSimpleUml((null == jSimpleParameterClass) ? (jSimpleParameterClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter")) : jSimpleParameterClass);
        } else if (TypeChecker.isInstance(element, (null == uDependencyClass) ? (uDependencyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : uDependencyClass)) {
            simpl_uml = getSimpleUml((null == simpleDependencyClass) ? (simpleDependencyClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency")) : simpleDependencyClass);
        } else if (TypeChecker.isInstance(element, (null == uGeneralizationClass) ? (uGeneralizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : uGeneralizationClass)) {
            simpl_uml = getSimpleUml((null == simpleGeneralizationClass) ? (simpleGeneralizationClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization")) : simpleGeneralizationClass);
        } else if (TypeChecker.isInstance(element, (null == uLinkClass) ? (uLinkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")) : uLinkClass)) {
            simpl_uml = getSimpleUml((null == simpleLinkClass) ? (simpleLinkClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleLink")) : simpleLinkClass);
        } else if (TypeChecker.isInstance(element, (null == uLinkEndClass) ? (uLinkEndClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd")) : uLinkEndClass)) {
            simpl_uml = getSimpleUml((null == simpleLinkEndClass) ? (simpleLinkEndClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleLinkEnd")) : simpleLinkEndClass);
        } else if (TypeChecker.isInstance(element, (null == uAssociationClass) ? (uAssociationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : uAssociationClass)) {
            // Associations go to getSimpleUml(UAssociation), which separates association roles
            // from plain associations.
            simpl_uml = getSimpleUml((UAssociation) element);
        } else if (TypeChecker.isInstance(element, (null == uDiagramClass) ? (uDiagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : uDiagramClass)) {
            // Diagrams go to getSimpleUml(UDiagram), which picks a helper by diagram kind and uses
            // SimpleDiagram as the fallback.
            simpl_uml = getSimpleUml((UDiagram) element);
        } else if (TypeChecker.isInstance(element, (null == uStereotypeClass) ? (uStereotypeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype")) : uStereotypeClass)) {
            simpl_uml = getSimpleUml((null == simpleStereotypeClass) ? (simpleStereotypeClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleStereotype")) : simpleStereotypeClass);
        } else if (TypeChecker.isInstance(element, (null == uInterfaceClass) ? (uInterfaceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UInterface")) : uInterfaceClass)) {
            simpl_uml = getSimpleUml((null == simpleInterfaceClass) ? (simpleInterfaceClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface")) : simpleInterfaceClass);
        } else if (TypeChecker.isInstance(element, (null == uConstraintClass) ? (uConstraintClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")) : uConstraintClass)) {
            simpl_uml = getSimpleUml((null == simpleConstraintClass) ? (simpleConstraintClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleConstraint")) : simpleConstraintClass);
        } else if (TypeChecker.isInstance(element, (null == uLinkEndClass) ? (uLinkEndClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd")) : uLinkEndClass)) {
            simpl_uml = getSimpleUml((null == simpleLinkEndClass) ? (simpleLinkEndClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleLinkEnd")) : simpleLinkEndClass);
        } else if (TypeChecker.isInstance(element, (null == uAssociationEndClass) ? (uAssociationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) : uAssociationEndClass)) {
            // Association ends go to getSimpleUml(UAssociationEnd), which separates end roles from
            // plain ends.
            simpl_uml = getSimpleUml((UAssociationEnd) element);
        } else if (TypeChecker.isInstance(element, (null == uCommentClass) ? (uCommentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : uCommentClass)) {
            simpl_uml = getSimpleUml((null == simpleCommentClass) ? (simpleCommentClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment")) : simpleCommentClass);
        } else if (TypeChecker.isInstance(element, (null == uExtendClass) ? (uExtendClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : uExtendClass)) {
            simpl_uml = getSimpleUml((null == simpleExtendClass) ? (simpleExtendClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleExtend")) : simpleExtendClass);
        } else if (TypeChecker.isInstance(element, (null == uIncludeClass) ? (uIncludeClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : uIncludeClass)) {
            simpl_uml = getSimpleUml((null == simpleIncludeClass) ? (simpleIncludeClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleInclude")) : simpleIncludeClass);
        } else if (TypeChecker.isInstance(element, (null == uExtensionPointClass) ? (uExtensionPointClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint")) : uExtensionPointClass)) {
            simpl_uml = getSimpleUml((null == simpleExtensionPointClass) ? (simpleExtensionPointClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleExtensionPoint")) : simpleExtensionPointClass);
        } else if (TypeChecker.isInstance(element, (null == uActivityGraphClass) ? (uActivityGraphClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph")) : uActivityGraphClass)) {
            simpl_uml = getSimpleUml((null == simpleActivityGraphClass) ? (simpleActivityGraphClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityGraph")) : simpleActivityGraphClass);
        } else if (TypeChecker.isInstance(element, (null == uStateMachineClass) ? (uStateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine")) : uStateMachineClass)) {
            simpl_uml = getSimpleUml((null == simpleStateMachineClass) ? (simpleStateMachineClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateMachine")) : simpleStateMachineClass);
        } else if (TypeChecker.isInstance(element, (null == uTransitionClass) ? (uTransitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition")) : uTransitionClass)) {
            simpl_uml = getSimpleUml((null == simpleTransitionClass) ? (simpleTransitionClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition")) : simpleTransitionClass);
        } else if (TypeChecker.isInstance(element, (null == uCompositeStateClass) ? (uCompositeStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState")) : uCompositeStateClass)) {
            // Composite and simple states are refined by their own overloads. The later UState
            // branch is reached only by a state that failed the composite, simple, pseudostate and
            // final-state tests, and it gets SimpleState.
            simpl_uml = getSimpleUml((UCompositeState) element);
        } else if (TypeChecker.isInstance(element, (null == uSimpleStateClass) ? (uSimpleStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState")) : uSimpleStateClass)) {
            simpl_uml = getSimpleUml((USimpleState) element);
        } else if (TypeChecker.isInstance(element, (null == uPseudostateClass) ? (uPseudostateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate")) : uPseudostateClass)) {
            simpl_uml = getSimpleUml((null == simplePseudoStateClass) ? (simplePseudoStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState")) : simplePseudoStateClass);
        } else if (TypeChecker.isInstance(element, (null == uFinalStateClass) ? (uFinalStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState")) : uFinalStateClass)) {
            simpl_uml = getSimpleUml((null == simpleFinalStateClass) ? (simpleFinalStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleFinalState")) : simpleFinalStateClass);
        } else if (TypeChecker.isInstance(element, (null == uActionClass) ? (uActionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")) : uActionClass)) {
            simpl_uml = getSimpleUml((null == simpleActionClass) ? (simpleActionClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction")) : simpleActionClass);
        } else if (TypeChecker.isInstance(element, (null == uPartitionClass) ? (uPartitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition")) : uPartitionClass)) {
            simpl_uml = getSimpleUml((null == simplePartitionClass) ? (simplePartitionClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition")) : simplePartitionClass);
        } else if (TypeChecker.isInstance(element, (null == uStateClass) ? (uStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) : uStateClass)) {
            // Because it sits below the more specific state tests, this branch acts as the
            // catch-all for states.
            simpl_uml = getSimpleUml((null == simpleStateClass) ? (simpleStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleState")) : simpleStateClass);
        } else if (TypeChecker.isInstance(element, (null == uStubStateClass) ? (uStubStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState")) : uStubStateClass)) {
            simpl_uml = getSimpleUml((null == simpleStubStateClass) ? (simpleStubStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleStubState")) : simpleStubStateClass);
        } else if (TypeChecker.isInstance(element, (null == uCollaborationClass) ? (uCollaborationClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration")) : uCollaborationClass)) {
            simpl_uml = getSimpleUml((null == simpleCollaborationClass) ? (simpleCollaborationClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaboration")) : simpleCollaborationClass);
        } else if (TypeChecker.isInstance(element, (null == uInteractionClass) ? (uInteractionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction")) : uInteractionClass)) {
            simpl_uml = getSimpleUml((null == simpleInteractionClass) ? (simpleInteractionClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleInteraction")) : simpleInteractionClass);
        } else if (TypeChecker.isInstance(element, (null == uMessageClass) ? (uMessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : uMessageClass)) {
            simpl_uml = getSimpleUml((null == simpleMessageClass) ? (simpleMessageClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage")) : simpleMessageClass);
        } else if (TypeChecker.isInstance(element, (null == uEventClass) ? (uEventClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent")) : uEventClass)) {
            simpl_uml = getSimpleUml((null == simpleEventClass) ? (simpleEventClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleEvent")) : simpleEventClass);
        } else if (TypeChecker.isInstance(element, (null == uGuardClass) ? (uGuardClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard")) : uGuardClass)) {
            simpl_uml = getSimpleUml((null == simpleGuardClass) ? (simpleGuardClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleGuard")) : simpleGuardClass);
        } else if (TypeChecker.isInstance(element, (null == uTaggedValueClass) ? (uTaggedValueClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue")) : uTaggedValueClass)) {
            simpl_uml = getSimpleUml((null == simpleTaggedValueClass) ? (simpleTaggedValueClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue")) : simpleTaggedValueClass);
        } else if (TypeChecker.isInstance(element, (null == uElementResidenceClass) ? (uElementResidenceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence")) : uElementResidenceClass)) {
            simpl_uml = getSimpleUml((null == simpleElementResidenceClass) ? (simpleElementResidenceClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleElementResidence")) : simpleElementResidenceClass);
        } else if (TypeChecker.isInstance(element, (null == uElementOwnershipClass) ? (uElementOwnershipClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : uElementOwnershipClass)) {
            simpl_uml = getSimpleUml((null == simpleElementOwnershipClass) ? (simpleElementOwnershipClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleElementOwnership")) : simpleElementOwnershipClass);
        }

        // Binding happens here and not in the typed overloads, so every path through this method
        // sets the current store and the element on the shared instance. The store is null after
        // clear(). Because the instance is cached, this call replaces whatever element it was
        // bound to before.
        if (simpl_uml != null) {
            simpl_uml.setEntityStore(currentEntityStore);
            simpl_uml.setElement(element);
        }
        // Null means the element's type matched none of the branches above.
        return simpl_uml;
    }

    /**
     * NamespaceElement の中に同名パッケージを保持するか否か。
     * @param names_pace NamespaceElement 名前空間を保持する要素
     * @param name String 名前空間名称(パッケージ)
     * @return boolean 同名がある場合はtrue。無い場合はfalse。
     */
    public static boolean hasEquivalentPackage(UPackage names_pace,
                                               String name) {
        // Delegates to hasEquivalentModelElement, which matches any owned element with this name
        // whatever its kind, so an owned class with the same name also makes this return true.
        return hasEquivalentModelElement(names_pace, name);
    }

    /**
     * 名前空間の中に同名クラスを保持するか否か。
     * @param names_pace NamespaceElement 名前空間を保持する要素
     * @param name String 名前空間名称(クラス)
     * @return boolean 同名がある場合はtrue。無い場合はfalse。
     */
    public static boolean hasEquivalentClass(UPackage names_pace,
                                             String name) {
        // Uses the same name-only test as for packages: any owned element called name gives true,
        // not only a class.
        return hasEquivalentModelElement(names_pace, name);
    }

    /**
     *
     * @param names_pace NamespaceElement
     * @param name String
     * @return boolean
     */
    public static boolean hasEquivalentAttribute(UClassifier names_pace,
                                                 String name) {
        // Also a name-only test. hasEquivalentOperation finds operations through the same
        // getOwnedElements call, so an operation of this name counts as a match too, not only an
        // attribute.
        return hasEquivalentModelElement(names_pace, name);
    }

    /**
     * 機能：指定したエレメントの中に同じのオペレーションがあるかを判断する
     * @param name_space  UClassifier
     * @param name        String
     * @param arg    String[]
     * @param arg_type String[]
     * @return boolean 同名操作がある場合はtrue。
     */
    public static boolean hasEquivalentOperation(UClassifier name_space,
                                                 String name,
                                                 String[] arg,
                                                 String[] arg_type) {
        // Starts as false and becomes true only when a candidate matches on the number of input
        // parameters, their names and their dimensions.
        boolean result = false;
        // The candidates are the owned elements that share the operation's name; the loop checks
        // them in the order this list returns.
        List elementList = name_space
            .getOwnedElements(new UName(name));

        for (int i = 0; i < elementList.size(); ++i) {
            Object obj = elementList.get(i);
            // Candidates that fail the UBehavioralFeature test are skipped, so non-operation
            // elements with the same name never match.
            if (TypeChecker.isInstance(
                obj,
                (null == uBehavioralFeatureClass) ? (uBehavioralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature")) : uBehavioralFeatureClass)) {
                // Reads the full parameter list, return parameter included; the next step filters
                // it.
                List ownedElementList = ((UBehavioralFeature) obj)
                    .getParameters();
                // Return parameters are removed before counting. For example, foo(a, b) returning
                // int keeps two inputs and can match a call where arg has length 2; the return
                // type plays no part in the comparison.
                ownedElementList = getInputParameters(ownedElementList);
                // A different count skips the candidate at once, which also keeps
                // isAllParamAreSame from reading past the end of arg. arg_type, however, must
                // still hold at least arg.length entries.
                if (ownedElementList.size() != arg.length) {
                    continue;
                } else {
                    // The first full match ends the search, and any remaining candidates with the
                    // same name are not examined.
                    if (isAllParamAreSame(arg, arg_type, ownedElementList)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        // False when no owned element has this name, or when every candidate differs in count,
        // names or dimensions.
        return result;

    }

    /**
     * Compares position by position: each parameter's name against name[i], and the dimension
     * string that TypeExpression.getDimention derives from the parameter's multiplicity against
     * type[i]. Parameter types are not compared, so inputs that share names and dimensions match
     * even if their types differ. Each entry in ownedList must be a JUParameter, as the cast
     * requires, and the list must be no longer than either array.
     */
    private static boolean isAllParamAreSame(String[] name,
                                             String[] type,
                                             List ownedList) {
        for (int i = 0; i < ownedList.size(); ++i) {
            JUParameter param = (JUParameter) ownedList.get(i);
            // Either mismatch returns false straight away. Both comparisons use String.equals, so
            // case and spacing must match exactly.
            if (!(param.getName().getName().equals(name[i]))
                || !(TypeExpression.getDimention(param.getMultiplicity())
                     .equals(type[i]))) {
                return false;
            }
        }
        // Reached only when every position matched. An empty list also returns true, so an
        // operation with no input parameters matches when arg is empty.
        return true;

    }

    /**
     * 機能：オペレーションの引数から入力引数のみを取得し、新たにリストを生成して戻す
     * @param list List
     * @return List
     */
    private static List getInputParameters(List list) {
        // Builds a new list so the caller's parameter list stays unchanged. The order is kept,
        // which isAllParamAreSame depends on for its comparison by position.
        List retArray = new ArrayList();
        for (int i = 0; i < list.size(); ++i) {
            UParameter param = (UParameter) list.get(i);
            // Only RETURN is excluded; parameters of every other direction kind are kept and
            // counted as inputs.
            if (!(param.getKind()
                  .equals(UParameterDirectionKind.RETURN))) {
                retArray.add(param);
            }
        }
        return retArray;

    }

    /**
     * NamespaceElement の中に同名ModelElementを保持するか否か。
     * @param names_pace NamespaceElement 名前空間を保持する要素
     * @param name String 名前空間名称
     * @return boolean 同名がある場合はtrue。無い場合はfalse。
     */
    private static boolean hasEquivalentModelElement(UNamespace names_pace,
        String name) {
        // True when the lookup by UName returns at least one owned element. The element's kind is
        // not checked, and how names are compared is up to getOwnedElements.
        return names_pace.getOwnedElements(
            new UName(name)).size() != 0;
    }

    /**
     * 与えられた文字列に応じて VisibilityKind を返す。
     * <pre>
     * 記号 可視属性   同じパッケージ内  サブクラス  それ以外
     * +    public     可          可        可
     * #    protected  可          可        不可
     * -    private    不可        不可      不可
     * ～   package    可          不可      不可
     * </pre>
     * @param mark String 記号文字列。
     * @return VisibilityKind モデル可視属性。
     */
    public static UVisibilityKind getVisibilityKind(String mark) {
        // PRIVATE is the default, so null and any string other than the four symbols map to
        // PRIVATE; for example, the word "public" gives PRIVATE, because only the single character
        // "+" is recognised. The null test has to come first, since the equals calls below would
        // throw on a null mark.
        UVisibilityKind visibility = UVisibilityKind.PRIVATE;
        // 与えられた文字列がnull？
        if (null == mark) {
            // メモリー保護
            visibility = UVisibilityKind.PRIVATE;
        }
        // 与えられた文字列が"～"か？
        else if (mark.equals("~")) {
            // The match is on the ASCII tilde "~", which gives PACKAGE.
            visibility = UVisibilityKind.PACKAGE;
        }
        // 与えられた文字列が"-"か？
        else if (mark.equals("-")) {
            // "-" sets the same value as the default; this branch only makes that mapping
            // explicit.
            visibility = UVisibilityKind.PRIVATE;
        }
        // 与えられた文字列が"#"か？
        else if (mark.equals("#")) {
            // "#" gives PROTECTED.
            visibility = UVisibilityKind.PROTECTED;
        }
        // 与えられた文字列が"+"か？
        else if (mark.equals("+")) {
            // "+" gives PUBLIC; the comparisons use exact equality, so surrounding spaces such as
            // " +" fall back to PRIVATE.
            visibility = UVisibilityKind.PUBLIC;
        }

        // モデル可視属性を返す。
        return visibility;
    }

    /**
     * @param element UModelElement
     * @param namespace UModelElement
     */
    public static void validReferenceModel(UModelElement element,
                                           UModelElement namespace) {
        // element must be of a kind that getSimpleUml(UElement) maps; otherwise the result is null
        // and the next call throws NullPointerException. The helper returned is the cached one,
        // now bound to element and to the current store.
        SimpleUml simpl_uml = getSimpleUml(element);
        // Runs the generic reference check on the bound helper before any namespace-specific
        // hookup, which then uses that same helper.
        simpl_uml.validReferenceModel();
        // Each cast below relies on the dispatcher having chosen the matching helper class for the
        // element's type, and on namespace having the expected type: a UStateMachine for
        // transitions, a UInteraction for messages and a UNamespace otherwise. A mismatch throws
        // ClassCastException.
        if (TypeChecker.isInstance(element, (null == uTransitionClass) ? (uTransitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition")) : uTransitionClass)) {
            ((SimpleTransition) simpl_uml).setTransitionsInv(
                (UStateMachine) namespace);
        } else if (TypeChecker.isInstance(element, (null == uAssociationRoleClass) ? (uAssociationRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole")) : uAssociationRoleClass)) {
            ((SimpleAssociationRole) simpl_uml).setNamespace(
                (UNamespace) namespace, element);
            // An association role also fixes each of its connection ends against the same
            // namespace.
            List connections = ((UAssociationRole) element)
                .getConnections();
            for (Iterator iterator = connections.iterator(); iterator
                 .hasNext(); ) {
                // Every connection must be a UAssociationEndRole, as the cast requires.
                UAssociationEndRole assoc_end_role = (UAssociationEndRole) iterator
                    .next();
                // A new SimpleAssociationEndRole is built for each end instead of coming from the
                // cache. These objects are bound directly to the current store and to the given
                // end, and since they are never in the map, setEntityStore(null) does not reset
                // them.
                SimpleAssociationEndRole simp_ass_end_role = new
                    SimpleAssociationEndRole(
                    currentEntityStore,
                    assoc_end_role);
                // Same order as for the role itself: the reference check first, then the
                // namespace.
                simp_ass_end_role.validReferenceModel();
                simp_ass_end_role.setNamespace(
                    (UNamespace) namespace,
                    assoc_end_role);
            }
        } else if (TypeChecker.isInstance(element, (null == uClassifierRoleClass) ? (uClassifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")) : uClassifierRoleClass)) {
            ((SimpleClassifierRole) simpl_uml).setNamespace(
                (UNamespace) namespace, element);
        } else if (TypeChecker.isInstance(element, (null == uMessageClass) ? (uMessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : uMessageClass)) {
            ((SimpleMessage) simpl_uml).setInteraction(
                (UInteraction) namespace);
        } else if (TypeChecker.isInstance(element, (null == uInstanceClass) ? (uInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : uInstanceClass)) {
            ((SimpleInstance) simpl_uml).setNamespace((UNamespace) namespace,
                element);
        }
    }
    /**
     * @param presentation USimpleState
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(USimpleState presentation) {
        // Falls back to SimpleSimpleState, so this overload returns a helper for any simple state,
        // unless creating the instance fails.
        SimpleUml simpl_uml = null;
        // Action states are tested before object-flow states, and the first match wins.
        if (TypeChecker.isInstance(presentation, (null == uActionStateClass) ? (uActionStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState")) : uActionStateClass)) {
            simpl_uml = getSimpleUml((null == simpleActionStateClass) ? (simpleActionStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleActionState")) : simpleActionStateClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uObjectFlowStateClass) ? (uObjectFlowStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState")) : uObjectFlowStateClass)) {
            simpl_uml = getSimpleUml((null == simpleObjectFlowStateClass) ? (simpleObjectFlowStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleObjectFlowState")) : simpleObjectFlowStateClass);
        } else {
            // Simple states of any other kind share the SimpleSimpleState helper.
            simpl_uml = getSimpleUml((null == simpleSimpleStateClass) ? (simpleSimpleStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleSimpleState")) : simpleSimpleStateClass);
        }
        return simpl_uml;
    }

    /**
     * @param presentation UCompositeState
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(UCompositeState presentation) {
        // Submachine states get their own helper; every other composite state gets
        // SimpleCompositeState.
        SimpleUml simpl_uml = null;
        if (TypeChecker.isInstance(presentation, (null == uSubmachineStateClass) ? (uSubmachineStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState")) : uSubmachineStateClass)) {
            simpl_uml = getSimpleUml((null == simpleSubmachineStateClass) ? (simpleSubmachineStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubmachineState")) : simpleSubmachineStateClass);
        } else {
            simpl_uml = getSimpleUml(
                (null == simpleCompositeStateClass) ? (simpleCompositeStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState")) : simpleCompositeStateClass);
        }
        return simpl_uml;
    }

    /**
     * @param presentation UAssociationEnd
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(UAssociationEnd presentation) {
        SimpleUml simpl_uml = null;
        // End roles are tested first; any other association end gets SimpleAssociationEnd.
        if (TypeChecker.isInstance(presentation, (null == uAssociationEndRoleClass) ? (uAssociationEndRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole")) : uAssociationEndRoleClass)) {
            simpl_uml = getSimpleUml((null == simpleAssociationEndRoleClass) ? (simpleAssociationEndRoleClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEndRole")) : simpleAssociationEndRoleClass);
        } else {
            simpl_uml = getSimpleUml(
                (null == simpleAssociationEndClass) ? (simpleAssociationEndClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd")) : simpleAssociationEndClass);
        }
        return simpl_uml;
    }

    /**
     * @param presentation UDiagram
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(UDiagram presentation) {
        // Five diagram kinds are tested in order, and any other diagram gets the generic
        // SimpleDiagram.
        SimpleUml simpl_uml = null;
        if (TypeChecker.isInstance(presentation, (null == uActivityDiagramClass) ? (uActivityDiagramClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram")) : uActivityDiagramClass)) {
            simpl_uml = getSimpleUml((null == simpleActivityDiagramClass) ? (simpleActivityDiagramClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityDiagram")) : simpleActivityDiagramClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uStateChartDiagramClass) ? (uStateChartDiagramClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram")) : uStateChartDiagramClass)) {
            simpl_uml = getSimpleUml((null == simpleStateChartDiagramClass) ? (simpleStateChartDiagramClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram")) : simpleStateChartDiagramClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uSequenceDiagramClass) ? (uSequenceDiagramClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram")) : uSequenceDiagramClass)) {
            simpl_uml = getSimpleUml((null == simpleSequenceDiagramClass) ? (simpleSequenceDiagramClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleSequenceDiagram")) : simpleSequenceDiagramClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uCollaborationDiagramClass) ? (uCollaborationDiagramClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram")) : uCollaborationDiagramClass)) {
            simpl_uml = getSimpleUml((null == simpleCollaborationDiagramClass) ? (simpleCollaborationDiagramClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaborationDiagram")) : simpleCollaborationDiagramClass);
        } else if (TypeChecker.isInstance(presentation, (null == uMindMapDiagramClass) ? (uMindMapDiagramClass = loadClass("JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram")) : uMindMapDiagramClass)) {
            // The mind-map diagram type is loaded from a package separate from the standard UML
            // element packages.
            simpl_uml = getSimpleUml((null == simpleMindMapDiagramClass) ? (simpleMindMapDiagramClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleMindMapDiagram")) : simpleMindMapDiagramClass);
        } else {
            // The fallback means that a diagram type not listed above still gets a helper and
            // never null.
            simpl_uml = getSimpleUml(
                (null == simpleDiagramClass) ? (simpleDiagramClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram")) : simpleDiagramClass);
        }
        return simpl_uml;
    }

    /**
     * @param presentation UAssociation
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(UAssociation presentation) {
        // Association roles are tested first; any other association gets SimpleAssociation.
        SimpleUml simpl_uml = null;
        if (TypeChecker.isInstance(presentation, (null == uAssociationRoleClass) ? (uAssociationRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole")) : uAssociationRoleClass)) {
            simpl_uml = getSimpleUml(
                (null == simpleAssociationRoleClass) ? (simpleAssociationRoleClass = loadClass(
                "JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationRole")) : simpleAssociationRoleClass);
        } else {
            simpl_uml = getSimpleUml((null == simpleAssociationClass) ? (simpleAssociationClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation")) : simpleAssociationClass);
        }
        return simpl_uml;
    }

    /**
     * @param presentation UClassifier
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(UClassifier presentation) {
        // Exactly one branch below sets the result, so a null here can come only from a failed
        // instance creation.
        SimpleUml simpl_uml = null;
        // The stereotype is read up front but is used only after all the type tests fail, so a use
        // case with an "Actor" stereotype still gets SimpleUseCase.
        UStereotype stereotype = presentation.getStereotype();
        // The type tests run in a fixed order, from use case through association class; the first
        // one that matches decides the helper.
        if (TypeChecker.isInstance(presentation, (null == uUseCaseClass) ? (uUseCaseClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : uUseCaseClass)) {
            simpl_uml = getSimpleUml((null == simpleUseCaseClass) ? (simpleUseCaseClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase")) : simpleUseCaseClass);
        } else
        if (TypeChecker.isInstance(
            presentation,
            (null == uClassifierInStateClass) ? (uClassifierInStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState")) : uClassifierInStateClass)) {
            simpl_uml = getSimpleUml((null == simpleClassifierInStateClass) ? (simpleClassifierInStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierInState")) : simpleClassifierInStateClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uClassifierRoleClass) ? (uClassifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")) : uClassifierRoleClass)) {
            simpl_uml = getSimpleUml((null == simpleClassifierRoleClass) ? (simpleClassifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierRole")) : simpleClassifierRoleClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uArtifactClass) ? (uArtifactClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact")) : uArtifactClass)) {
            simpl_uml = getSimpleUml((null == simpleArtifactClass) ? (simpleArtifactClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleArtifact")) : simpleArtifactClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uComponentClass) ? (uComponentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : uComponentClass)) {
            simpl_uml = getSimpleUml((null == simpleComponentClass) ? (simpleComponentClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponent")) : simpleComponentClass);
        } else
        if (TypeChecker.isInstance(presentation, (null == uNodeClass) ? (uNodeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode")) : uNodeClass)) {
            simpl_uml = getSimpleUml((null == simpleNodeClass) ? (simpleNodeClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleNode")) : simpleNodeClass);
        } else
        if (TypeChecker.isInstance(
            presentation,
            (null == uAssociationClassClass) ? (uAssociationClassClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")) : uAssociationClassClass)) {
            simpl_uml = getSimpleUml(
                (null == simpleAssociationClassClass) ? (simpleAssociationClassClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationClass")) : simpleAssociationClassClass);
        } else if (stereotype != null) {
            // Stereotype names are compared case-insensitively: "actor" or "ACTOR" gives
            // SimpleActor, "interface" gives SimpleInterface, and any other name such as "entity"
            // gives SimpleClass.
            if (stereotype.getNameString().equalsIgnoreCase("Actor")) {
                simpl_uml = getSimpleUml(
                    (null == simpleActorClass) ? (simpleActorClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleActor")) : simpleActorClass);
            } else
            if (stereotype.getNameString().equalsIgnoreCase("Interface")) {
                // This uses the same SimpleInterface helper as the UInterface branch in the
                // dispatcher, so an interface-stereotyped class shares that cached instance.
                simpl_uml = getSimpleUml((null == simpleInterfaceClass) ? (simpleInterfaceClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface")) : simpleInterfaceClass);
            } else {
                simpl_uml = getSimpleUml((null == simpleClassClass) ? (simpleClassClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass")) : simpleClassClass);
            }
        } else {
            // A classifier with no stereotype that matched none of the type tests is treated as a
            // plain class.
            simpl_uml = getSimpleUml(
                (null == simpleClassClass) ? (simpleClassClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass")) : simpleClassClass);
        }

        return simpl_uml;
    }

    /**
     * @param up UPackage
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(UPackage up) {
        // Models are tested before subsystems, and everything else is a plain package.
        SimpleUml simpl_uml = null;
        if (TypeChecker.isInstance(up,(null == uModelClass) ? (uModelClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UModel")) : uModelClass)) {
            simpl_uml = getSimpleUml((null == simpleModelClass) ? (simpleModelClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel")) : simpleModelClass);
        } else
        if (TypeChecker.isInstance(up, (null == uSubsystemClass) ? (uSubsystemClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : uSubsystemClass)) {
            simpl_uml = getSimpleUml((null == simpleSubsystemClass) ? (simpleSubsystemClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubsystem")) : simpleSubsystemClass);
        } else {
            simpl_uml = getSimpleUml(
                (null == simplePackageClass) ? (simplePackageClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage")) : simplePackageClass);
        }
        return simpl_uml;
    }

    /**
     * @param instance UInstance
     * @return SimpleUml
     */
    private static SimpleUml getSimpleUml(UInstance instance) {
        // SimpleInstance is fetched first, which creates and caches it, even when a more specific
        // helper replaces it below. It is the result only when none of the three tests matches.
        SimpleUml simpl_uml = getSimpleUml(
            (null == simpleInstanceClass) ? (simpleInstanceClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleInstance")) : simpleInstanceClass);
        // Object, component-instance and node-instance tests run in this order, and only the first
        // match replaces the default.
        if (TypeChecker.isInstance(instance, (null == uObjectClass) ? (uObjectClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UObject")) : uObjectClass)) {
            simpl_uml = getSimpleUml(
                (null == simpleObjectClass) ? (simpleObjectClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleObject")) : simpleObjectClass);
        } else if (TypeChecker.isInstance(instance, (null == uComponentInstanceClass) ? (uComponentInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance")) : uComponentInstanceClass)) {
            simpl_uml = getSimpleUml(
                (null == simpleComponentInstanceClass) ? (simpleComponentInstanceClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponentInstance")) : simpleComponentInstanceClass);
        } else if (TypeChecker.isInstance(instance, (null == uNodeInstanceClass) ? (uNodeInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance")) : uNodeInstanceClass)) {
            simpl_uml = getSimpleUml(
                (null == simpleNodeInstanceClass) ? (simpleNodeInstanceClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleNodeInstance")) : simpleNodeInstanceClass);

        }
        // The result is never the null from the initial assignment, since the default was already
        // taken from the cache.
        return simpl_uml;
    }

    /**
     * 機能：表記要素のモデル要素としての情報がコピー・ペーストできるか否か
     * @param diagram UDiagram
     * @param presentation IUPresentation
     * @return boolean trueの場合はコピー・ペーストできる。
     */
    public static boolean doCopyModel(UDiagram diagram,
                                      IUPresentation presentation) {
        // State chart and interaction diagrams accept any presentation, whatever its model; those
        // two tests decide the outcome without looking at the presentation.
        boolean isPaste =
            TypeChecker.isInstance(diagram, (null == uStateChartDiagramClass) ? (uStateChartDiagramClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram")) : uStateChartDiagramClass)
            || TypeChecker.isInstance(diagram, (null == uInteractionDiagramClass) ? (uInteractionDiagramClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram")) : uInteractionDiagramClass);

        // On any other diagram the decision depends on the presentation's model and its kind.
        if (!isPaste) {
            UModelElement model = presentation.getModel();
            // A presentation without a model gives false even if it is a note presentation,
            // because the note test sits inside the model != null condition. The
            // isDependencyBetweenInstance(model) call resolves at compile time to the
            // UModelElement overload, because model is declared as UModelElement.
            if (model != null
                && (TypeChecker.isInstance(model, (null == uInstanceClass) ? (uInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : uInstanceClass)
                    || TypeChecker.isInstance(model, (null == uLinkClass) ? (uLinkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")) : uLinkClass)
                    || isDependencyBetweenInstance(model)
                    || TypeChecker.isInstance(presentation, (null == iNotePresentationClass) ? (iNotePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation")) : iNotePresentationClass)
            )) {
                // Instances, links, dependencies that touch an instance, and notes with a model
                // can all be pasted.
                isPaste = true;
            }
        }
        // True also carries over unchanged from the diagram test above.
        return isPaste;
    }

    /**
     * 依存先、依存元のいずれかが、インスタンスであった場合
     * trueを返す。
     * @param presentation IUPresentation
     * @return boolean
     */
    public static boolean isDependencyBetweenInstance(IUPresentation presentation) {
        // Only dependency presentations can give true; any other presentation returns false
        // without further checks.
        if (TypeChecker.isInstance(presentation, (null == iDependencyPresentationClass) ? (iDependencyPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation")) : iDependencyPresentationClass)) {
            IDependencyPresentation dep_presentation = (
                IDependencyPresentation) presentation;
            // Source and target here are presentations, not model elements, so this overload
            // judges by what is drawn rather than by the model's supplier and client.
            IUPresentation source = dep_presentation.getSourcePresentation();
            IUPresentation target = dep_presentation.getTargetPresentation();
            // Either end being an instance presentation is enough; because of ||, the target is
            // tested only when the source is not one.
            if (TypeChecker.isInstance(source, (null == iInstancePresentationClass) ? (iInstancePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation")) : iInstancePresentationClass)
                || TypeChecker.isInstance(target, (null == iInstancePresentationClass) ? (iInstancePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation")) : iInstancePresentationClass)) {
                return true;
            }
        }

        // Also reached when a dependency presentation joins two ends that are not instance
        // presentations.
        return false;
    }

    /**
     * 依存先、依存元のいずれかが、インスタンスであった場合
     * trueを返す。
     * @param presentation UModelElement
     * @return boolean
     */
    public static boolean isDependencyBetweenInstance(UModelElement presentation) {
        // Any element that fails the UDependency test returns false.
        if (TypeChecker.isInstance(presentation, (null == uDependencyClass) ? (uDependencyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : uDependencyClass)) {
            UDependency depend = (UDependency) presentation;
            // Only the first supplier and the first client are examined, and both lists must be
            // non-empty or get(0) throws. With an instance as the first supplier, the client is
            // never read, because || stops after the first true.
            if (TypeChecker.isInstance(depend.getSupplier().get(0), (null == uInstanceClass) ? (uInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : uInstanceClass)
                || TypeChecker.isInstance(depend.getClient().get(0), (null == uInstanceClass) ? (uInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : uInstanceClass)) {
                return true;
            }
        }

        // For a dependency, false means neither first end passed the UInstance test.
        return false;
    }

    /**
     * @param className String
     * @return Class
     */
    public static Class loadClass(String className) {
        try {
            // Class.forName(String) loads and initialises the class through the class loader that
            // loaded this class.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so
            // the lazy-loading expressions need no try blocks and the failure reaches any caller
            // unchecked. Because the field assignment in the caller never runs, the next use tries
            // the load again.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
