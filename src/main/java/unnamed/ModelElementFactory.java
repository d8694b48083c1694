/*
 * Creates UML model elements in a given entity store under an owner namespace, and copies display
 * settings onto class and object presentations. Each create method wraps the store in a Simple
 * helper for the element kind, creates the element under the owner, names it through the same
 * helper and returns the element. When no name is supplied, the name is a kind prefix plus a
 * per-kind counter on the current project. The counter is read and then incremented, so every
 * generated name moves that counter forward. The apply methods read boolean settings from
 * AppContext.toolHolder and copy each one onto the matching presentation setter.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActor;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleArtifact;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponent;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleNode;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;

/**
 *
 * データモデル要素を生成。
 *
 */
public class ModelElementFactory {

    /**
     * A null name is replaced by "Class" plus classNum, which is then incremented: a counter of 3
     * yields "Class3" and leaves 4. A non-null name is used as given and the counter is left
     * alone.
     */
    public static UClassifier createClass(
            EntityStore store, UNamespace owner, String name) {

        SimpleClass simple = new SimpleClass(store);
        UClassifier classifier = simple.createClass(owner);
        if (name == null) {
            name =
                    "Class" + AppContext.projectController.getProject().classNum++;
        }
        simple.setName(name);
        return classifier;
    }

    /**
     * A name is always generated from componentNum, so every call advances that counter.
     * createNamedComponent is the variant that takes a caller's name.
     */
    public static UComponent createComponent(EntityStore store, UNamespace owner) {

        SimpleComponent simple = new SimpleComponent(store);
        UComponent component = simple.createComponent(owner);
        String name =
                "Component" + AppContext.projectController.getProject().componentNum++;
        simple.setName(name);
        return component;
    }

    /**
     * The caller's name is set as given and no project counter is read or changed.
     */
    public static UComponent createNamedComponent(
            EntityStore store,
            UNamespace owner,
            String name) {

        SimpleComponent simple = new SimpleComponent(store);
        UComponent component = simple.createComponent(owner);
        simple.setName(name);
        return component;
    }

    /**
     * Creates a class, as createClass does, but its name comes from classifierNum. That counter is
     * separate from the classNum that createClass uses, so the two series are numbered
     * independently.
     */
    public static UClassifier createDefaultClassifier(
            EntityStore store,
            UNamespace owner) {

        SimpleClass simple = new SimpleClass(store);
        UClassifier classifier = simple.createClass(owner);
        String name =
                "Classifier" + AppContext.projectController.getProject().classifierNum++;
        simple.setName(name);
        return classifier;
    }

    /**
     * Same as createDefaultClassifier with the caller's name, so classifierNum does not move.
     */
    public static UClassifier createNamedClassifier(
            EntityStore store,
            UNamespace owner,
            String name) {

        SimpleClass simple = new SimpleClass(store);
        UClassifier classifier = simple.createClass(owner);
        simple.setName(name);
        return classifier;
    }

    /**
     * Each call advances artifactNum. createNamedArtifact leaves it unchanged.
     */
    public static UArtifact createArtifact(EntityStore store, UNamespace owner) {

        SimpleArtifact simple = new SimpleArtifact(store);
        UArtifact artifact = simple.createArtifact(owner);
        String name =
                "Artifact" + AppContext.projectController.getProject().artifactNum++;
        simple.setName(name);
        return artifact;
    }

    public static UArtifact createNamedArtifact(
            EntityStore store,
            UNamespace owner,
            String name) {

        SimpleArtifact simple = new SimpleArtifact(store);
        UArtifact artifact = simple.createArtifact(owner);
        simple.setName(name);
        return artifact;
    }

    /**
     * Each call advances nodeNum. createNamedNode leaves it unchanged.
     */
    public static UNode createNode(EntityStore store, UNamespace owner) {

        SimpleNode simple = new SimpleNode(store);
        UNode node = simple.createNode(owner);
        String name =
                "Node" + AppContext.projectController.getProject().nodeNum++;
        simple.setName(name);
        return node;
    }

    public static UNode createNamedNode(
            EntityStore store,
            UNamespace owner,
            String name) {

        SimpleNode simple = new SimpleNode(store);
        UNode node = simple.createNode(owner);
        simple.setName(name);
        return node;
    }

    /**
     * Follows the same rule as createClass: only a null name draws "Actor" plus actorNum and
     * increments that counter.
     */
    public static UClassifier createActor(
            EntityStore store, UNamespace owner, String name) {

        SimpleActor simple = new SimpleActor(store);
        UClassifier classifier = simple.createActor(owner);
        if (name == null) {
            name =
                    "Actor" + AppContext.projectController.getProject().actorNum++;
        }
        simple.setName(name);
        return classifier;
    }

    /**
     * Only a null name draws "Interface" plus interfaceNum and increments that counter.
     */
    public static UClassifier createInterface(
            EntityStore store, UNamespace owner, String name) {

        SimpleInterface simple = new SimpleInterface(store);
        UClassifier classifier = simple.createInterface(owner);
        if (name == null) {
            name =
                    "Interface" + AppContext.projectController.getProject().interfaceNum++;
        }
        simple.setName(name);
        return classifier;
    }

    /**
     * Creates a plain classifier and adds the "entity" stereotype before naming it. Entity,
     * boundary and control elements each keep their own counter.
     */
    public static UClassifier createEntity(EntityStore store, UNamespace owner) {

        SimpleClassifier simple = new SimpleClassifier(store);
        UClassifier classifier = simple.createClassifier(owner);
        simple.addStereotype("entity");
        String name =
                "Entity" + AppContext.projectController.getProject().entityNum++;
        simple.setName(name);
        return classifier;
    }

    /**
     * Same as createEntity with the "boundary" stereotype, numbered from the project's boudaryNum
     * counter.
     */
    public static UClassifier createBoundary(EntityStore store, UNamespace owner) {

        SimpleClassifier simple = new SimpleClassifier(store);
        UClassifier classifier = simple.createClassifier(owner);
        simple.addStereotype("boundary");
        String name =
                "Boundary" + AppContext.projectController.getProject().boudaryNum++;
        simple.setName(name);
        return classifier;
    }

    /**
     * Same as createEntity with the "control" stereotype, numbered from controlNum.
     */
    public static UClassifier createControl(EntityStore store, UNamespace owner) {

        SimpleClassifier simple = new SimpleClassifier(store);
        UClassifier classifier = simple.createClassifier(owner);
        simple.addStereotype("control");
        String name =
                "Control" + AppContext.projectController.getProject().controlNum++;
        simple.setName(name);
        return classifier;
    }

    /**
     * Only a null name draws "UseCase" plus useCaseNum. The UUseCase is returned through the
     * UClassifier return type.
     */
    public static UClassifier createUseCase(
            EntityStore store, UNamespace owner, String name) {

        SimpleUseCase simple = new SimpleUseCase(store);
        UUseCase useCase = simple.createUseCase(owner);
        if (name == null) {
            name =
                    "UseCase" + AppContext.projectController.getProject().useCaseNum++;
        }
        simple.setName(name);
        return useCase;
    }

    public static UClassifier createClassifierRole(
            EntityStore store,
            UNamespace owner,
            UClassifier base) {

        SimpleClassifierRole simple = new SimpleClassifierRole(store);
        UClassifierRole role = simple.createClassifierRole(owner, base);
        // The name stays empty, and classifierRoleNum does not move, when the base is a use case
        // or a subsystem. Any other base, including null (instanceof is false for null), gets
        // "object" plus the counter, for example "object0" with the counter left at 1.
        String name = "";
        if (!(base instanceof UUseCase) && !(base instanceof USubsystem)) {
            name = "object" + AppContext.projectController.getProject().classifierRoleNum++;
        }
        simple.setName(name);
        return role;
    }

    public static UClassifier createNamedClassifierRole(
            EntityStore store,
            UNamespace owner,
            UClassifier base,
            String name) {

        // The role is created for the given base and takes the caller's name unchanged. Unlike
        // createClassifierRole, no base type gets an empty name here.
        SimpleClassifierRole simple = new SimpleClassifierRole(store);
        UClassifierRole role = simple.createClassifierRole(owner, base);
        simple.setName(name);
        return role;
    }

    /**
     * クラス設定値の適用。
     */
    public static void applyClassifierDefaults(IClassifierPresentation presen) {

        // Eleven settings under uml.class keys are copied, five for attributes and six for
        // operations. A single local is reused for each, and each value goes straight to the
        // matching setter on the presentation.
        boolean defaultValue;
        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.attribute_visibility");
        presen.setAllAttributeVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.attribute_type_visibility");
        presen.setAttributeTypeVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.attribute_initial_value_visibility");
        presen.setAttributeInitValueVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.attribute_stereotype_visibility");
        presen.setAttributeStereotypeVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.attribute_constraint_visibility");
        presen.setAttributeConstraintVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.method_visibility");
        presen.setAllOperationVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.method_param_visibility");
        presen.setParameterVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.method_param_type_visibility");
        presen.setParameterTypeVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.method_return_type_visibility");
        presen.setReturnTypeVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.method_stereotype_visibility");
        presen.setOperationStereotypeVisibility(defaultValue);

        defaultValue =
                AppContext.toolHolder.getBooleanWithDefault("uml.class.method_constraint_visibility");
        presen.setOperationConstraintVisibility(defaultValue);
    }

    /**
     * 設定値を適用
     */
    public static void applyObjectDefaults(IObjectPresentation pobj) {

        boolean defaultValue;

        // Classifier role presentations take their name and base visibility from the
        // uml.classifierRole keys. Every other object presentation takes them from the uml.object
        // keys, so the two kinds can be configured separately.
        if (pobj instanceof IClassifierRolePresentation) {
            IClassifierRolePresentation role  = (IClassifierRolePresentation) pobj;
            defaultValue =
                    AppContext.toolHolder.getBooleanWithDefault("uml.classifierRole.name_visibility");
            role.setNameVisibility(defaultValue);

            defaultValue =
                    AppContext.toolHolder.getBooleanWithDefault("uml.classifierRole.classname_visibility");
            role.setBaseVisibility(defaultValue);
        } else {
            defaultValue =
                    AppContext.toolHolder.getBooleanWithDefault("uml.object.name_visibility");
            pobj.setNameVisibility(defaultValue);

            defaultValue =
                    AppContext.toolHolder.getBooleanWithDefault("uml.object.classname_visibility");
            pobj.setBaseVisibility(defaultValue);
        }
    }

}
