package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReturnAction;

/**
 * XMI mapping for a return action, written under the "ReturnAction" tag. registerRules adds a
 * digester rule that creates the implementation class for each matching element, then the shared
 * model element and action rules.
 */
public class ReturnActionElement extends ActionXmi {
    private UReturnAction element;
    private static Class returnActionClass;

    public ReturnActionElement(UReturnAction element) {
        super(element);
        this.element = element;
        elementTag = "ReturnAction";
    }

    public static void registerRules() {
        // The implementation class is loaded once and kept in the static field; a missing class
        // becomes a NoClassDefFoundError from loadClass.
        digester.addObjectCreate("!*/ReturnAction",  returnActionClass == null ?  returnActionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReturnActionImp") : returnActionClass);
        ModelElementXmiWriter.addCommonRules("ReturnAction");
        ActionXmi.addCommonRules("ReturnAction");
    }

    public static Class loadClass(String s) {
        try {
        	return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
        	throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
