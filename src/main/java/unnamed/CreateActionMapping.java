/*
 * Maps UCreateAction elements to the XMI tag CreateAction. registerRules tells the shared digester
 * to build a UCreateActionImp for that tag at any depth, then adds the rules common to model
 * elements and to actions.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCreateAction;

public class CreateActionMapping extends ActionXmi {
    private UCreateAction element;
    public static Class createActionImplClass;

    public CreateActionMapping(UCreateAction action) {
        super(action);
        this.element = action;
        this.elementTag = "CreateAction";
    }

    public static void registerRules() {
        Class ruleClass = null;
        // The class is loaded by name on the first call only and then reused from the static
        // field.
        ruleClass = createActionImplClass == null ? (createActionImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCreateActionImp")) : createActionImplClass;
        digester.addObjectCreate("!*/" + "CreateAction", ruleClass);
        ModelElementXmiWriter.addCommonRules("CreateAction");
        ActionXmi.addCommonRules("CreateAction");
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error, so rule registration fails unchecked.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
