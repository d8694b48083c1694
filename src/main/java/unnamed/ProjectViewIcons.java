/*
 * Supplies the Swing icons shown in the project view and picks one for a given model element. Each
 * getter loads its icon on first call through loadIcon, which fetches a resource bundle once,
 * looks up a file name by key and asks DrawingUtil for the image. The getter keeps the result in a
 * public static field that later calls return directly. getIcon(UElement) chooses among those
 * getters by the element's runtime type, and within a type by stereotype, diagram type string,
 * pseudostate kind or message flags, returning null when nothing matches.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import javax.swing.Icon;

/**
 * プロジェクトビュー用のアイコン
 */
public class ProjectViewIcons {
    /**
     * Each field holds one icon once its getter has loaded it; a field left null or reset to null
     * makes the next getter call load it again. The fields are public, so callers may read them
     * directly, but they stay null until the matching getter has run.
     */
    public static transient Icon classIcon;
    public static transient Icon methodIcon;
    public static transient Icon attributeIcon;
    public static transient Icon modelIcon;
    public static transient Icon subsystemIcon;
    public static transient Icon packageIcon;
    public static transient Icon classDgmIcon;
    public static transient Icon componentDgmIcon;
    public static transient Icon deploymentDgmIcon;
    public static transient Icon generalizationIcon;
    public static transient Icon extendIcon;
    public static transient Icon includeIcon;
    public static transient Icon associationIcon;
    public static transient Icon dependencyIcon;
    public static transient Icon relationIcon;
    public static transient Icon interfaceIcon;
    public static transient Icon realizationIcon;
    public static transient Icon actorIcon;
    public static transient Icon usecaseIcon;
    public static transient Icon usecaseDgmIcon;
    public static transient Icon projectPackageIcon;
    public static transient Icon stateChartDgmIcon;
    public static transient Icon activityDgmIcon;
    public static transient Icon sequenceDgmIcon;
    public static transient Icon classifierRoleIcon;
    public static transient Icon collaborationDgmIcon;
    public static transient Icon controlIcon;
    public static transient Icon entityIcon;
    public static transient Icon boundaryIcon;
    public static transient Icon nodeIcon;
    public static transient Icon componentIcon;
    public static transient Icon artifactIcon;
    public static transient Icon associationClassIcon;
    public static transient Icon linkIcon;
    public static transient Icon objectIcon;
    public static transient Icon commentIcon;
    public static transient Icon stateIcon;
    public static transient Icon finalStateIcon;
    public static transient Icon initialStateIcon;
    public static transient Icon transitionIcon;
    public static transient Icon shallowHistoryIcon;
    public static transient Icon deepHistoryIcon;
    public static transient Icon forkIcon;
    public static transient Icon joinIcon;
    public static transient Icon stubStateIcon;
    public static transient Icon swimLaneIcon;
    public static transient Icon signalSendingIcon;
    public static transient Icon signalReceiptIcon;
    public static transient Icon componentInstanceIcon;
    public static transient Icon nodeInstanceIcon;
    public static transient Icon mergeIcon;
    public static transient Icon decisionIcon;
    public static transient Icon objectFlowStateIcon;
    public static transient Icon messageIcon;
    public static transient Icon asynMessageIcon;
    public static transient Icon createMessageIcon;
    public static transient Icon destroyMessageIcon;
    public static transient Icon returnMessageIcon;
    public static transient Icon terminationIcon;
    /**
     * These lock, admin and conflict icons are not chosen by getIcon(UElement); only their own
     * getters load them.
     */
    public static transient Icon lockBlueIcon;
    public static transient Icon lockRedIcon;
    public static transient Icon adminProjectIcon;
    public static transient Icon adminUserIcon;
    public static transient Icon adminGroupIcon;
    public static transient Icon conflictExistIcon;
    public static transient Icon conflictExistSelectIcon;
    public static transient Icon conflictNoExistIcon;
    public static transient Icon conflictNoExistSelectIcon;
    /**
     * Filled by getMindMapDgmIcon, which getIcon uses for diagrams whose type is "MindMap".
     */
    public static transient Icon mindMapDgmIcon;
    public static transient Icon mmTopicIcon;
    public static transient Icon hyperlinkIcon;
    public static transient Icon browserIcon;

    /**
     * Private, so the class is not instantiated; every member is reached statically.
     */
    private ProjectViewIcons() {
    }

    public static Icon getClassIcon() {
        // On the first call the icon is loaded and stored. A load that throws leaves the field
        // null, so the next call tries again; each getter of this one-line form behaves the same
        // way.
        if (classIcon == null) { classIcon = loadIcon("ClassIcon"); }
        return classIcon;
    }

    public static Icon getMethodIcon() {
        if (methodIcon == null) { methodIcon = loadIcon("MethodIcon"); }
        return methodIcon;
    }

    public static Icon getAttributeIcon() {
        if (attributeIcon == null) { attributeIcon = loadIcon("AttributeIcon"); }
        return attributeIcon;
    }

    public static Icon getModelIcon() {
        // getIcon returns this for UModel elements, which it tests ahead of the general package
        // case.
        if (modelIcon == null) { modelIcon = loadIcon("ModelIcon"); }
        return modelIcon;
    }

    public static Icon getSubsystemIcon() {
        if (subsystemIcon == null) { subsystemIcon = loadIcon("SubsystemIcon"); }
        return subsystemIcon;
    }

    public static Icon getPackageIcon() {
        // Returned by getIcon for any package that is neither a model nor a subsystem.
        if (packageIcon == null) { packageIcon = loadIcon("PackageIcon"); }
        return packageIcon;
    }
    public static Icon getClassDgmIcon() {
        if (classDgmIcon == null) { classDgmIcon = loadIcon("ClassDgmIcon"); }
        return classDgmIcon;
    }

    public static Icon getComponentDgmIcon() {
        if (componentDgmIcon == null) { componentDgmIcon = loadIcon("ComponentDgmIcon"); }
        return componentDgmIcon;
    }

    public static Icon getDeploymentDgmIcon() {
        if (deploymentDgmIcon == null) { deploymentDgmIcon = loadIcon("DeploymentDgmIcon"); }
        return deploymentDgmIcon;
    }

    public static Icon getGeneralizationIcon() {
        if (generalizationIcon == null) { generalizationIcon = loadIcon("GeneralizationIcon"); }
        return generalizationIcon;
    }

    public static Icon getExtendIcon() {
        if (extendIcon == null) { extendIcon = loadIcon("ExtendIcon"); }
        return extendIcon;
    }

    public static Icon getIncludeIcon() {
        if (includeIcon == null) { includeIcon = loadIcon("IncludeIcon"); }
        return includeIcon;
    }

    public static Icon getAssociationIcon() {
        if (associationIcon == null) { associationIcon = loadIcon("AssociationIcon"); }
        return associationIcon;
    }

    public static Icon getDependencyIcon() {
        if (dependencyIcon == null) { dependencyIcon = loadIcon("DependencyIcon"); }
        return dependencyIcon;
    }

    public static Icon getRelationIcon() {
        if (relationIcon == null) { relationIcon = loadIcon("RelationIcon"); }
        return relationIcon;
    }

    public static Icon getInterfaceIcon() {
        // getIcon uses this for classifiers whose stereotype text is exactly "interface".
        if (interfaceIcon == null) { interfaceIcon = loadIcon("InterfaceIcon"); }
        return interfaceIcon;
    }

    public static Icon getRealizationIcon() {
        // getIcon returns this for usage dependencies, not only for realizations.
        if (realizationIcon == null) { realizationIcon = loadIcon("RealizationIcon"); }
        return realizationIcon;
    }

    public static Icon getActorIcon() {
        // Picked by getIcon from the "actor" stereotype text, not from a separate actor type.
        if (actorIcon == null) { actorIcon = loadIcon("ActorIcon"); }
        return actorIcon;
    }

    public static Icon getUsecaseIcon() {
        if (usecaseIcon == null) { usecaseIcon = loadIcon("UsecaseIcon"); }
        return usecaseIcon;
    }

    public static Icon getUsecaseDgmIcon() {
        if (usecaseDgmIcon == null) { usecaseDgmIcon = loadIcon("UsecaseDgmIcon"); }
        return usecaseDgmIcon;
    }

    public static Icon getProjectPackageIcon() {
        if (projectPackageIcon == null) { projectPackageIcon = loadIcon("ProjectPackageIcon"); }
        return projectPackageIcon;
    }

    public static Icon getStateChartDgmIcon() {
        if (stateChartDgmIcon == null) { stateChartDgmIcon = loadIcon("StateChartDgmIcon"); }
        return stateChartDgmIcon;
    }

    public static Icon getActivityDgmIcon() {
        if (activityDgmIcon == null) { activityDgmIcon = loadIcon("ActivityDgmIcon"); }
        return activityDgmIcon;
    }

    public static Icon getSequenceDgmIcon() {
        if (sequenceDgmIcon == null) { sequenceDgmIcon = loadIcon("SequenceDgmIcon"); }
        return sequenceDgmIcon;
    }

    public static Icon getClassifierRoleIcon() {
        // getIcon returns this for classifier roles regardless of their stereotype.
        if (classifierRoleIcon == null) { classifierRoleIcon = loadIcon("ClassifierRoleIcon"); }
        return classifierRoleIcon;
    }

    public static Icon getCollaborationDgmIcon() {
        if (collaborationDgmIcon == null) { collaborationDgmIcon = loadIcon("CollaborationDgmIcon"); }
        return collaborationDgmIcon;
    }

    public static Icon getControlIcon() {
        // Like the entity and boundary icons, chosen by getIcon from the classifier's stereotype
        // text.
        if (controlIcon == null) { controlIcon = loadIcon("ControlIcon"); }
        return controlIcon;
    }

    public static Icon getEntityIcon() {
        if (entityIcon == null) { entityIcon = loadIcon("EntityIcon"); }
        return entityIcon;
    }

    public static Icon getBoundaryIcon() {
        if (boundaryIcon == null) { boundaryIcon = loadIcon("BoundaryIcon"); }
        return boundaryIcon;
    }

    public static Icon getNodeIcon() {
        if (nodeIcon == null) { nodeIcon = loadIcon("NodeIcon"); }
        return nodeIcon;
    }

    public static Icon getComponentIcon() {
        if (componentIcon == null) { componentIcon = loadIcon("ComponentIcon"); }
        return componentIcon;
    }

    public static Icon getArtifactIcon() {
        if (artifactIcon == null) { artifactIcon = loadIcon("ArtifactIcon"); }
        return artifactIcon;
    }

    public static Icon getAssociationClassIcon() {
        if (associationClassIcon == null) { associationClassIcon = loadIcon("AssociationClassIcon"); }
        return associationClassIcon;
    }

    public static Icon getLinkIcon() {
        if (linkIcon == null) { linkIcon = loadIcon("LinkIcon"); }
        return linkIcon;
    }

    public static Icon getObjectIcon() {
        if (objectIcon == null) { objectIcon = loadIcon("ObjectIcon"); }
        return objectIcon;
    }

    public static Icon getCommentIcon() {
        if (commentIcon == null) { commentIcon = loadIcon("CommentIcon"); }
        return commentIcon;
    }

    public static Icon getStateIcon() {
        if (stateIcon == null) { stateIcon = loadIcon("StateIcon"); }
        return stateIcon;
    }

    public static Icon getFinalStateIcon() {
        if (finalStateIcon == null) { finalStateIcon = loadIcon("FinalStateIcon"); }
        return finalStateIcon;
    }

    public static Icon getInitialStateIcon() {
        // getIcon returns this for pseudostates of kind INITIAL, not for a state type.
        if (initialStateIcon == null) { initialStateIcon = loadIcon("InitialStateIcon"); }
        return initialStateIcon;
    }

    public static Icon getTransitionIcon() {
        if (transitionIcon == null) { transitionIcon = loadIcon("TransitionIcon"); }
        return transitionIcon;
    }

    public static Icon getShallowHistoryIcon() {
        // The resource key is "ShallowHIcon", not the field name, so the bundle entry must use
        // that shortened key.
        if (shallowHistoryIcon == null) { shallowHistoryIcon = loadIcon("ShallowHIcon"); }
        return shallowHistoryIcon;
    }

    public static Icon getDeepHistoryIcon() {
        // Likewise the key here is "DeepHIcon".
        if (deepHistoryIcon == null) { deepHistoryIcon = loadIcon("DeepHIcon"); }
        return deepHistoryIcon;
    }

    public static Icon getForkIcon() {
        // getIcon gives the fork and join icons to pseudostates of kind FORK and JOIN.
        if (forkIcon == null) { forkIcon = loadIcon("ForkIcon"); }
        return forkIcon;
    }

    public static Icon getJoinIcon() {
        if (joinIcon == null) { joinIcon = loadIcon("JoinIcon"); }
        return joinIcon;
    }

    public static Icon getStubStateIcon() {
        // getIcon tests UStubState only after the state, transition, pseudostate, partition and
        // message branches have all failed.
        if (stubStateIcon == null) { stubStateIcon = loadIcon("StubStateIcon"); }
        return stubStateIcon;
    }

    public static Icon getSwimLaneIcon() {
        // getIcon returns this for partitions.
        if (swimLaneIcon == null) { swimLaneIcon = loadIcon("SwimLaneIcon"); }
        return swimLaneIcon;
    }

    public static Icon getSignalSendingIcon() {
        // The sending and receipt icons are chosen by an action state's stereotype name, not by a
        // separate type.
        if (signalSendingIcon == null) { signalSendingIcon = loadIcon("SignalSendingIcon"); }
        return signalSendingIcon;
    }

    public static Icon getSignalReceiptIcon() {
        if (signalReceiptIcon == null) { signalReceiptIcon = loadIcon("SignalReceiptIcon"); }
        return signalReceiptIcon;
    }

    public static Icon getComponentInstanceIcon() {
        // Like the node instance icon, reached only from the last two tests in getIcon.
        if (componentInstanceIcon == null) { componentInstanceIcon = loadIcon("ComponentInstanceIcon"); }
        return componentInstanceIcon;
    }

    public static Icon getNodeInstanceIcon() {
        if (nodeInstanceIcon == null) { nodeInstanceIcon = loadIcon("NodeInstanceIcon"); }
        return nodeInstanceIcon;
    }

    public static Icon getMergeIcon() {
        // getIcon shows this for pseudostates of kind JUNCTION.
        if (mergeIcon == null) { mergeIcon = loadIcon("MergeIcon"); }
        return mergeIcon;
    }

    public static Icon getDecisionIcon() {
        // getIcon shows this for pseudostates of kind CHOICE.
        if (decisionIcon == null) { decisionIcon = loadIcon("DecisionIcon"); }
        return decisionIcon;
    }

    public static Icon getObjectFlowStateIcon() {
        if (objectFlowStateIcon == null) { objectFlowStateIcon = loadIcon("ObjectFlowStateIcon"); }
        return objectFlowStateIcon;
    }

    public static Icon getMessageIcon() {
        // The default message icon, used when a message is none of create, destroy, return,
        // asynchronous or action type 4.
        if (messageIcon == null) { messageIcon = loadIcon("MessageIcon"); }
        return messageIcon;
    }

    public static Icon getAsynMessageIcon() {
        if (asynMessageIcon == null) { asynMessageIcon = loadIcon("AsynMessageIcon"); }
        return asynMessageIcon;
    }

    public static Icon getCreateMessageIcon() {
        if (createMessageIcon == null) { createMessageIcon = loadIcon("CreateMessageIcon"); }
        return createMessageIcon;
    }

    public static Icon getDestroyMessageIcon() {
        if (destroyMessageIcon == null) { destroyMessageIcon = loadIcon("DestroyMessageIcon"); }
        return destroyMessageIcon;
    }

    public static Icon getReturnMessageIcon() {
        if (returnMessageIcon == null) { returnMessageIcon = loadIcon("ReturnMessageIcon"); }
        return returnMessageIcon;
    }

    public static Icon getTerminationIcon() {
        // getIcon returns this for a message whose action type is 4, once the create, destroy,
        // return and asynchronous checks have failed.
        if (terminationIcon == null) { terminationIcon = loadIcon("TerminationIcon"); }
        return terminationIcon;
    }

    public static Icon getLockBlueIcon() {
        // The blue and red lock icons are loaded only through their getters and are not chosen by
        // getIcon.
        if (lockBlueIcon == null) { lockBlueIcon = loadIcon("LockBlueIcon"); }
        return lockBlueIcon;
    }

    public static Icon getLockRedIcon() {
        if (lockRedIcon == null) { lockRedIcon = loadIcon("LockRedIcon"); }
        return lockRedIcon;
    }

    public static Icon getAdminProjectIcon() {
        // The admin icons use keys of a different form from the other icons; the key, not the
        // field name, must match the bundle entry.
        if (adminProjectIcon == null) { adminProjectIcon = loadIcon("adminProjectWSImage"); }
        return adminProjectIcon;
    }

    public static Icon getAdminUserIcon() {
        if (adminUserIcon == null) { adminUserIcon = loadIcon("adminUserWSImage"); }
        return adminUserIcon;
    }

    public static Icon getAdminGroupIcon() {
        if (adminGroupIcon == null) { adminGroupIcon = loadIcon("adminGroupWSImage"); }
        return adminGroupIcon;
    }

    public static Icon getGroupIcon() {
        // Shares the cached admin group icon, so both getters return the same Icon instance once
        // it is loaded.
        return getAdminGroupIcon();
    }

    private static Icon loadIcon(String name) {
        // The bundle is fetched on the first load and shared by every later icon load through the
        // static resources field.
        if (resources == null) {
            resources = ResourceLoader.getProjectViewCache();
            // When the loader has no project-view bundle, the error is reported through AppLog and
            // the RuntimeException reaches the getter's caller; resources stays null, so the next
            // load asks the loader again.
            if (resources == null) {
                AppLog.reportError("app", "NoProjectViewProperty"); //$NON-NLS-1$
                throw new RuntimeException("resource for project view was not found"); //$NON-NLS-1$
            }
        }
        // The key is looked up in the bundle to get a file name, and DrawingUtil turns that name
        // into the Icon; if that yields null, the getter stores null and loads again on its next
        // call.
        String file = resources.getString(name);
        return DrawingUtil.getIcon(file);
    }
    /**
     * 情報元に応じたアイコン画像を返す．
     */
    public static Icon getIcon(UElement src) {
        // Branch order matters where types nest: UModel and USubsystem are tested before the plain
        // package case, so a model gets the model icon rather than the package icon. A null src
        // fails every instanceof test and falls through to the final return null.
        if (src instanceof UPackage) {
            if (src instanceof UModel) {
                return ProjectViewIcons.getModelIcon();
            } else if (src instanceof USubsystem) {
                return ProjectViewIcons.getSubsystemIcon();
            } else {
                return ProjectViewIcons.getPackageIcon();
            }
        } else if (src instanceof UClassifier) {
            // The stereotype is read for every classifier but consulted only after the use case,
            // classifier role, node, component, artifact and association class tests have failed;
            // a use case stereotyped "actor" still gets the use case icon. The cast assumes each
            // classifier is a model element.
            UStereotype st = ((UModelElement)src).getStereotype();
            if (src instanceof UUseCase) {
                return ProjectViewIcons.getUsecaseIcon();
            } else if (src instanceof UClassifierRole) {
                return ProjectViewIcons.getClassifierRoleIcon();
            } else if (src instanceof UNode) {
                return ProjectViewIcons.getNodeIcon();
            } else if (src instanceof UComponent) {
                return ProjectViewIcons.getComponentIcon();
            } else if (src instanceof UArtifact) {
                return ProjectViewIcons.getArtifactIcon();
            } else if (src instanceof UAssociationClass) {
                // Because the classifier branch comes before the relationship branch, an
                // association class never reaches the plain association icon.
                return ProjectViewIcons.getAssociationClassIcon();
            } else if (st != null) {
                // Stereotypes are matched on their toString() text, exactly and with case, so
                // "Interface" with a capital letter gets the plain class icon like any unlisted
                // stereotype.
                if (st.toString().equals("interface")) {
                    return ProjectViewIcons.getInterfaceIcon();
                } else if (st.toString().equals("actor")) {
                    return ProjectViewIcons.getActorIcon();
                } else if (st.toString().equals("control")) {
                    return ProjectViewIcons.getControlIcon();
                } else if (st.toString().equals("entity")) {
                    return ProjectViewIcons.getEntityIcon();
                } else if (st.toString().equals("boundary")) {
                    return ProjectViewIcons.getBoundaryIcon();
                } else {
                    return ProjectViewIcons.getClassIcon();
                }
            } else {
                // Classifiers with no stereotype and none of the listed subtypes get the class
                // icon.
                return ProjectViewIcons.getClassIcon();
            }
        } else if (src instanceof UAttribute) {
            return ProjectViewIcons.getAttributeIcon();
        } else if (src instanceof UOperation) {
            return ProjectViewIcons.getMethodIcon();
        } else if (src instanceof UDiagram) {
            // The diagram type is compared as a fixed English string. A null type returns null at
            // once, and a type outside the listed ones leaves the chain without a return and
            // reaches the final return null.
            String type = ((UDiagram)src).getDiagramType();
            if (type == null) {
                return null;
            } else if (type.equals("UseCase Diagram")) {
                return ProjectViewIcons.getUsecaseDgmIcon();
            } else if (type.equals("Class Diagram")) {
                return ProjectViewIcons.getClassDgmIcon();
            } else if (type.equals("Component Diagram")) {
                return ProjectViewIcons.getComponentDgmIcon();
            } else if (type.equals("Deployment Diagram")) {
                return ProjectViewIcons.getDeploymentDgmIcon();
            } else if (type.equals("StateChart Diagram")) {
                return ProjectViewIcons.getStateChartDgmIcon();
            } else if (type.equals("Activity Diagram")) {
                return ProjectViewIcons.getActivityDgmIcon();
            } else if (type.equals("Sequence Diagram")) {
                return ProjectViewIcons.getSequenceDgmIcon();
            } else if (type.equals("Collaboration Diagram")) {
                return ProjectViewIcons.getCollaborationDgmIcon();
            } else if (type.equals("MindMap")) {
                return ProjectViewIcons.getMindMapDgmIcon();
            }
        } else if (src instanceof URelationship) {
            // UUsage is tested inside the dependency branch, so a usage gets the realization icon
            // while other dependencies get the plain dependency icon. A relationship of none of
            // these kinds falls through to null.
            if (src instanceof UGeneralization) {
                return ProjectViewIcons.getGeneralizationIcon();
            } else if (src instanceof UAssociation) {
                return ProjectViewIcons.getAssociationIcon();
            } else if (src instanceof UDependency) {
                if (src instanceof UUsage) {
                    return ProjectViewIcons.getRealizationIcon();
                } else {
                    return ProjectViewIcons.getDependencyIcon();
                }
            } else if (src instanceof UExtend) {
                return ProjectViewIcons.getExtendIcon();
            } else if (src instanceof UInclude) {
                return ProjectViewIcons.getIncludeIcon();
            }
        } else if (src instanceof ULink) {
            return ProjectViewIcons.getLinkIcon();
        } else if (src instanceof UObject) {
            return ProjectViewIcons.getObjectIcon();
        } else if (src instanceof UComment) {
            return ProjectViewIcons.getCommentIcon();
        } else if (src instanceof UState) {
            // Final states, object flow states and action states are tested before the generic
            // state icon, which every other UState receives.
            if (src instanceof UFinalState) {
                return ProjectViewIcons.getFinalStateIcon();
            } else if (src instanceof UObjectFlowState) {
                return ProjectViewIcons.getObjectFlowStateIcon();
            } else if (src instanceof UActionState) {
                // A missing stereotype is mapped to an empty name, so it matches neither signal
                // test and yields the state icon; only the exact names "signal receipt" and
                // "signal sending" pick the signal icons.
                UStereotype stereotype = ((UActionState)src).getStereotype();
                String type = stereotype == null ? "" : stereotype.getNameString(); //$NON-NLS-1$
                if ("signal receipt".equals(type)) {
                    return ProjectViewIcons.getSignalReceiptIcon();
                } else if ("signal sending".equals(type)) {
                    return ProjectViewIcons.getSignalSendingIcon();
                } else {
                    return ProjectViewIcons.getStateIcon();
                }
            } else {
                return ProjectViewIcons.getStateIcon();
            }
        } else if (src instanceof UTransition) {
            return ProjectViewIcons.getTransitionIcon();
        } else if (src instanceof UPseudostate) {
            // equals is called on the kind, so getKind must return a non-null kind here. Kinds
            // other than the seven listed fall through to the final return null.
            UPseudostateKind kind = ((UPseudostate)src).getKind();
            if (kind.equals(UPseudostateKind.SHALLOW_HISTORY)) {
                return ProjectViewIcons.getShallowHistoryIcon();
            } else if (kind.equals(UPseudostateKind.DEEP_HISTORY)) {
                return ProjectViewIcons.getDeepHistoryIcon();
            } else if (kind.equals(UPseudostateKind.FORK)) {
                return ProjectViewIcons.getForkIcon();
            } else if (kind.equals(UPseudostateKind.JOIN)) {
                return ProjectViewIcons.getJoinIcon();
            } else if (kind.equals(UPseudostateKind.JUNCTION)) {
                return ProjectViewIcons.getMergeIcon();
            } else if (kind.equals(UPseudostateKind.CHOICE)) {
                return ProjectViewIcons.getDecisionIcon();
            } else if (kind.equals(UPseudostateKind.INITIAL)) {
                return ProjectViewIcons.getInitialStateIcon();
            }
        } else if (src instanceof UPartition) {
            return ProjectViewIcons.getSwimLaneIcon();
        } else if (src instanceof UMessage) {
            UMessage msg = (UMessage)src;
            // The create, destroy and return flags are checked first, in that order, so a message
            // marked both create and return gets the create icon. Only after all three fail is
            // getAction() dereferenced, so such a message must have a non-null action.
            if (msg.isCreateMsg()) {
                return ProjectViewIcons.getCreateMessageIcon();
            } else if (msg.isDestroyMsg()) {
                return ProjectViewIcons.getDestroyMessageIcon();
            } else if (msg.isReturnMsg()) {
                return ProjectViewIcons.getReturnMessageIcon();
            } else if (msg.getAction().isAsynchronous()) {
                return ProjectViewIcons.getAsynMessageIcon();
            } else if (msg.getAction().getActionType() == 4) {
                return ProjectViewIcons.getTerminationIcon();
            } else {
                return ProjectViewIcons.getMessageIcon();
            }
        } else if (src instanceof UStubState) {
            return ProjectViewIcons.getStubStateIcon();
        } else if (src instanceof UNodeInstance) {
            return ProjectViewIcons.getNodeInstanceIcon();
        } else if (src instanceof UComponentInstance) {
            return ProjectViewIcons.getComponentInstanceIcon();
        }
        // Reached for a null src, for element types not listed above, and for diagrams,
        // relationships and pseudostates whose subtype, type string or kind matched none of the
        // tests.
        return null;
    }
    
    public static Icon getConflictExistIcon() {
        // The four conflict getters are not used by getIcon; the Select variants are separate
        // icons loaded under their own keys.
        if (conflictExistIcon == null) { conflictExistIcon = loadIcon("ConflictExistIcon"); }
        return conflictExistIcon;
    }
    
    public static Icon getConflictExistSelectIcon() {
        if (conflictExistSelectIcon == null) { conflictExistSelectIcon = loadIcon("ConflictExistSelectIcon"); }
        return conflictExistSelectIcon;
    }
    
    public static Icon getConflictNoExistIcon() {
        if (conflictNoExistIcon == null) { conflictNoExistIcon = loadIcon("ConflictNoExistIcon"); }
        return conflictNoExistIcon;
    }
    
    public static Icon getConflictNoExistSelectIcon() {
        if (conflictNoExistSelectIcon == null) { conflictNoExistSelectIcon = loadIcon("ConflictNoExistSelectIcon"); }
        return conflictNoExistSelectIcon;
    }
    
    /**
     * マインドマップアイコンを返す．<BR>
     * @return マインドマップアイコン
     */
    public static Icon getMindMapDgmIcon(){
        // Loaded lazily like the others; getIcon reaches it for diagrams whose type is exactly
        // "MindMap".
        if(mindMapDgmIcon == null ){mindMapDgmIcon = loadIcon("MindMapDgmIcon"); }
        return mindMapDgmIcon;
    }

    /**
     * マインドマップトピックアイコンを返す．<BR>
     * @return マインドマップトピックアイコン
     */
    public static Icon getMMTopicIcon(){
        // Not reached from getIcon; only callers of this getter load the topic icon.
        if(mmTopicIcon == null ){mmTopicIcon = loadIcon("MMTopicIcon"); }
        return mmTopicIcon;
    }

    public static Icon getHyperlinkIcon() {
        // The same lazy load written over several lines; it behaves like the one-line getters.
        if (hyperlinkIcon == null) {
            hyperlinkIcon = loadIcon("HyperlinkIcon");
        }
        return hyperlinkIcon;
    }

    public static Icon getBrowserIcon() {
        if (browserIcon == null) {
            browserIcon = loadIcon("BrowserIcon");
        }
        return browserIcon;
    }

    /**
     * Shared by all icon loads; it stays null until loadIcon first gets a bundle from
     * ResourceLoader, and this class never resets it afterwards.
     */
    private static MultiResourceBundle resources = null;
}
