/*
 * Saves and loads destroy actions in XMI. The constructor sets the element tag. registerRules
 * makes the shared Digester create an object for each DestroyAction element and apply the
 * model-element and action rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDestroyAction;

public class DestroyActionXmi extends ActionXmi {

    private UDestroyAction element;

    /**
     * コンストラクタ
     */
    public DestroyActionXmi(UDestroyAction element) {
        super(element);
        this.element = element;
        // Must match the "DestroyAction" pattern registered below, so written elements are read
        // back.
        elementTag = "DestroyAction";
    }

    /**
     * 登録
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/DestroyAction",
                DestroyActionImplClass == null ? DestroyActionImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDestroyActionImp")
                        : DestroyActionImplClass);
        ModelElementXmiWriter.addCommonRules("DestroyAction");
        ActionXmi.addCommonRules("DestroyAction");
    }

    public static Class DestroyActionImplClass;

    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError e = new NoClassDefFoundError(ex.getMessage());

            throw e;
        }
    }

}
