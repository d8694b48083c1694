/*
 * Writes a UCallEvent as an XMI CallEvent element and registers the Digester rules that read it
 * back: an object of the implementation class, loaded once and cached, plus the common model
 * element rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCallEvent;

/**
 * Writes UCallEvent as XMI and registers the rules that read it back.
 */
public class CallEventRules extends EventRule {

    public static Class callEventImplClass;

    public CallEventRules(UCallEvent element) {
        super(element);
        elementTag = "CallEvent";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/CallEvent", callEventImplClass == null
                ? (callEventImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCallEventImp"))
                : callEventImplClass);
        ModelElementXmiWriter.addCommonRules("CallEvent");
    }
}
