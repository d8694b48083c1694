package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCallEvent;

/**
 * Writes UCallEvent as XMI and registers the rules that read it back.
 */
public class CallEventRules extends EventRule {

    public CallEventRules(UCallEvent element) {
        super(element);
        elementTag = "CallEvent";
    }

    public static void registerRules() {
        // The class is loaded when a CallEvent is read: the model has no call event class yet.
        digester.addObjectCreate("!*/CallEvent",
                "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCallEventImp");
        ModelElementXmiWriter.addCommonRules("CallEvent");
    }
}
