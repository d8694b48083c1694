/*
 * Creates object, component-instance and node-instance model elements inside a given namespace and
 * sets presentation visibility defaults for them. Each create method wraps the EntityStore in a
 * Simple* helper, asks it to create the element under parent, then names it through the same
 * helper. Unnamed creations take their name from a per-kind counter on the current project,
 * reached through AppContext, and the call increments it; the apply methods copy boolean settings
 * from AppContext.toolHolder onto a presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponentInstance;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleNodeInstance;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleObject;

public class InstanceFactory {

    public static UComponentInstance createComponentInstance(EntityStore store, UNamespace parent) {
        SimpleComponentInstance simpleInstance = new SimpleComponentInstance(store);
        UComponentInstance instance = simpleInstance.createComponentInstance(parent);
        // Post-increment puts the current counter value in the name: with componentInstanceNum at
        // 3 the name is ComponentInstance3 and the counter becomes 4, so repeated calls give
        // distinct names within one project.
        simpleInstance.setName("ComponentInstance" + AppContext.projectController.getProject().componentInstanceNum++);
        return instance;
    }

    public static UNodeInstance createNodeInstance(EntityStore store, UNamespace parent) {
        SimpleNodeInstance simpleInstance = new SimpleNodeInstance(store);
        UNodeInstance instance = simpleInstance.createNodeInstance(parent);
        simpleInstance.setName("NodeInstance" + AppContext.projectController.getProject().nodeInstanceNum++);
        return instance;
    }

    /**
     * Names follow the same counter scheme as component instances, using objectNum.
     */
    public static UObject createObject(EntityStore store, UNamespace parent) {
        SimpleObject simpleObject = new SimpleObject(store);
        UObject object = simpleObject.createObject(parent);
        simpleObject.setName("Object" + AppContext.projectController.getProject().objectNum++);
        return object;
    }

    /**
     * Unlike createObject, the caller's name is used as given and the project's objectNum counter
     * is left unchanged.
     */
    public static UObject createNamedObject(EntityStore store, UNamespace parent, String name) {
        SimpleObject simpleObject = new SimpleObject(store);
        UObject object = simpleObject.createObject(parent);
        simpleObject.setName(name);
        return object;
    }

    /** Same as createNamedObject. */
    public static UObject createInstance(EntityStore store, UNamespace parent, String name) {
        return createNamedObject(store, parent, name);
    }

    /**
     * Five settings map onto five flags: instance name, type (class name), all attribute links,
     * attribute values, and attributes without a value.
     */
    public static void applyObjectClassDefaults(IObjectClassPresentation object) {
        object.setInstanceNameVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.instance.name_visibility"));
        object.setInstanceTypeVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.instance.classname_visibility"));
        object.setAllAttributeVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.instance.attributeLink_visibility"));
        object.setValueVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.instance.attributeLink_value_visibility"));
        object.setNoValueAttributeVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.instance.noValueAttributeLink_visibility"));
    }

    /**
     * Component and node instances only get name and type visibility, each from its own settings
     * prefix.
     */
    public static void applyComponentInstanceDefaults(IComponentInstancePresentation component) {
        component.setInstanceNameVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.componentInstance.name_visibility"));
        component.setInstanceTypeVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.componentInstance.type_visibility"));
    }

    public static void applyNodeInstanceDefaults(INodeInstancePresentation node) {
        node.setInstanceNameVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.nodeInstance.name_visibility"));
        node.setInstanceTypeVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.nodeInstance.type_visibility"));
    }
}
