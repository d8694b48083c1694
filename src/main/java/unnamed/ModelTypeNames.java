/*
 * Maps a model object to a display name for its kind. A nested instanceof chain walks from the
 * broadest UML element or presentation interface down to the most specific one the object
 * implements, and passes the chosen key to localizeName. describeType is the only public entry: it
 * unwraps ElementUserObject, then hands UElement objects to describeElement and UPresentation
 * objects to describePresentation, and each of those fans out to per-family helpers. In every
 * chain the first matching branch wins, so the order of the tests decides the name of an object
 * that implements several interfaces. No fields are kept, and unknown input yields an empty
 * string.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierInStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JunctionPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UElementReference;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.MissingResourceException;

/**
 * ModelElementの型の日本語名を取得するクラス.<br>
 */
public class ModelTypeNames {
    
    /**
     * ElementUserObjectであればその要素を、UElementであればそれ自身を、
     * UPresentationであればそのPresentationの種類を調べ、クラス名を日本語化した値を返す.
     * @param modelObj 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたクラス名、不明な場合には空文字("")
     */
    public static String describeType(Object modelObj, boolean isEnglish) {
        
        // This check comes first, so an object that is both an ElementUserObject and a UElement
        // or UPresentation is described by its element. If getElement() returns null or a
        // non-UElement, describeElement yields "".
        if(modelObj instanceof ElementUserObject) {
            return describeElement(((ElementUserObject)modelObj).getElement(), isEnglish);
        }
        // Reached only when the object is not an ElementUserObject. describeElement repeats the
        // UElement test itself, so it can also take the unchecked Object coming from the
        // unwrapping branch above.
        if(modelObj instanceof UElement) {
            return describeElement(modelObj, isEnglish);
        }
        // A UPresentation that is also a UElement never gets here, because the UElement branch
        // above returns first. Such an object is named by its element kind, not its presentation
        // kind.
        if(modelObj instanceof UPresentation) {
            return describePresentation(modelObj, isEnglish);
        }
        // Null input lands here too, since instanceof is false for null, so callers get an empty
        // string rather than an exception.
        return "";
    }
    
    /**
     * UElementの実体が何のインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param elem 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたインターフェース名、不明な場合には空文字("")
     */
    private static String describeElement(final Object elem, final boolean isEnglish) {
        
        /* uml.Foundation.Core.UElement */
        if(elem instanceof UElement) {
            
            // Branches are tried in order and the first match returns. UArgument,
            // UElementReference, UElementResidence and UTaggedValue are tested before
            // UModelElement, so if one of them also implements UModelElement it is still named by
            // its own key.
            if(elem instanceof UArgument) {
                return localizeName("Argument", isEnglish);
            } else if(elem instanceof UElementOwnership) {
                // An ownership link is not named itself: the method recurses on the owned element,
                // so the result is the kind of the thing owned. If getOwnedElement() gives null or
                // a non-UElement, the outer test fails and the result is an empty string.
                return describeElement(((UElementOwnership)elem).getOwnedElement(), isEnglish);
            } else if(elem instanceof UElementReference) {
                return localizeName("ElementReference", isEnglish);
            } else if(elem instanceof UElementResidence) {
                return localizeName("ElementResidence", isEnglish);
            } else if(elem instanceof UTaggedValue) {
                return localizeName("TaggedValue", isEnglish);
            } else if(elem instanceof UModelElement) {
                // Every remaining UModelElement goes to the detailed chain, which can return an
                // empty string when none of its branches match, unlike the generic fallback below.
                return describeModelElement((UModelElement)elem, isEnglish);
            } else {
                // A UElement that matched none of the tests above gets the generic Element key, so
                // within this outer branch the result is never empty.
                return localizeName("Element", isEnglish);
            }
        }
        // Only non-UElement input reaches this empty result, including a null element passed on
        // from the unwrapping branch of describeType.
        return "";
    }
    
    /**
     * UModelElementの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param modelElem 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名、不明な場合には空文字("")
     */
    private static String describeModelElement(
            final UModelElement modelElem, final boolean isEnglish) {

        // Branches run in order, and subtype checks sit inside their supertype branch:
        // UAssociationEndRole inside UAssociationEnd, UActivityGraph inside UStateMachine. A
        // subtype tested later at top level would never be seen, because the supertype branch
        // returns first.
        if(modelElem instanceof UAction) {
            return localizeName("Action", isEnglish);
        } else if(modelElem instanceof UAssociationEnd) {
            
            if(modelElem instanceof UAssociationEndRole) {
                return localizeName("AssociationEndRole", isEnglish);
            } else {
                return localizeName("AssociationEnd", isEnglish);
            }
        } else if(modelElem instanceof UAttributeLink) {
            return localizeName("AttributeLink", isEnglish);
        } else if(modelElem instanceof UComment) {
            return localizeName("Comment", isEnglish);
        } else if(modelElem instanceof UConstraint) {
            return localizeName("Constraint", isEnglish);
        } else if(modelElem instanceof UDiagram) {
            // Diagrams go to a separate helper that mixes interface tests with a comparison on the
            // diagram type string.
            return describeDiagram((UDiagram)modelElem, isEnglish);
        } else if(modelElem instanceof UEvent) {
            return localizeName("Event", isEnglish);
        } else if(modelElem instanceof UExtensionPoint) {
            return localizeName("ExtensionPoint", isEnglish);
        } else if(modelElem instanceof UFeature) {
            return describeFeature((UFeature)modelElem, isEnglish);
        } else if(modelElem instanceof UGuard) {
            return localizeName("Guard", isEnglish);
        } else if(modelElem instanceof UInstance) {
            return describeInstance((UInstance)modelElem, isEnglish);
        } else if(modelElem instanceof UInteraction) {
            return localizeName("Interaction", isEnglish);
        } else if(modelElem instanceof ULinkEnd) {
            return localizeName("LinkEnd", isEnglish);
        } else if(modelElem instanceof ULink) {
            return localizeName("Link", isEnglish);
        } else if(modelElem instanceof UMessage) {
            return localizeName("Message", isEnglish);
        } else if(modelElem instanceof UNamespace) {
            // Namespaces are split into collaborations, packages and classifiers by the helper. A
            // classifier can come back as Interface or Actor because of its stereotypes rather
            // than its interface type.
            return describeNamespace((UNamespace)modelElem, isEnglish);
        } else if(modelElem instanceof UParameter) {
            return localizeName("Parameter", isEnglish);
        } else if(modelElem instanceof UPartition) {
            return localizeName("Partition", isEnglish);
        } else if(modelElem instanceof URelationship) {
            // Relationships go to their own chain, and anything not matched there gets the generic
            // Relation key rather than an empty string.
            return describeRelationship((URelationship)modelElem, isEnglish);
        } else if(modelElem instanceof UStateMachine) {
            
            if(modelElem instanceof UActivityGraph) {
                return localizeName("ActivityGraph", isEnglish);
            } else {
                return localizeName("StateMachine", isEnglish);
            }
        } else if(modelElem instanceof UStateVertex) {
            // State vertices are handed on. For pseudostates the helper inspects the first
            // presentation rather than the model object's own interfaces.
            return describeStateVertex((UStateVertex)modelElem, isEnglish);
        } else if(modelElem instanceof UStimulus) {
            return localizeName("Stimulus", isEnglish);
        } else if(modelElem instanceof UTransition) {
            return localizeName("Transition", isEnglish);
        } else if(modelElem instanceof UGeneralizableElement) {
            
            // UGeneralizableElement is the last test, so an element that also implements one of
            // the interfaces above, such as a namespace, is named by that earlier branch. Only the
            // Stereotype subtype gets its own key here.
            if(modelElem instanceof UStereotype) {
                return localizeName("Stereotype", isEnglish);
            } else {
                return localizeName("GeneralizableElement", isEnglish);
            }
        }
        // A UModelElement that matched no branch yields an empty string, which describeType passes
        // straight back to its caller.
        return "";
    }
    
    /** UStateVertexの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * Pseudostateの場合は最初のPresentationの種類で判定する.
     * @param stateVtx 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeStateVertex(final UStateVertex stateVtx, final boolean isEnglish) {
        
        if(stateVtx instanceof UPseudostate) {
            
            // Pseudostates are told apart by how they are drawn. The method takes the first entry
            // of getPresentations() and maps its presentation class to a key, so the same model
            // element is named by its diagram symbol. It relies on the pseudostate having at least
            // one presentation, and only the first one is consulted.
            final UPresentation pres = (UPresentation)((UPseudostate)stateVtx).getPresentations().get(0);
            // The keys match those of describePseudoStatePresentation without the Ps suffix. For
            // example, a pseudostate whose first presentation is a ForkPresentation yields Fork,
            // while that presentation itself yields ForkPs.
            if(pres instanceof DecisionPresentation) {
                return localizeName("Decision", isEnglish);
            } else if(pres instanceof DeepHistoryPresentation) {
                return localizeName("DeepHistory", isEnglish);
            } else if(pres instanceof ForkPresentation) {
                return localizeName("Fork", isEnglish);
            } else if(pres instanceof InitialStatePresentation) {
                return localizeName("InitialState", isEnglish);
            } else if(pres instanceof JoinPresentation) {
                return localizeName("Join", isEnglish);
            } else if(pres instanceof JunctionPointPresentation) {
                return localizeName("JunctionPoint", isEnglish);
            } else if(pres instanceof MergePresentation) {
                return localizeName("Merge", isEnglish);
            } else if(pres instanceof ShallowHistoryPresentation) {
                return localizeName("ShallowHistory", isEnglish);
            }
            // A first presentation of none of the listed kinds, or a null one, falls through to
            // the generic Pseudostate key.
            return localizeName("Pseudostate", isEnglish);
        } else if(stateVtx instanceof UState) {
            // UPseudostate is tested first, so a vertex implementing both it and UState would be
            // named from its presentation, never as a state.
            return describeState((UState)stateVtx, isEnglish);
        } else if(stateVtx instanceof UStubState) {
            return localizeName("StubState", isEnglish);
        } else if(stateVtx instanceof USynchState) {
            return localizeName("SynchState", isEnglish);
        } else {
            return localizeName("StateVertex", isEnglish);
        }
    }
    
    /**
     * UStateの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param state 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeState(final UState state, final boolean isEnglish) {
        
        // Nested tests keep the most specific name. USubmachineState is checked inside the
        // composite branch, and UActionState and UObjectFlowState inside the simple-state branch,
        // so their supertype names are returned only when the subtype test fails.
        if(state instanceof UCompositeState) {
            
            if(state instanceof USubmachineState) {
                return localizeName("SubmachineState", isEnglish);
            } else {
                return localizeName("CompositeState", isEnglish);
            }
        } else if(state instanceof UFinalState) {
            return localizeName("FinalState", isEnglish);
        } else if(state instanceof USimpleState) {
            
            // UActionState is tested before UObjectFlowState, so an object implementing both is
            // named ActionState.
            if(state instanceof UActionState) {
                return localizeName("ActionState", isEnglish);
            } else if(state instanceof UObjectFlowState) {
                return localizeName("ObjectFlowState", isEnglish);
            } else {
                return localizeName("SimpleState", isEnglish);
            }
        } else {
            // Any other UState, including one implementing none of the subtypes above, gets the
            // plain State key.
            return localizeName("State", isEnglish);
        }
    }
    
    /**
     * URelationshipの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param relation 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeRelationship(final URelationship relation, final boolean isEnglish) {
        
        // This follows the same pattern as the other helpers: a UAssociationRole yields
        // AssociationRole and a UUsage yields Usage, rather than Association or Dependency,
        // because each is tested inside its supertype branch.
        if(relation instanceof UAssociation) {
            
            if(relation instanceof UAssociationRole) {
                return localizeName("AssociationRole", isEnglish);
            } else {
                return localizeName("Association", isEnglish);
            }
        } else if(relation instanceof UDependency) {
            
            if(relation instanceof UUsage) {
                return localizeName("Usage", isEnglish);
            } else {
                return localizeName("Dependency", isEnglish);
            }
        } else if(relation instanceof UExtend) {
            return localizeName("Extend", isEnglish);
        } else if(relation instanceof UGeneralization) {
            return localizeName("Generalization", isEnglish);
        } else if(relation instanceof UInclude) {
            return localizeName("Include", isEnglish);
        } else {
            // The fallback key is Relation, not the interface name, so the localized name is
            // looked up under Relation.
            return localizeName("Relation", isEnglish);
        }
    }
    
    /**
     * UInstanceの名称を日本語化した値を返す.
     * @param instance 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化された「Instance」
     */
    private static String describeInstance(final UInstance instance, final boolean isEnglish) {
        // The argument is not inspected. Every UInstance gets the same Instance key whatever its
        // subtype, unlike InstancePresentation, which is split by subtype.
        return localizeName("Instance", isEnglish);
    }
    
    /**
     * UFeatureの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param feature 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeFeature(final UFeature feature, final boolean isEnglish) {
        
        // The keys differ from the interface names: a UStructuralFeature is reported as Attribute
        // and a UBehavioralFeature as Operation. A feature that is neither falls back to Feature.
        if(feature instanceof UStructuralFeature) {
            return localizeName("Attribute", isEnglish);
        } else if(feature instanceof UBehavioralFeature) {
            return localizeName("Operation", isEnglish);
        } else {
            return localizeName("Feature", isEnglish);
        }
    }
    
    /**
     * UDiagramの実体が何のサブインターフェースを実装しているのか調査し、
     * その種類を日本語化した値を返す.<br>
     * 例: Interaction Diagram、State Chart Diagram、Use Case Diagram、Class Diagram、...
     * @param diagram 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたDiagram種類名
     */
    private static String describeDiagram(final UDiagram diagram, final boolean isEnglish) {
        
        // Interaction and state chart diagrams are told apart by interface. All other diagrams are
        // told apart by the string returned by getDiagramType().
        if(diagram instanceof UInteractionDiagram) {
            
            // UCollaborationDiagram is tested before USequenceDiagram. An interaction diagram of
            // neither subtype gets InteractionDiagram.
            if(diagram instanceof UCollaborationDiagram) {
                return localizeName("CollaborationDiagram", isEnglish);
            } else if(diagram instanceof USequenceDiagram) {
                return localizeName("SequenceDiagram", isEnglish);
            } else {
                return localizeName("InteractionDiagram", isEnglish);
            }
        } else if(diagram instanceof UStateChartDiagram) {
            
            // UActivityDiagram is checked inside the state chart branch, so an activity diagram
            // yields ActivityDiagram rather than StateChartDiagram.
            if(diagram instanceof UActivityDiagram) {
                return localizeName("ActivityDiagram", isEnglish);
            } else {
                return localizeName("StateChartDiagram", isEnglish);
            }
        } else {
            
            // The type string is compared with equals, so the match is exact and case sensitive.
            // Class Diagram yields the key ClassDiagram, while class diagram, or different
            // spacing, falls through to the generic Diagram key. getDiagramType() is called again
            // for each comparison.
            if(diagram.getDiagramType().equals("UseCase Diagram")) {
                return localizeName("UseCaseDiagram", isEnglish);
            } else if(diagram.getDiagramType().equals("Class Diagram")) {
                return localizeName("ClassDiagram", isEnglish);
            } else if(diagram.getDiagramType().equals("Component Diagram")) {
                return localizeName("ComponentDiagram", isEnglish);
            } else if(diagram.getDiagramType().equals("Deployment Diagram")) {
                return localizeName("DeploymentDiagram", isEnglish);
            } else if(diagram.getDiagramType().equals("MindMap")) {
                // The MindMap type string maps to a key with a Diagram suffix, MindMapDiagram. The
                // other four strings map to their own text with the space removed.
                return localizeName("MindMapDiagram", isEnglish);
            }
            return localizeName("Diagram", isEnglish);
        }
    }
    
    /**
     * UNamespaceの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param namespace 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeNamespace(final UNamespace namespace, final boolean isEnglish) {
        
        // UCollaboration is tested before UPackage and UClassifier, so a collaboration never
        // reaches the classifier chain and its stereotype rules.
        if(namespace instanceof UCollaboration) {
            return localizeName("Collaboration", isEnglish);
        } else if(namespace instanceof UPackage) {
            return describePackage((UPackage)namespace, isEnglish);
        } else if(namespace instanceof UClassifier) {
            return describeClassifier((UClassifier)namespace, isEnglish);
        } else {
            return localizeName("Namespace", isEnglish);
        }
    }
    
    /**
     * UClassifierの実体が何のサブインターフェースを実装しているのか調査し、その名称を日本語化した値を返す.<br>
     * stereotypeによる判定が型による判定より優先される.
     * 
     * @param classifier 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeClassifier(final UClassifier classifier, final boolean isEnglish) {
        
        // Stereotype checks come first and in a fixed order, so they override the interface type.
        // A UUseCase carrying the actor stereotype yields Actor, and a classifier with both
        // interface and actor stereotypes yields Interface. Each check goes through
        // SimpleModelElement.containsSpecifiedStereotype with a lower-case name.
        if(hasInterfaceStereotype(classifier)) {
            return localizeName("Interface", isEnglish);
        } else if(hasActorStereotype(classifier)) {
            return localizeName("Actor", isEnglish);
        } else if(hasBoundaryStereotype(classifier)) {
            return localizeName("Boundary", isEnglish);
        } else if(hasEntityStereotype(classifier)) {
            return localizeName("Entity", isEnglish);
        } else if(hasControlStereotype(classifier)) {
            return localizeName("Control", isEnglish);
        } else if(classifier instanceof UUseCase) {
            return localizeName("UseCase", isEnglish);
        } else if(classifier instanceof UClassifierRole) {
            return localizeName("ClassifierRole", isEnglish);
        } else if(classifier instanceof UArtifact) {
            return localizeName("Artifact", isEnglish);
        } else if(classifier instanceof UClassifierInState) {
            return localizeName("ClassifierInState", isEnglish);
        } else if(classifier instanceof UComponent) {
            return localizeName("Component", isEnglish);
        } else if(classifier instanceof UNode) {
            return localizeName("Node", isEnglish);
        } else if(classifier instanceof UAssociationClass) {
            return localizeName("AssociationClass", isEnglish);
        } else if(classifier instanceof UDataType) {
            return localizeName("DataType", isEnglish);
        } else if(classifier instanceof USignal) {
            return localizeName("Signal", isEnglish);
        } else {
            // Any classifier with no matching stereotype and none of the listed subtypes is
            // reported as Class.
            return localizeName("Class", isEnglish);
        }
    }
    
    /**
     * UPackageの実体が何のサブインターフェースを実装しているのか調査し、その名称を日本語化した値を返す.<br>
     * @param pkg 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describePackage(final UPackage pkg, final boolean isEnglish) {
        
        // UModel is tested before USubsystem, and any other package gets the Package key.
        if(pkg instanceof UModel) {
            return localizeName("Model", isEnglish);
        } else if(pkg instanceof USubsystem) {
            return localizeName("Subsystem", isEnglish);
        } else {
            return localizeName("Package", isEnglish);
        }
    }
    
    /**
     * UClassifierがstereotypeとして「interface」を含むか否か.
     * @param classifier stereotype判定したいclassifier
     * @return stereotypeに「interface」を含むならばtrue、そうでないならばfalse
     */
    private static boolean hasInterfaceStereotype(final UClassifier classifier) {
        // The five stereotype helpers differ only in the name they pass. describeClassifier runs
        // them before its type tests, while describeClassifierPresentation runs them after its
        // own.
        return SimpleModelElement.containsSpecifiedStereotype(classifier, "interface");
    }
    
    /**
     * UClassifierがstereotypeとして「actor」を含むか否か.
     * @param classifier stereotype判定したいclassifier
     * @return stereotypeに「actor」を含むならばtrue、そうでないならばfalse
     */
    private static boolean hasActorStereotype(final UClassifier classifier) {
        return SimpleModelElement.containsSpecifiedStereotype(classifier, "actor");
    }
    
    /**
     * UClassifierがstereotypeとして「boundary」を含むか否か.
     * @param classifier stereotype判定したいclassifier
     * @return stereotypeに「boundary」を含むならばtrue、そうでないならばfalse
     */
    private static boolean hasBoundaryStereotype(final UClassifier classifier) {
        return SimpleModelElement.containsSpecifiedStereotype(classifier, "boundary");
    }
    
    /**
     * UClassifierがstereotypeとして「entity」を含むか否か.
     * @param classifier stereotype判定したいclassifier
     * @return stereotypeに「entity」を含むならばtrue、そうでないならばfalse
     */
    private static boolean hasEntityStereotype(final UClassifier classifier) {
        return SimpleModelElement.containsSpecifiedStereotype(classifier, "entity");
    }
    
    /**
     * UClassifierがstereotypeとして「control」を含むか否か.
     * @param classifier stereotype判定したいclassifier
     * @return stereotypeに「control」を含むならばtrue、そうでないならばfalse
     */
    private static boolean hasControlStereotype(final UClassifier classifier) {
        return SimpleModelElement.containsSpecifiedStereotype(classifier, "control");
    }
    
    /**
     * UPresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param presentation 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名、不明な場合には空文字("")
     */
    private static String describePresentation(final Object presentation, final boolean isEnglish) {
        
        // This outer test repeats the one describeType makes before calling, so from that caller
        // the empty result at the end is not reached.
        if(presentation instanceof UPresentation) {
            
            // Only JomtPresentation subtypes are split further. Any other UPresentation gets the
            // generic Presentation key.
            if(presentation instanceof JomtPresentation) {
                
                // CompositeJomtPresentation and LinePresentation are tested before
                // PathPresentation and RectPresentation. An object implementing one of them
                // together with a path or rect type is named CompositePs or LinePs and never
                // reaches the detailed helpers.
                if(presentation instanceof CompositeJomtPresentation) {
                    return localizeName("CompositePs", isEnglish);
                } else if(presentation instanceof LinePresentation) {
                    return localizeName("LinePs", isEnglish);
                } else if(presentation instanceof PathPresentation) {
                    return describePathPresentation((PathPresentation)presentation, isEnglish);
                } else if(presentation instanceof RectPresentation) {
                    return describeRectPresentation((RectPresentation)presentation, isEnglish);
                } else {
                    return localizeName("JomtPs", isEnglish);
                }
            } else {
                return localizeName("Presentation", isEnglish);
            }
        }
        return "";
    }
    
    /**
     * RectPresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param rectPres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeRectPresentation(final RectPresentation rectPres, final boolean isEnglish) {
        
        // LabelPresentation is the only rect subtype with its own helper. ActivationPresentation
        // is tested before it, so a presentation implementing both is named ActivationPs.
        if(rectPres instanceof ActivationPresentation) {
            return localizeName("ActivationPs", isEnglish);
        } else if(rectPres instanceof LabelPresentation) {
            return describeLabelPresentation((LabelPresentation)rectPres, isEnglish);
        } else if(rectPres instanceof TerminationPresentation) {
            return localizeName("TerminationPs", isEnglish);
        } else {
            return localizeName("RectPs", isEnglish);
        }
    }
    
    /**
     * LabelPresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param labelPres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeLabelPresentation(final LabelPresentation labelPres, final boolean isEnglish) {
        
        // The order here decides the name of a presentation with several interfaces.
        // ClassifierPresentation is tested before InstancePresentation and ObjectPresentation, so
        // a type implementing both gets the classifier-based name.
        if(labelPres instanceof ClassifierPresentation) {
            return describeClassifierPresentation((ClassifierPresentation)labelPres, isEnglish);
        } else if(labelPres instanceof ImagePresentation) {
            return localizeName("ImagePs", isEnglish);
        } else if(labelPres instanceof InstancePresentation) {
            return describeInstancePresentation((InstancePresentation)labelPres, isEnglish);
        } else if(labelPres instanceof MessageCLPresentation) {
            return localizeName("MessageCLPs", isEnglish);
        } else if(labelPres instanceof NotePresentation) {
            return localizeName("NotePs", isEnglish);
        } else if(labelPres instanceof ObjectPresentation) {
            return localizeName("ObjectPs", isEnglish);
        } else if(labelPres instanceof PackagePresentation) {
            return describePackagePresentation((PackagePresentation)labelPres, isEnglish);
        } else if(labelPres instanceof QualifierBoxPresentation) {
            return localizeName("QualifierBoxPs", isEnglish);
        } else if(labelPres instanceof StateVertexPresentation) {
            return describeStateVertexPresentation((StateVertexPresentation)labelPres, isEnglish);
        } else if(labelPres instanceof SwimlanePresentation) {
            return localizeName("SwimlanePs", isEnglish);
        } else if(labelPres instanceof TextPresentation) {
            return localizeName("TextPs", isEnglish);
        } else {
            // A label matching none of the kinds above gets the LabelPs key.
            return localizeName("LabelPs", isEnglish);
        }
    }
    
    /**
     * StateVertexPresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param stateVtxPres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeStateVertexPresentation(
            final StateVertexPresentation stateVtxPres, final boolean isEnglish) {

        // PseudoStatePresentation goes first and is split by subtype in its own helper. A
        // presentation that is neither a pseudostate, a state nor a stub state gets StateVertexPs.
        if(stateVtxPres instanceof PseudoStatePresentation) {
            return describePseudoStatePresentation((PseudoStatePresentation)stateVtxPres, isEnglish);
        } else if(stateVtxPres instanceof StatePresentation) {
            return describeStatePresentation((StatePresentation)stateVtxPres, isEnglish);
        } else if(stateVtxPres instanceof StubStatePresentation) {
            return localizeName("StubStatePs", isEnglish);
        } else {
            return localizeName("StateVertexPs", isEnglish);
        }
    }
    
    /**
     * StatePresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param statePres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeStatePresentation(final StatePresentation statePres, final boolean isEnglish) {
        
        // This mirrors describeState with a Ps suffix on every key: a SubmachineStatePresentation
        // gives SubmachineStatePs, an ActionStatePresentation gives ActionStatePs, and so on.
        if(statePres instanceof CompositeStatePresentation) {
            
            if(statePres instanceof SubmachineStatePresentation) {
                return localizeName("SubmachineStatePs", isEnglish);
            } else {
                return localizeName("CompositeStatePs", isEnglish);
            }
        } else if(statePres instanceof FinalStatePresentation) {
            return localizeName("FinalStatePs", isEnglish);
        } else if(statePres instanceof SimpleStatePresentation) {
            
            if(statePres instanceof ActionStatePresentation) {
                return localizeName("ActionStatePs", isEnglish);
            } else if(statePres instanceof ObjectFlowStatePresentation) {
                return localizeName("ObjectFlowStatePs", isEnglish);
            } else {
                return localizeName("SimpleStatePs", isEnglish);
            }
        } else {
            return localizeName("StatePs", isEnglish);
        }
    }
    
    /**
     * PseudoStatePresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param pseudoStatePres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describePseudoStatePresentation(
            final PseudoStatePresentation pseudoStatePres, final boolean isEnglish) {

        // describeStateVertex tests the same presentation classes in the same order but maps them
        // to keys without the Ps suffix. When adding a kind, keep the two lists in step.
        if(pseudoStatePres instanceof DecisionPresentation) {
            return localizeName("DecisionPs", isEnglish);
        } else if(pseudoStatePres instanceof DeepHistoryPresentation) {
            return localizeName("DeepHistoryPs", isEnglish);
        } else if(pseudoStatePres instanceof ForkPresentation) {
            return localizeName("ForkPs", isEnglish);
        } else if(pseudoStatePres instanceof InitialStatePresentation) {
            return localizeName("InitialStatePs", isEnglish);
        } else if(pseudoStatePres instanceof JoinPresentation) {
            return localizeName("JoinPs", isEnglish);
        } else if(pseudoStatePres instanceof JunctionPointPresentation) {
            return localizeName("JunctionPointPs", isEnglish);
        } else if(pseudoStatePres instanceof MergePresentation) {
            return localizeName("MergePs", isEnglish);
        } else if(pseudoStatePres instanceof ShallowHistoryPresentation) {
            return localizeName("ShallowHistoryPs", isEnglish);
        } else {
            return localizeName("PseudoStatePs", isEnglish);
        }
    }
    
    /**
     * PackagePresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param pkgPres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describePackagePresentation(
            final PackagePresentation pkgPres, final boolean isEnglish) {
        
        // ModelPresentation is tested before SubsystemPresentation, and other package
        // presentations get PackagePs.
        if(pkgPres instanceof ModelPresentation) {
            return localizeName("ModelPs", isEnglish);
        } else if(pkgPres instanceof SubsystemPresentation) {
            return localizeName("SubsystemPs", isEnglish);
        } else {
            return localizeName("PackagePs", isEnglish);
        }
    }
    
    /**
     * PathPresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param pathPres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describePathPresentation(
            final PathPresentation pathPres, final boolean isEnglish) {

        // UsagePresentation is tested inside the DependencyPresentation branch, so a usage that is
        // also a dependency yields UsagePs instead of DependencyPs.
        if(pathPres instanceof AssociationPresentation) {
            return localizeName("AssociationPs", isEnglish);
        } else if(pathPres instanceof DependencyPresentation) {
            
            if(pathPres instanceof UsagePresentation) {
                return localizeName("UsagePs", isEnglish);
            } else {
                return localizeName("DependencyPs", isEnglish);
            }
        } else if(pathPres instanceof ExtendPresentation) {
            return localizeName("ExtendPs", isEnglish);
        } else if(pathPres instanceof GeneralizationPresentation) {
            return localizeName("GeneralizationPs", isEnglish);
        } else if(pathPres instanceof IncludePresentation) {
            return localizeName("IncludePs", isEnglish);
        } else if(pathPres instanceof LinkPresentation) {
            return localizeName("LinkPs", isEnglish);
        } else if(pathPres instanceof MessagePresentation) {
            return localizeName("MessagePs", isEnglish);
        } else if(pathPres instanceof NoteAnchorPresentation) {
            return localizeName("NoteAnchorPs", isEnglish);
        } else if(pathPres instanceof ObjectLinkPresentation) {
            return localizeName("ObjectLinkPs", isEnglish);
        } else if(pathPres instanceof TransitionPresentation) {
            return localizeName("TransitionPs", isEnglish);
        } else {
            // A path presentation of any other kind gets PathPs.
            return localizeName("PathPs", isEnglish);
        }
    }
    
    /**
     * ClassifierPresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param classifierPres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeClassifierPresentation(
            final ClassifierPresentation classifierPres, final boolean isEnglish) {

        // Unlike describeClassifier, the presentation subtype is tested before any stereotype. An
        // ArtifactPresentation whose model carries the interface stereotype still yields
        // ArtifactPs. Stereotypes decide only for presentations not matched by these six types.
        if(classifierPres instanceof ArtifactPresentation) {
            return localizeName("ArtifactPs", isEnglish);
        } else if(classifierPres instanceof AssociationClassPresentation) {
            return localizeName("AssociationClassPs", isEnglish);
        } else if(classifierPres instanceof ClassifierInStatePresentation) {
            return localizeName("ClassifierInStatePs", isEnglish);
        } else if(classifierPres instanceof ComponentPresentation) {
            return localizeName("ComponentPs", isEnglish);
        } else if(classifierPres instanceof NodePresentation) {
            return localizeName("NodePs", isEnglish);
        } else if(classifierPres instanceof UseCasePresentation) {
            return localizeName("UseCasePs", isEnglish);
        } else if(hasInterfaceStereotype((UClassifier)classifierPres.getModel())) {
            return localizeName("InterfacePs", isEnglish);
        } else if(hasActorStereotype((UClassifier)classifierPres.getModel())) {
            return localizeName("ActorPs", isEnglish);
        } else if(hasBoundaryStereotype((UClassifier)classifierPres.getModel())) {
            return localizeName("BoundaryPs", isEnglish);
        } else if(hasEntityStereotype((UClassifier)classifierPres.getModel())) {
            return localizeName("EntityPs", isEnglish);
        } else if(hasControlStereotype((UClassifier)classifierPres.getModel())) {
            return localizeName("ControlPs", isEnglish);
        } else {
            // A classifier presentation with no matching subtype or stereotype gets ClassifierPs.
            return localizeName("ClassifierPs", isEnglish);
        }
    }
    
    /**
     * InstancePresentationの実体が何のサブインターフェースを実装しているのか調査し、
     * その名称を日本語化した値を返す.
     * @param instancePres 調査対象のオブジェクト
     * @param isEnglish 英語名で取得する場合にはtrue
     * @return 日本語化されたサブインターフェース名
     */
    private static String describeInstancePresentation(
            final InstancePresentation instancePres, final boolean isEnglish) {

        // Instances are split by presentation class here, although describeInstance gives every
        // UInstance model element the same Instance key.
        if(instancePres instanceof ComponentInstancePresentation) {
            return localizeName("ComponentInstancePs", isEnglish);
        } else if(instancePres instanceof NodeInstancePresentation) {
            return localizeName("NodeInstancePs", isEnglish);
        } else if(instancePres instanceof ObjectClassPresentation) {
            return localizeName("ObjectClassPs", isEnglish);
        } else {
            return localizeName("InstancePs", isEnglish);
        }
    }
    
    /**
     * 英語名指定ならばキーをそのまま、そうでなければリソースから引いた名称を返す.
     * リソースに無い場合はキーをそのまま返す.
     */
    private static String localizeName(final String name, final boolean isEnglish) {
        
        // With isEnglish set, the key is returned unchanged, so every key in this class doubles as
        // its English display name. For example, describeFeature on a structural feature returns
        // Attribute.
        if(isEnglish) {
            return name;
        } else {
            try{
                // Otherwise the key is looked up in the resource bundle from
                // ResourceLoader.getProjectViewCache(). The isEnglish flag alone chooses between
                // the two paths.
                return ResourceLoader.getProjectViewCache().getString(name);
            } catch(final MissingResourceException exception) {
                // A key missing from the bundle falls back to the key itself, so an absent
                // translation shows the English name instead of failing. Only
                // MissingResourceException is caught here.
                return name;
            }
        }
    }
}
