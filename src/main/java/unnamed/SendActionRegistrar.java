/*
 * Registers the digester rules that read a SendAction XMI element. It creates a USendActionImp
 * object, then applies the model-element rules and the action rules shared with other elements. A
 * constructed instance holds one USendAction for the writing side inherited from ActionXmi.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USendAction;

public class SendActionRegistrar extends ActionXmi {

    public SendActionRegistrar(USendAction action) {
        super(action);
        this.element = action;
        elementTag = "SendAction";
    }

    public static void registerRules() {

        String elementName = "SendAction";

        // The implementation class is loaded by name on the first call and cached for later calls.
        digester.addObjectCreate("!*/" + elementName, sendActionImplClass == null ? (sendActionImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USendActionImp")) : sendActionImplClass);

        ModelElementXmiWriter.addCommonRules(elementName);

        ActionXmi.addCommonRules(elementName);

    }

    private USendAction element;

    // 動的呼び出しのためのメンバー [1]----------------------------
    public static Class sendActionImplClass;
    // -----------------------------------------------------------

    // 動的呼び出しのためのメソッド [2]----------------------------
    public static Class loadClass(String className)
    {
        // Converts ClassNotFoundException to NoClassDefFoundError so registerRules declares no
        // checked exception.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
