/*
 * Registers the XMI reading rules for terminate actions: any TerminateAction element creates a
 * UTerminateActionImp, then receives the common model element rules and the common action rules.
 * The implementation class is loaded by name once and cached in a static field, and a missing
 * class surfaces as NoClassDefFoundError.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UTerminateAction;

/**
 * 終了アクションの定義のロードとダンプを行います。
 *
 */
public class TerminateActionHandler extends ActionXmi {

    private UTerminateAction element;

    public static Class terminateActionClass;

    /**
     * コンストラクタ
     */
    public TerminateActionHandler(UTerminateAction elem) {
        super(elem);
        element = elem;
        elementTag = "TerminateAction";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/TerminateAction",
                terminateActionClass == null
                ? (terminateActionClass =
                        loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UTerminateActionImp"))
                        : terminateActionClass);

        ModelElementXmiWriter.addCommonRules("TerminateAction");
        ActionXmi.addCommonRules("TerminateAction");
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
