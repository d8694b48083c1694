/*
 * Registers digester rules that create an event implementation object for elements matching the
 * Event pattern, and adds the rules that all model elements share. It also acts as the writer for
 * a single event, using Event as its element tag.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;

/**
 * Digester Rules for Events.
 *
 */
public class EventRule extends ModelElementXmiWriter {

    private UEvent element;

    public static Class eventImplClass;

    /**
     * コンストラクタ
     * @param elem モデル
     */
    public EventRule(UEvent elem) {
        super(elem);
        element = elem;
        elementTag = "Event";
    }

    /**
     * ルールを登録します。
     */
    public static void registerRules() {
        // The implementation class is loaded by name on the first registration and cached in
        // eventImplClass, so later calls skip Class.forName.
        digester.addObjectCreate(
                "!*/Event",
                eventImplClass == null
                        ? (eventImplClass = loadClass(
                        "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEventImp"
                )
                )
                        :
                        eventImplClass
        );


        ModelElementXmiWriter.addCommonRules("Event");
    }

    // classを取ってくるだけです。ClassNotFoundExceptionをNoClassDefFoundErrorに変えます。
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
