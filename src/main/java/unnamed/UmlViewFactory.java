/*
 * Picks the XmiElementWriter for a UML element, or null when that kind of element gets none.
 * createView is the entry point. It sorts elements into six broad kinds and sends model elements
 * to createModelElementView, which hands off to the feature, namespace, relationship, package and
 * classifier helpers. Each helper walks an if/else chain in which the first matching type wins, so
 * a subtype must be tested before its supertype. Type tests go through TypeChecker.isInstance
 * against Class objects kept in static fields; loadClass fills each field the first time it is
 * needed, and later calls reuse it. A dependency or usage gets a writer only when its first client
 * and first supplier also get writers from createView and the pair passes an end-kind check.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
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
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UElementReference;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;

/**
 * Chooses the writer for each kind of UML element; kinds without a writer yield null.
 */
public class UmlViewFactory extends XmiElementWriterFactory {
    /**
     * Each field below caches the Class of one UML type. A field stays null until a check first
     * evaluates `field == null ? field = loadClass(...) : field`, and that check both assigns and
     * uses the field. The fields are static, so every factory instance shares them. Several fields
     * are read in more than one method, among them classifierClass, packageClass, componentClass,
     * nodeClass, useCaseClass, subsystemClass and associationClassClass, and whichever method runs
     * first loads them.
     */
    public static Class modelElementClass;
    public static Class taggedValueClass;
    public static Class elementResidenceClass;
    public static Class argumentClass;
    public static Class elementReferenceClass;
    public static Class elementOwnershipClass;
    public static Class associationEndClass;
    public static Class stereotypeClass;
    public static Class featureClass;
    public static Class parameterClass;
    public static Class namespaceClass;
    public static Class relationshipClass;
    public static Class stateMachineClass;
    public static Class linkClass;
    public static Class linkObjectClass;
    public static Class instanceClass;
    public static Class attributeLinkClass;
    public static Class extensionPointClass;
    public static Class linkEndClass;
    public static Class stateVertexClass;
    public static Class eventClass;
    public static Class guardClass;
    public static Class transitionClass;
    public static Class partitionClass;
    public static Class interactionClass;
    public static Class messageClass;
    public static Class actionClass;
    public static Class stimulusClass;
    public static Class commentClass;
    public static Class constraintClass;
    public static Class generalizableElementClass;
    public static Class associationEndRoleClass;
    public static Class classifierClass;
    public static Class packageClass;
    public static Class collaborationClass;
    public static Class subsystemClass;
    public static Class modelClass;
    public static Class associationClass;
    public static Class associationRoleClass;
    public static Class associationClassClass;
    public static Class dependencyClass;
    public static Class usageClass;
    public static Class generalizationClass;
    public static Class extendClass;
    public static Class includeClass;
    public static Class componentClass;
    public static Class nodeClass;
    public static Class useCaseClass;
    public static Class behavioralFeatureClass;
    public static Class operationClass;
    public static Class receptionClass;
    public static Class methodClass;
    public static Class attributeClass;
    public static Class dataTypeClass;
    public static Class primitiveClass;
    public static Class enumerationClass;
    public static Class artifactClass;
    public static Class classifierInStateClass;
    public static Class classifierRoleClass;
    public static Class signalClass;
    public static Class coreDataTypeClass;

    /**
     * Recognizes six kinds and tests them in a fixed order. UModelElement comes first, so a model
     * element never reaches the other five tests. An element that matches none of the six leaves
     * result at null, and that null is returned.
     */
    public XmiElementWriter createView(UElement element) {
        XmiElementWriter result = null;
        // The conditional calls loadClass only while the cached field is still null and stores the
        // result in the field. From then on every call reads the field and skips Class.forName,
        // which is why the assignment sits inside the condition.
        if (TypeChecker.isInstance(element,
                modelElementClass == null ?
                modelElementClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"
                ) :
                modelElementClass
                )) {
            // Most of the element tree goes through here, and its helpers may themselves return
            // null.
            result = createModelElementView(element);
        } else if (TypeChecker.isInstance(element,
                taggedValueClass == null ?
                taggedValueClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue"
                ) :
                taggedValueClass
                )) {
            result = createTaggedValueView(element);
        } else if (TypeChecker.isInstance(element,
                elementResidenceClass == null ?
                elementResidenceClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence") :
                elementResidenceClass)) {
            // The cast happens here, unlike the other branches, which pass the UElement on and
            // cast inside the helper.
            result = createResidenceView((UElementResidence) element);
        } else if (TypeChecker.isInstance(element,
                argumentClass == null ?
                argumentClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument"
                ) :
                argumentClass
                )) {
            // createArgumentView returns null for every argument, so an argument gets no writer.
            result = createArgumentView(element);
        } else if (TypeChecker.isInstance(element,
                elementReferenceClass == null ?
                elementReferenceClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.ModelManagement.UElementReference"
                ) :
                elementReferenceClass
                )) {
            // The helper casts to UElementReference, which matches the test that led here.
            result = createReferenceView(element);
        } else if (TypeChecker.isInstance(element,
                elementOwnershipClass == null ?
                elementOwnershipClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership"
                ) :
                elementOwnershipClass
                )) {
            // Reached only when every earlier test failed. An element of none of the six kinds
            // falls through with result still null.
            result = createOwnershipView(element);
        }

        return result;
    }

    /**
     * Wraps the residence directly. createView has already checked the type and cast it.
     */
    public XmiElementWriter createResidenceView(UElementResidence residence) {
        return new ElementResidenceXmi(residence);
    }

    /**
     * Only createView calls this, after the UModelElement test. The chain below is ordered: each
     * branch either builds a writer, delegates to a narrower helper, or sets null on purpose to
     * suppress that kind. Only an element that matches no test reaches the ModelElementXmiWriter
     * fallback.
     */
    public XmiElementWriter createModelElementView(UElement element) {
        XmiElementWriter view = null;
        if (TypeChecker.isInstance(element,
                associationEndClass == null ?
                associationEndClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd"
                ) :
                associationEndClass
                )) {
            // Delegated so that association end roles can be filtered out before an
            // AssociationEndWriter is built.
            view = createAssociationEndView((UAssociationEnd) element);
        } 
        else if (TypeChecker.isInstance(element,
                stereotypeClass == null ?
                stereotypeClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype"
                ) :
                stereotypeClass
                )) {
            // Stereotypes are tested before namespaces and relationships, so a stereotype is never
            // sent to those helpers.
            view = new StereotypeXmi((UStereotype) element);
        } else if (TypeChecker.isInstance(element,
                featureClass == null ?
                featureClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UFeature") :
                featureClass
                )) {
            // createFeatureView splits features into behavioral, structural and other kinds.
            view = createFeatureView(element);
        } else if (TypeChecker.isInstance(element,
                parameterClass == null ?
                parameterClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UParameter") :
                parameterClass
                )) {
            // Parameters get their own writer and are not treated as features.
            view = new ParameterWriter((UParameter) element);
        } else if (TypeChecker.isInstance(element,
                namespaceClass == null ?
                namespaceClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace") :
                namespaceClass
                )) {
            // Namespaces, which include classifiers and packages, go to createNamespaceView.
            // Because this test comes before the generalizable-element test, any element that
            // matches UNamespace never gets GeneralizableElementXmi.
            view = createNamespaceView(element);
        } else if (TypeChecker.isInstance(element,
                relationshipClass == null ?
                relationshipClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.URelationship"
                ) :
                relationshipClass
                )) {
            // Relationships go to createRelationshipView. For dependencies and usages, that helper
            // also checks both ends.
            view = createRelationshipView(element);
        } else if (TypeChecker.isInstance(element,
                stateMachineClass == null ?
                stateMachineClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine"
                ) :
                stateMachineClass
                )) {
            // createStateMachineView returns null for every state machine.
            view = createStateMachineView(element);
        } else if (TypeChecker.isInstance(element,
                linkClass == null ?
                linkClass = loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink"
                ) :
                linkClass
                )) {
            // Both the link-object branch and the plain-link branch set null, so any link gets no
            // writer. The inner test still loads linkObjectClass.
            if (TypeChecker.isInstance(element,
                    linkObjectClass == null ?
                    linkObjectClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkObject"
                    ) :
                    linkObjectClass
                    )) {
                view = null;
            } else {
                view = null;
            }
        } else if (TypeChecker.isInstance(element,
                instanceClass == null ?
                instanceClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"
                ) :
                instanceClass
                )) {
            // createInstanceView returns null, so instances get no writer.
            view = createInstanceView(element);
        } else if (TypeChecker.isInstance(element,
                attributeLinkClass == null ?
                attributeLinkClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink"
                ) :
                attributeLinkClass
                )) {
            // Attribute links are matched explicitly and given null, so they do not reach the
            // ModelElementXmiWriter fallback.
            view = null;
        } else if (TypeChecker.isInstance(element,
                extensionPointClass == null ?
                extensionPointClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint"
                ) :
                extensionPointClass
                )) {
            // Extension points are cast here and written by their own writer.
            view = new ExtensionPointXmiWriter((UExtensionPoint) element);
        } else if (TypeChecker.isInstance(element,
                linkEndClass == null ?
                linkEndClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd"
                ) :
                linkEndClass
                )) {
            // Link ends, like links, are suppressed with null.
            view = null;
        } else if (TypeChecker.isInstance(element,
                stateVertexClass == null ?
                stateVertexClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex"
                ) :
                stateVertexClass
                )) {
            // createStateVertexView returns null for every state vertex.
            view = createStateVertexView(element);
        } else if (TypeChecker.isInstance(element,
                eventClass == null ?
                eventClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent"
                ) :
                eventClass
                )) {
            // createEventView returns null for every event.
            view = createEventView(element);
        } else if (TypeChecker.isInstance(element,
                guardClass == null ?
                guardClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard"
                ) :
                guardClass
                )) {
            // Guards, transitions, partitions, interactions, messages and stimuli are each matched
            // and given null. Without these branches they would reach the generic fallback writer.
            view = null;
        } else if (TypeChecker.isInstance(element,
                transitionClass == null ?
                transitionClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"
                ) :
                transitionClass
                )) {
            view = null;
        } else if (TypeChecker.isInstance(element,
                partitionClass == null ?
                partitionClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition"
                ) :
                partitionClass
                )) {
            view = null;
        } else if (TypeChecker.isInstance(element,
                interactionClass == null ?
                interactionClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction"
                ) :
                interactionClass
                )) {
            view = null;
        } else if (TypeChecker.isInstance(element,
                messageClass == null ?
                messageClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage"
                ) :
                messageClass
                )) {
            view = null;
        } else if (TypeChecker.isInstance(element,
                actionClass == null ?
                actionClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction"
                ) :
                actionClass
                )) {
            // createActionView returns null for every action.
            view = createActionView(element);
        } else if (TypeChecker.isInstance(element,
                stimulusClass == null ?
                stimulusClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus"
                ) :
                stimulusClass
                )) {
            view = null;
        } else if (TypeChecker.isInstance(element,
                commentClass == null ?
                commentClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UComment"
                ) :
                commentClass
                )) {
            // comments are written only when the Rose presentation option is on
            if (AppContext.toolHolder.getBooleanWithDefault(
                    "file.import_export_xmi_with_presentation_for_rose")) {

                view = new CommentXmiSaver((UComment) element);
            } else {
                // With the option false, the comment still matched this branch, so it gets null
                // and does not reach the constraint or fallback branches.
                view = null;
            }
        } else if (TypeChecker.isInstance(element,
                constraintClass == null ?
                constraintClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint"
                ) :
                constraintClass
                )) {
            // Constraints are tested before generalizable elements, so a constraint always gets
            // ConstraintWriter.
            view = new ConstraintWriter((UConstraint) element);
        } else if (TypeChecker.isInstance(element,
                generalizableElementClass == null ?
                generalizableElementClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement"
                ) :
                generalizableElementClass
                )) {
            // Reached only by generalizable elements that failed every earlier test, including the
            // namespace and relationship tests.
            view = new GeneralizableElementXmi((UGeneralizableElement) element);
        } else {
            // createView calls this only for elements that passed the UModelElement test. A direct
            // call with any other element that gets this far fails on this cast with
            // ClassCastException.
            view = new ModelElementXmiWriter((UModelElement) element);
        }

        return view;
    }

    /**
     * createView has already tested the type, so this cast matches it. The same holds for the
     * reference and tagged-value helpers below.
     */
    public XmiElementWriter createOwnershipView(UElement element) {
        return new ElementOwnershipMapping((UElementOwnership) element);
    }

    public XmiElementWriter createReferenceView(UElement element) {
        return new ElementReferencePresenter((UElementReference) element);
    }

    /**
     * Returns null for every argument it is given.
     */
    public XmiElementWriter createArgumentView(UElement element) {
        return null;
    }

    public XmiElementWriter createTaggedValueView(UElement element) {
        return new TaggedValueXmiHandler((UTaggedValue) element);
    }

    /**
     * Returns null for every action it is given.
     */
    public XmiElementWriter createActionView(UElement element) {
        return null;
    }

    /**
     * Splits association ends into collaboration roles, which get no writer, and all other ends,
     * which get an AssociationEndWriter.
     */
    public XmiElementWriter createAssociationEndView(UAssociationEnd end) {
        if (TypeChecker.isInstance(end,
                associationEndRoleClass == null ?
                associationEndRoleClass =
                    loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole"
                ) :
                associationEndRoleClass
                )) {
            // An association end role returns null here, so the model-element chain returns null
            // for it as well.
            return null;
        } else {
            return new AssociationEndWriter(end);
        }
    }

    public XmiElementWriter createEventView(UElement element) {
        return null;
    }

    public XmiElementWriter createStateVertexView(UElement element) {
        return null;
    }

    public XmiElementWriter createInstanceView(UElement element) {
        return null;
    }

    /**
     * Classifiers are tested first, then packages, then collaborations. Any other namespace gets a
     * NamespaceWriter.
     */
    public XmiElementWriter createNamespaceView(UElement element) {
        XmiElementWriter view = null;
        if (TypeChecker.isInstance(element,
                classifierClass == null ?
                classifierClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") :
                classifierClass
                )) {
            // createClassifierView makes the finer choices by data type, component, node, use case
            // and stereotype.
            view = createClassifierView(element);
        } else if (TypeChecker.isInstance(element,
                packageClass == null ?
                packageClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.ModelManagement.UPackage"
                ) :
                packageClass
                )) {
            // createPackageView tells subsystems, nested models, root models and plain packages
            // apart.
            view = createPackageView(element);
        } else if (TypeChecker.isInstance(element,
                collaborationClass == null ?
                collaborationClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration"
                ) :
                collaborationClass
                )) {
            // Collaborations are suppressed with null.
            view = null;
        } else {
            view = new NamespaceWriter((UNamespace) element);
        }

        return view;
    }

    /**
     * Subsystems and plain packages both get PackageMapping. A model gets PackageMapping or
     * ModelPresenter depending on whether it has an owning namespace.
     */
    public XmiElementWriter createPackageView(UElement element) {
        XmiElementWriter view = null;
        if (TypeChecker.isInstance(element,
                subsystemClass == null ?
                subsystemClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.ModelManagement.USubsystem") :
                subsystemClass
                )) {
            // The subsystem case leads to the same writer as the final else branch.
            view = new PackageMapping((UPackage) element);
        } else if (TypeChecker.isInstance(element,
                modelClass == null ?
                modelClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.ModelManagement.UModel") :
                modelClass
                )) {
            // a nested model is written like a package
            if (((UModel) element).getNamespace() != null) {
                view = new PackageMapping((UPackage) element);
            } else {
                // A model whose getNamespace() is null is the root of the tree, and only a root
                // model gets ModelPresenter.
                view = new ModelPresenter((UModel) element);
            }
        } else {
            // Any package that is neither a subsystem nor a model.
            view = new PackageMapping((UPackage) element);
        }

        return view;
    }

    /**
     * Returns null for every state machine it is given.
     */
    public XmiElementWriter createStateMachineView(UElement element) {
        return null;
    }

    /**
     * Associations are tested first, then dependencies, generalizations, extends and includes. Any
     * other relationship gets RelationshipRules.
     */
    public XmiElementWriter createRelationshipView(UElement element) {
        XmiElementWriter view = null;
        if (TypeChecker.isInstance(element,
                associationClass == null ?
                associationClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation") :
                associationClass
                )) {
            // Association roles are tested before association classes. A role gets null and never
            // reaches AssociationRule.
            if (TypeChecker.isInstance(element,
                    associationRoleClass == null ?
                    associationRoleClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole"
                    ) :
                    associationRoleClass
                    )) {
                view = null;
            } else if (TypeChecker.isInstance(element,
                    associationClassClass == null ?
                    associationClassClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass"
                    ) :
                    associationClassClass
                    )) {
                // An association class comes here when it is reached as an association.
                // createClassifierView also builds the same writer when it is reached as a
                // classifier.
                view = new AssociationClassRules((UAssociationClass) element);
            } else {
                view = new AssociationRule((UAssociation) element);
            }
        } else if (TypeChecker.isInstance(element,
                dependencyClass == null ?
                dependencyClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UDependency"
                ) :
                dependencyClass
                )) {
            // UUsage is a kind of dependency and is tested first, so a usage never reaches the
            // plain-dependency check.
            if (TypeChecker.isInstance(element,
                    usageClass == null ?
                    usageClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.Core.UUsage"
                    ) :
                    usageClass
                    )) {
                // A usage that fails isRenderableUsage leaves view null. It does not fall back to
                // DependencyPresenter.
                if (isRenderableUsage((UUsage) element)) {
                    view = new RealizeStereotypeWriter((UUsage) element);
                }
            } else if (isRenderableDependency((UDependency) element)) {
                // A dependency that fails isRenderableDependency likewise returns null.
                view = new DependencyPresenter((UDependency) element);
            }
        } else if (TypeChecker.isInstance(element,
                generalizationClass == null ?
                generalizationClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"
                ) :
                generalizationClass
                )) {
            // Generalizations, extends and includes each get their own writer. None of them is
            // checked for renderable ends.
            view = new GeneralizationXmlWriter((UGeneralization) element);
        } else if (TypeChecker.isInstance(element, extendClass == null ? extendClass =
                loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend") : extendClass)) {
            view = new ExtendElementXmi((UExtend) element);
        } else if (TypeChecker.isInstance(element,
                includeClass == null ? includeClass =
                loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude") : includeClass)) {
            view = new IncludeElementHandler(
                    (UInclude) element);
        } else {
            // The fallback cast relies on the earlier URelationship test that led to this helper.
            view = new RelationshipRules((URelationship) element);
        }

        return view;
    }

    /**
     * Looks only at the first client and the first supplier. If either list is empty, the answer
     * is false at once, so get(0) is never reached. For example, a usage from a plain class to
     * another plain class is true when both get writers, and false if either end is a component,
     * node or use case.
     */
    private boolean isRenderableUsage(UUsage usage) {
        List clients = usage.getClient();
        List suppliers = usage.getSupplier();
        if ((clients.size() < 1) || (suppliers.size() < 1)) {
            return false;
        }

        UModelElement client = (UModelElement) clients.get(0);
        UModelElement supplier = (UModelElement) suppliers.get(0);
        // Calls createView on each end just to see whether it returns null; the writers built here
        // are then dropped. An end whose kind has no writer, such as a classifier role, makes the
        // usage unrenderable.
        if ((createView(client) != null)
                && (createView(supplier) != null)
                && isNonDeployableEnds(client, supplier)) {

            return true;
        }
        return false;
    }

    /**
     * The `? false : true` negates the whole disjunction. The result is true only when neither end
     * is a component, a node or a use case. If the client is a UComponent, the first operand is
     * true and the method returns false.
     */
    private boolean isNonDeployableEnds(UModelElement client,
            UModelElement supplier) {

        // The operand order matters. The first test of each type loads componentClass, nodeClass
        // or useCaseClass, and the operand after it reads that field. That later operand runs only
        // after the loading operand has been evaluated, so reordering them could pass a field
        // before it is loaded.
        return (TypeChecker.isInstance(client,
                componentClass == null ?
                componentClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"
                ) :
                componentClass)
                || TypeChecker.isInstance(supplier, componentClass) ||
                TypeChecker.isInstance(supplier, nodeClass == null ? nodeClass =
                loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode"
                ) : nodeClass) ||
                TypeChecker.isInstance(client, nodeClass)
                || TypeChecker.isInstance(supplier, useCaseClass == null ? useCaseClass =
                loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase"
                ) : useCaseClass)
                || TypeChecker.isInstance(client, useCaseClass)) ? false
                : true;
    }

    /**
     * Uses the same end selection and the same createView test as isRenderableUsage, but applies
     * isValidDependencyEnds in place of the non-deployable check.
     */
    private boolean isRenderableDependency(UDependency dependency) {
        List clients = dependency.getClient();
        List suppliers = dependency.getSupplier();
        if ((clients.size() < 1) || (suppliers.size() < 1)) {
            return false;
        }

        UModelElement client = (UModelElement) clients.get(0);
        UModelElement supplier = (UModelElement) suppliers.get(0);
        // The && stops at the first failure, so isValidDependencyEnds runs only when both ends
        // produce writers.
        if ((createView(client) != null)
                && (createView(supplier) != null)
                && isValidDependencyEnds(client, supplier)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both ends must be packages, or both classifiers of the same kind
     * with respect to use case, component and node.
     */
    private boolean isValidDependencyEnds(UModelElement client,
            UModelElement supplier) {
        // This outer test holds only when neither end is a package. If exactly one end is a
        // package, this test and the both-packages else-if below both fail, and the method returns
        // false. A class depending on a package gives false. Two packages give true.
        if (!TypeChecker.isInstance(client,
                packageClass == null ?
                packageClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.ModelManagement.UPackage"
                ) :
                packageClass)
                && !TypeChecker.isInstance(supplier, packageClass)) {
            // When neither end is a package, both must be classifiers. A classifier paired with
            // some other kind of non-package element skips this block and ends at the final false.
            if (TypeChecker.isInstance(client,
                    classifierClass == null ?
                    classifierClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"
                    ) :
                    classifierClass)
                    && TypeChecker.isInstance(supplier,classifierClass)) {
                // Each pair of operands flags a mismatch in one type: the client is a use case,
                // component or node and the supplier is not, or the other way round. A use case
                // depending on a use case passes. A class depending on a component fails on the
                // component pair.
                if ((TypeChecker.isInstance(client,
                        useCaseClass == null ?
                        useCaseClass =
                        loadClass(
                        "JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase"
                        ) :
                        useCaseClass
                        )
                        && !TypeChecker.isInstance(supplier,useCaseClass))
                        || (TypeChecker.isInstance(supplier,useCaseClass)
                        && !TypeChecker.isInstance(client,useCaseClass))
                        || (TypeChecker.isInstance(client,
                                componentClass == null ?
                                componentClass =
                                loadClass(
                                "JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"
                        ) :
                        componentClass)
                        && !TypeChecker.isInstance(supplier,componentClass)
                        )
                        || (TypeChecker.isInstance(supplier,componentClass)
                        && !TypeChecker.isInstance(client,componentClass))
                        || (TypeChecker.isInstance(client,
                                nodeClass == null ?
                                nodeClass =
                                loadClass(
                                "JP.co.obnevio.caddies.uml.Foundation.Core.UNode"
                                ) :
                                nodeClass)
                           && !TypeChecker.isInstance(supplier,nodeClass))
                        || (TypeChecker.isInstance(supplier,nodeClass)
                        && !TypeChecker.isInstance(client,nodeClass))) {
                    return false;
                }
                // Both ends are classifiers that agree on all three types, for example two plain
                // classes or two nodes.
                return true;
            }
        } else if (TypeChecker.isInstance(client, packageClass)
                && TypeChecker.isInstance(supplier, packageClass)) {
            // Two packages are always accepted, without checking their contents.
            return true;
        }
        // Reached for a mixed package pair and for non-package ends that are not both classifiers.
        return false;
    }

    /**
     * Behavioral features are split by operation, reception and method. Structural features are
     * split by attribute. Any other feature gets FeatureXmiWriter.
     */
    public XmiElementWriter createFeatureView(UElement element) {
        XmiElementWriter view = null;
        if (TypeChecker.isInstance(element,
                behavioralFeatureClass == null ?
                behavioralFeatureClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature"
                ) :
                behavioralFeatureClass
                )) {
            if (TypeChecker.isInstance(element,
                    operationClass == null ?
                    operationClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.Core.UOperation"
                    ) :
                    operationClass
                    )) {
                // Operations are tested before methods and receptions, so an operation always gets
                // OperationXmlHandler.
                view = new OperationXmlHandler((UOperation) element);
            } else if (TypeChecker.isInstance(element,
                    receptionClass == null ?
                    receptionClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReception"
                    ) :
                    receptionClass
                    )) {
                // Receptions are suppressed with null.
                view = null;
            } else if (TypeChecker.isInstance(element,
                    methodClass == null ?
                    methodClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.Core.UMethod") :
                    methodClass
                    )) {
                view = new MethodXmi((UMethod) element);
            } else {
                // A behavioral feature that is none of the three subtypes above.
                view = new BehavioralFeaturePresenter((UBehavioralFeature) element);
            }
        } else if (element instanceof UStructuralFeature) {
            // Structural features are found with a plain instanceof, not through TypeChecker, so
            // UStructuralFeature has no cached Class field.
            if (TypeChecker.isInstance(element,
                    attributeClass == null ?
                    attributeClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute"
                    ) :
                    attributeClass
                    )) {
                view = new XmiAttributeRule((UAttribute) element);
            } else {
                view = new StructuralFeaturePresenter((UStructuralFeature) element);
            }
        } else {
            // Reached by features that match neither the behavioral test nor the structural test.
            view = new FeatureXmiWriter((UFeature) element);
        }

        return view;
    }

    /**
     * Branch order decides which writer a classifier gets. The DataTypes UDataType is tested
     * first, then component, subsystem, artifact, node, use case, association class, the three
     * suppressed role and signal kinds, and the Core UDataType. Anything left is chosen by
     * stereotype name.
     */
    public XmiElementWriter createClassifierView(UElement element) {
        XmiElementWriter view = null;
        if (TypeChecker.isInstance(element,
                dataTypeClass == null ?
                dataTypeClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.DataTypes.UDataType"
                ) :
                dataTypeClass
                )) {
            // Primitives and enumerations both get DataTypeWriter. Other data types in this
            // package get ClassifierBaseWriter.
            if (TypeChecker.isInstance(element,
                    primitiveClass == null ?
                    primitiveClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive"
                    ) :
                    primitiveClass
                    )) {
                view = new DataTypeWriter((UDataType) element);
            } else if (TypeChecker.isInstance(element,
                    enumerationClass == null ?
                    enumerationClass =
                    loadClass(
                    "JP.co.obnevio.caddies.uml.Foundation.DataTypes.UEnumeration"
                    ) :
                    enumerationClass
                    )) {
                view = new DataTypeWriter((UDataType) element);
            } else {
                // The cast is to the imported DataTypes UDataType, which is the type tested above.
                view = new ClassifierBaseWriter((UDataType) element);
            }
        } else if (TypeChecker.isInstance(element,
                componentClass == null ?
                componentClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"
                ) :
                componentClass
                )) {
            // Components are tested before nodes and use cases, so a component gets
            // ComponentPresenter.
            view = new ComponentPresenter((UComponent) element);
        } else if (TypeChecker.isInstance(element,
                subsystemClass == null ?
                subsystemClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.ModelManagement.USubsystem"
                ) :
                subsystemClass
                )) {
            // A subsystem reached as a classifier gets the same PackageMapping that
            // createPackageView gives it.
            view = new PackageMapping((UPackage) element);
        } else if (TypeChecker.isInstance(element,
                artifactClass == null ?
                artifactClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact"
                ) :
                artifactClass)) {
            // Artifacts get ClassWriter rather than the stereotype-based choice at the end.
            view = new ClassWriter((UClassifier) element);
        } else if (TypeChecker.isInstance(element,
                nodeClass == null ?
                nodeClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UNode"
                ) :
                nodeClass)) {
            // Nodes and use cases below each get their own writer, and no stereotype is looked at.
            view = new NodeXmiWriter((UNode) element);
        } else if (TypeChecker.isInstance(element,
                useCaseClass == null ?
                useCaseClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase"
                ) :
                useCaseClass)) {
            view = new UseCasePresenter((UUseCase) element);
        } else if (TypeChecker.isInstance(element, associationClassClass == null
                ? associationClassClass = loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass") :
                    associationClassClass)) {
            // The same writer that createRelationshipView builds for an association class.
            view = new AssociationClassRules((UAssociationClass) element);
        } else if (TypeChecker.isInstance(element,
                classifierInStateClass == null ?
                classifierInStateClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState"
                ) :
                classifierInStateClass)) {
            // Classifier-in-state, classifier roles and signals are all suppressed with null.
            view = null;
        } else if (TypeChecker.isInstance(element,
                classifierRoleClass == null ?
                classifierRoleClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole"
                ) :
                classifierRoleClass)) {
            view = null;
        } else if (TypeChecker.isInstance(element,
                signalClass == null ?
                signalClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal"
                ) :
                signalClass)) {
            view = null;
        } else if (TypeChecker.isInstance(element,
                coreDataTypeClass == null ?
                coreDataTypeClass =
                loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UDataType"
                ) :
                coreDataTypeClass)) {
            // This UDataType is the Core type, not the DataTypes type tested at the top, so a
            // classifier reaches this branch only if it failed that first test.
            view = new DataTypeRule(
                    (JP.co.obnevio.caddies.uml.Foundation.Core.UDataType) element);
        } else {
            // Remaining classifiers are chosen by stereotype name, compared ignoring case: "actor"
            // gives ActorXmi and "interface" gives InterfaceDigesterRules. A missing
            // stereotype, a null name or any other name gives ClassHandler.
            UStereotype stereotype = ((UClassifier) element).getStereotype();
            // The stereotype and its name are checked for null separately, and each null case gets
            // ClassHandler.
            if (stereotype != null) {
                String name = stereotype.getNameString();
                if (name != null) {
                    if (name.equalsIgnoreCase("actor")) {
                        view = new ActorXmi((UClassifier)element);
                    } else if (name.equalsIgnoreCase("interface")) {
                        // Returns at once instead of assigning view; the result is the same,
                        // because nothing after the chain changes it.
                        return new InterfaceDigesterRules((UClassifier) element);
                    } else {
                        view = new ClassHandler((UClassifier)element);
                    }
                } else {
                    view = new ClassHandler((UClassifier)element);
                }
            } else {
                view = new ClassHandler((UClassifier)element);
            }
        }

        return view;
    }

    /**
     * Loads and initializes the named class through Class.forName. A ClassNotFoundException
     * becomes a NoClassDefFoundError carrying the same message. Because that is an unchecked
     * Error, callers need no throws clause, and it passes up through every createView call that
     * needed the class.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
