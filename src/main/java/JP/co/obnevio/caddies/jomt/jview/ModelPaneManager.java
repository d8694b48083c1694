/*
 * Maps a UML model element to the Class of the property pane that should show it, or to null when
 * no pane applies. resolvePaneClass first passes the element through getTargetElement, so a
 * stereotype or constraint attached to one element resolves as that element. It then walks an
 * instanceof chain where each block returns at its first match, with more specific subtypes tested
 * inside or before their supertypes. Each branch loads its class by name through classForName on
 * first use and caches it in a public static field, so every caller shares the loaded Class. For
 * association classes the choice also reads the active editor's selection, so the same element can
 * map to different panes from call to call.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.util.List;

import unnamed.DiagramEditor;
import unnamed.ModelTraversal;
import unnamed.AppContext;

/**
 * Keeps no instance state; all caching lives in the static fields at the end, so every instance
 * sees the same loaded classes.
 */
public class ModelPaneManager {
    
    /**
     * Returns at the first matching branch, so order decides the result: the USubsystem test comes
     * before UPackage, so an element that is both gets the subsystem pane. Null comes back for a
     * message with no presentations or whose first presentation is a termination, for actions
     * owned by an action state's entry, a transition effect or a message, and for any element type
     * no branch tests.
     */
    public Class resolvePaneClass(UModelElement element) {
        // Can differ from element: a stereotype with exactly one extended element, or a constraint
        // with exactly one constrained element, is replaced by that element before any type test.
        UModelElement el = getTargetElement(element);
        
        if(el instanceof USubsystem) {
            // Lazy cache: the field is null until the first lookup. If classForName throws, the
            // assignment never happens, so the field stays null and the next call tries the load
            // again.
            return subsystemClass == null ? (subsystemClass = classForName("unnamed.SubsystemTabbedPane")) : subsystemClass;
        }
        if(el instanceof UPackage) {
            // Identity test against the open project's root model: only that exact package gets
            // the tree root container, and every other package gets the package pane.
            if(el == ModelTraversal.getOpenProjectModel()){
                return packageClass == null ? 
                        (packageClass = classForName("unnamed.TreeRootContainer")) : 
                            packageClass;
            } else {
                return modelPackageClass == null ? 
                        (modelPackageClass = classForName("unnamed.PackageTabbedPane")) :
                            modelPackageClass;
            }
        }

        // Classifier subtypes are tested inside this block; a classifier that matches none of
        // them, or an association class, falls to the generic property pane at the end of the
        // block.
        if(el instanceof UClassifier) {
            if(el instanceof UUseCase) {
                return useCaseClass == null ?
                        (useCaseClass = classForName("unnamed.ElementPropertyPane")) :
                            useCaseClass;
            }
            if(el instanceof UClassifierRole) {
                return classifierRoleClass == null ?
                        (classifierRoleClass = classForName("unnamed.ClassifierRoleTabbedPane")) :
                            classifierRoleClass;
            }
            if(el instanceof UComponent) {
                return componentClass == null ?
                        (componentClass = classForName("unnamed.ComponentTabbedPane")) :
                            componentClass;
            }
            // Artifacts and nodes load the same class name but cache it in separate fields, so
            // each field is filled on its own first use.
            if(el instanceof UArtifact) {
                return artifactClass == null ?
                        (artifactClass = classForName("unnamed.ElementTabbedPane")) :
                            artifactClass;
            }
            if(el instanceof UNode) {
                return nodeClass == null ?
                        (nodeClass = classForName("unnamed.ElementTabbedPane")) :
                            nodeClass;
            }
            if(el instanceof UClassifierInState) {
                return classifierInStateClass == null ?
                        (classifierInStateClass = classForName("unnamed.ObjectFlowStateTabbedPane")) :
                            classifierInStateClass;
            }
            if(el instanceof UAssociationClass) {
                // Choose the pane by whether the current selection holds the class box or only the association path
                boolean isShow = true;
                // isShow starts true so that with no active editor the class box pane is chosen.
                // With an editor it is reset to false and set back only when one of the element's
                // AssociationClassPresentation objects is in the selection.
                boolean isExistsPathPresentation = false;
                DiagramEditor de = AppContext.currentProject.getActiveEditor();
                if (de != null) {
                    isShow = false;
                    UPresentation[] selectedPresentations = de.getSelectedPresentations();
                    if (selectedPresentations != null) {
                        // Every presentation of the element is cast to IJomtPresentation, so one
                        // that does not implement it throws ClassCastException here.
                        List list = el.getPresentations();
                        for (int i = 0; i < list.size(); i++) {
                            IJomtPresentation sentence =
                                    (IJomtPresentation) list.get(i);
                            if (sentence instanceof AssociationClassPresentation) {
                                for (int j = 0; j < selectedPresentations.length; j++) {
                                    if(sentence.equals(selectedPresentations[j])) {
                                        isShow = true;
                                        break;
                                    }
                                }
                            } else if (sentence instanceof AssociationPathPresentation) {
                                IPathPresentation pathPresentation =
                                        (IPathPresentation) sentence;
                                for (int j = 0; j < selectedPresentations.length; j++) {
                                    // A path counts as selected if the selection holds the path
                                    // itself, its name label, one of its stereotype labels or one
                                    // of its constraint labels; the constraint list is
                                    // null-checked first because it can be null.
                                    if (pathPresentation.equals(selectedPresentations[j])
                                            || pathPresentation.getNamePresentation().equals(selectedPresentations[j])
                                            || pathPresentation.getStereotypePresentations().contains(selectedPresentations[j])
                                            || (pathPresentation.getConstraintPresentations() != null && pathPresentation.getConstraintPresentations().contains(selectedPresentations[j]))) {
                                        isExistsPathPresentation = true;
                                        break;
                                    }
                                }
                            }
                            // Only a selected class box ends the scan; a path match does not, so a
                            // later class box can still win. Example: presentations [path, box]
                            // with both selected set isExistsPathPresentation and then isShow, and
                            // the class box pane is returned.
                            if (isShow) {
                                break;
                            }
                        }
                    }
                }

                // A selected class box takes precedence over a selected path, even when both flags
                // are true.
                if (isShow) {
                    return associationClassPaneClass == null ?
                            (associationClassPaneClass = classForName("unnamed.AssociationClassTabbedPane")) :
                                associationClassPaneClass;
                } else if (isExistsPathPresentation) {
                    // Reached only when a path or one of its labels is selected and no class box
                    // of this element is.
                    return associationPathPaneClass == null ?
                            (associationPathPaneClass = classForName("unnamed.AssociationClassPathTabbedPane")) :
                                associationPathPaneClass;
                }
                // Reached when an editor is active but the selection is null or holds neither
                // presentation kind; it falls back to the class box pane.
                return associationClassPaneClass == null ?
                        (associationClassPaneClass = classForName("unnamed.AssociationClassTabbedPane")) :
                            associationClassPaneClass;
            }
            // Covers any classifier not matched by the subtype tests above.
            return classifierClass == null ?
                    (classifierClass = classForName("unnamed.PropertyTabbedPane")) :
                        classifierClass;
        }
        if(el instanceof UObject) {
            return objectClass == null ?
                    (objectClass = classForName("unnamed.ObjectTabbedPane")) :
                        objectClass;
        }
        if(el instanceof UNodeInstance) {
            return nodeInstanceClass == null ?
                    (nodeInstanceClass = classForName("unnamed.NodeInstanceTabbedPane")) :
                        nodeInstanceClass;
        }
        if(el instanceof UComponentInstance) {
            return componentInstanceClass == null ?
                    (componentInstanceClass = classForName("unnamed.ComponentInstanceTabbedPane")) :
                        componentInstanceClass;
        }
        // Links and link ends share the linkClass field, so whichever is looked up first fills it
        // for both.
        if(el instanceof ULink) {
            return linkClass == null ?
                    (linkClass = classForName("unnamed.LinkTabbedPane")) :
                        linkClass;
        }
        if(el instanceof ULinkEnd) {
            return linkClass == null ? 
                    (linkClass = classForName("unnamed.LinkTabbedPane")) : 
                        linkClass;
        }
        if(el instanceof UAttribute) {
            UAttribute attr = (UAttribute) el;
            // An attribute with no owner caches in unownedAttributeClass and an owned one in
            // attributeClass; both load the same class name.
            if(attr.getOwner() == null) {
                return unownedAttributeClass == null ?
                        (unownedAttributeClass = classForName("unnamed.AttributeTabbedPane")) :
                            unownedAttributeClass;
            }
            return attributeClass == null ?
                    (attributeClass = classForName("unnamed.AttributeTabbedPane")) :
                        attributeClass;
        }
        // Attribute links reuse the object pane and its objectClass field.
        if(el instanceof UAttributeLink) {
            return objectClass == null ? 
                    (objectClass = classForName("unnamed.ObjectTabbedPane")) : 
                        objectClass;
        }
        if(el instanceof UOperation) {
            return operationClass == null ?
                    (operationClass = classForName("unnamed.OperationTabbedPane")) :
                        operationClass;
        }
        if(el instanceof UAssociation) {
            // Tested before the plain association return so that association roles get their own
            // pane.
            if(el instanceof UAssociationRole) {
                return associationRoleClass == null ?
                        (associationRoleClass = classForName("unnamed.AssociationRoleTabbedPane")) :
                            associationRoleClass;
            }
            return associationClass == null ? 
                    (associationClass = classForName("unnamed.AssociationTabPane")) : 
                        associationClass;
        }
        if(el instanceof UAssociationEnd) {
            // A qualified end is one with a non-empty qualifier list; an end without qualifiers
            // shares the association pane and the associationClass field with associations.
            if(!((UAssociationEnd) el).getQualifiers().isEmpty()) {
                return qualifiedAssociationEndClass == null ?
                        (qualifiedAssociationEndClass = classForName("unnamed.QualifiedAssociationEndTabbedPane")) :
                            qualifiedAssociationEndClass;
            }

            return associationClass == null ? 
                    (associationClass = classForName("unnamed.AssociationTabPane")) : 
                        associationClass;
        }
        if(el instanceof UDependency) {
            return dependencyClass == null ?
                    (dependencyClass = classForName("unnamed.DependencyTabbedPane")) :
                        dependencyClass;
        }
        if(el instanceof UGeneralization) {
            return generalizationClass == null ?
                    (generalizationClass = classForName("unnamed.GeneralizationTabbedPane")) :
                        generalizationClass;
        }
        if(el instanceof UDiagram) {
            if(el instanceof UStateChartDiagram) {
                // Tested inside the state chart test, so an activity diagram takes this branch
                // first; it loads the same class name as state charts but caches it in its own
                // field.
                if(el instanceof UActivityDiagram) {
                    return activityDiagramClass == null ?
                            (activityDiagramClass = classForName("unnamed.StateChartDiagramTabbedPane")) : 
                                activityDiagramClass;
                }
                return stateChartDiagramClass == null ?
                        (stateChartDiagramClass = classForName("unnamed.StateChartDiagramTabbedPane")) :
                            stateChartDiagramClass;
            }
            if(el instanceof UInteractionDiagram) {
                return interactionDiagramClass == null ?
                        (interactionDiagramClass = classForName("unnamed.InteractionDiagramTabbedPane")) :
                            interactionDiagramClass;
            }
            // Diagrams that are neither state charts nor interaction diagrams get the default
            // panel.
            return diagramClass == null ?
                    (diagramClass = classForName("unnamed.DefaultTabPanel")) :
                        diagramClass;
        }
        if(el instanceof UExtend) {
            return extendClass == null ?
                    (extendClass = classForName("unnamed.ExtendTabbedPane")) :
                        extendClass;
        }
        if(el instanceof UInclude) {
            return includeClass == null ?
                    (includeClass = classForName("unnamed.IncludeTabbedPane")) :
                        includeClass;
        }
        if(el instanceof UTransition) {
            // A transition whose internalTransitionInv is set gets the composite state pane and
            // shares internalTransitionClass with composite states and stand-alone actions.
            if(((UTransition) el).getInternalTransitionInv() != null) {
                return internalTransitionClass == null ?
                        (internalTransitionClass = classForName("unnamed.CompositeStateTabbedPane")) :
                            internalTransitionClass;
            }
            return transitionClass == null ?
                    (transitionClass = classForName("unnamed.TransitionTabbedPane")) :
                        transitionClass;
        }
        if(el instanceof USimpleState) {
            // Action states and object flow states are tested before the plain simple state
            // return; object flow states reuse classifierInStateClass together with
            // classifier-in-state elements.
            if(el instanceof UActionState) {
                return actionStateClass == null ?
                        (actionStateClass = classForName("unnamed.ActionStateTabbedPane")) :
                            actionStateClass;
            }
            if(el instanceof UObjectFlowState) {
                return classifierInStateClass == null ?
                        (classifierInStateClass = classForName("unnamed.ObjectFlowStateTabbedPane")) :
                            classifierInStateClass;
            }
            return simpleStateClass == null ?
                    (simpleStateClass = classForName("unnamed.SimpleStateTabbedPane")) :
                        simpleStateClass;
        }
        if(el instanceof UCompositeState) {
            // Nesting sends subactivity states to their own pane before other submachine states,
            // and any other composite state to the composite state pane.
            if(el instanceof USubmachineState) {
                if(el instanceof USubactivityState) {
                    return subactivityStateClass == null ?
                            (subactivityStateClass = classForName("unnamed.SubactivityStateTabbedPane")) :
                                subactivityStateClass;
                }
                return submachineStateClass == null ?
                        (submachineStateClass = classForName("unnamed.SubmachineStateTabbedPane")) :
                            submachineStateClass;
            }

            return internalTransitionClass == null ?
                    (internalTransitionClass = classForName("unnamed.CompositeStateTabbedPane")) :
                        internalTransitionClass;
        }
        if(el instanceof UPartition) {
            return partitionClass == null ? 
                    (partitionClass = classForName("unnamed.PartitionTabbedPane")) : 
                        partitionClass;
        }
        if(el instanceof UStubState) {
            return stubStateClass == null ?
                    (stubStateClass = classForName("unnamed.StubStateTabbedPane")) :
                        stubStateClass;
        }
        if(el instanceof UMessage) {
            UMessage msg = (UMessage) el;
            if (!msg.getPresentations().isEmpty()) {
                // Only the first presentation decides the pane, even if the message is drawn in
                // several diagrams; a termination there means no pane.
                if(msg.getPresentations().get(0) instanceof TerminationPresentation){
                    return null;
                }
                UPresentation firstPresentation = (UPresentation)msg.getPresentations().get(0);
                // The diagram of that first presentation decides: a sequence diagram gives the
                // return message or sequence message pane, and any other diagram gives the
                // collaboration message pane.
                if(firstPresentation.getDiagram() instanceof USequenceDiagram) {
                    if(msg.isReturnMsg()) {
                        return returnMessageClass == null ?
                                (returnMessageClass = classForName("unnamed.ReturnMessageTabbedPane")) :
                                    returnMessageClass;
                    }

                    return messageClass == null ?
                            (messageClass = classForName("unnamed.SequenceMessageTabbedPane")) :
                                messageClass;
                } else {
                    return nonSequenceMessageClass == null ?
                            (nonSequenceMessageClass = classForName("unnamed.CollaborationMessageTabbedPane")) :
                                nonSequenceMessageClass;
                }
            }
            // A message with no presentations has no diagram to judge by, so no pane is returned.
            return null;
        }
        // Parameters reuse the operation pane and the operationClass field.
        if(el instanceof UParameter) {
            return operationClass == null ? 
                    (operationClass = classForName("unnamed.OperationTabbedPane")) : 
                        operationClass;
        }
        if(el instanceof UAction){
            // no property pane for actions owned by an action state, a transition or a message.
            UAction action = (UAction)el;
            if(action.getEntryInv() instanceof UActionState || action.getEffectInv()!=null||action.getMessage()!=null){
                return null;
            }
            // Actions not owned as above, for example one that is an entry action of a state that
            // is not an action state, get the composite state pane through the shared
            // internalTransitionClass field.
            return internalTransitionClass == null ?
                    (internalTransitionClass = classForName("unnamed.CompositeStateTabbedPane")) :
                        internalTransitionClass;
        }

        // Reached by any element type none of the tests above match.
        return null;
    }

    // A stereotype or constraint attached to exactly one element stands for that element.
    public static UModelElement getTargetElement(UModelElement el) {
        if(el instanceof UStereotype) {
            List list = ((UStereotype) el).getExtendedElements();
            // A list with zero entries or more than one does not pick a single target, so the
            // stereotype itself is returned; the same holds for the constraint branch.
            if(list.size() == 1) {
                // The entry is cast to UModelElement, so a list entry of any other type throws
                // ClassCastException.
                return (UModelElement) list.get(0);
            }
        } else if(el instanceof UConstraint) {
            List list = ((UConstraint) el).getConstrainedElements();
            if(list.size() == 1) {
                return (UModelElement) list.get(0);
            }
        }
        // Elements that are neither stereotypes nor constraints pass through unchanged.
        return el;
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError that keeps its
     * message, so resolvePaneClass needs no throws clause. The error goes up to whoever called
     * resolvePaneClass, and the cache field being filled stays null.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Cache fields, null until the branch that owns them first runs. Being public and static, any
     * code can read or clear them, and clearing one forces a fresh load on the next lookup. Some
     * fields serve several element types (linkClass, objectClass, operationClass,
     * associationClass, classifierInStateClass, internalTransitionClass), while some pairs cache
     * the same class name in separate fields.
     */
    public static Class subsystemClass;
    public static Class packageClass;
    public static Class modelPackageClass;
    public static Class useCaseClass;
    public static Class classifierRoleClass;
    public static Class componentClass;
    public static Class artifactClass;
    public static Class nodeClass;
    public static Class classifierInStateClass;
    /**
     * Filled both when a selected class box wins and when neither presentation kind is selected.
     */
    public static Class associationClassPaneClass;
    /**
     * Filled only when an association class path, and no class box of the same element, is
     * selected.
     */
    public static Class associationPathPaneClass;
    public static Class classifierClass;
    public static Class objectClass;
    public static Class nodeInstanceClass;
    public static Class componentInstanceClass;
    public static Class linkClass;
    public static Class unownedAttributeClass;
    public static Class attributeClass;
    public static Class operationClass;
    public static Class dependencyClass;
    public static Class associationRoleClass;
    public static Class associationClass;
    public static Class qualifiedAssociationEndClass;
    public static Class generalizationClass;
    public static Class activityDiagramClass;
    public static Class stateChartDiagramClass;
    public static Class interactionDiagramClass;
    public static Class diagramClass;
    public static Class extendClass;
    public static Class includeClass;
    /**
     * Shared by internal transitions, composite states and unowned actions, all of which load the
     * composite state pane.
     */
    public static Class internalTransitionClass;
    public static Class transitionClass;
    public static Class actionStateClass;
    public static Class simpleStateClass;
    public static Class subactivityStateClass;
    public static Class submachineStateClass;
    public static Class partitionClass;
    public static Class stubStateClass;
    /**
     * Used only for return messages whose first presentation is in a sequence diagram.
     */
    public static Class returnMessageClass;
    public static Class messageClass;
    public static Class nonSequenceMessageClass;
}
