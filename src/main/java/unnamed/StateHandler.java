/*
 * Reads and writes UML State elements in XMI. registerRules makes the digester create a UStateImp
 * for each State element and adds the common model-element rules. It then links the children of
 * State.entry, State.exit and State.doActivity to the state through setters, each with a matching
 * inverse rule, and adds deferrable events and internal transitions through add methods.
 * writeContents, after the superclass content, writes each non-null action inside a "State.<role>"
 * element in the UML namespace, then the internal transitions and the deferrable events.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.List;

import org.xml.sax.SAXException;

public class StateHandler extends StateVertexHandler {
    /**
     * The state being written, also passed to the superclass.
     */
    private UState element;
    /**
     * These Class fields are filled lazily by registerRules and then reused.
     */
    public static Class stateImplClass;
    public static Class actionClass;
    public static Class stateClass;
    public static Class eventClass;
    public static Class transitionClass;

    public StateHandler(UState state) {
        super(state);
        element = state;
        elementTag = "State";
    }

    public static void registerRules() {
        digester.addObjectCreate(
                "!*/State",
                stateImplClass == null
                        ? (stateImplClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateImp"))
                        : stateImplClass
        );
        ModelElementXmiWriter.addCommonRules("State");
        // The third argument names the parameter type of the setter call, here UAction.
        digester.addSetNext(
                "!*/State.entry/?",
                "setEntry",
                (actionClass == null
                        ? (actionClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction"))
                        : actionClass).getName()
        );
        // Each child rule is paired with an inverse rule, registered with the UState class name,
        // that links the action back to its state.
        digester.addSetInverse(
                "!*/State.entry/?",
                "setEntryInv",
                (stateClass == null
                        ? (stateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                        : stateClass).getName()
        );
        digester.addSetNext(
                "!*/State.exit/?",
                "setExit",
                (actionClass == null
                        ? (actionClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction"))
                        : actionClass).getName()
        );
        digester.addSetInverse(
                "!*/State.exit/?",
                "setExitInv",
                (stateClass == null
                        ? (stateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                        : stateClass).getName()
        );
        digester.addSetNext(
                "!*/State.doActivity/?",
                "setDoActivity",
                (actionClass == null
                        ? (actionClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction"))
                        : actionClass).getName()
        );
        digester.addSetInverse(
                "!*/State.doActivity/?",
                "setDoActivityInv",
                (stateClass == null
                        ? (stateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                        : stateClass).getName()
        );
        // Deferrable events get only a forward add rule, with no inverse.
        digester.addSetNext(
                "!*/State.deferrableEvent/?",
                "addDeferrableEvent",
                (eventClass == null
                        ? (eventClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent"))
                        : eventClass).getName()
        );
        digester.addSetNext(
                "!*/State.internalTransition/?",
                "addInternalTransition",
                (transitionClass == null
                        ? (transitionClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                        : transitionClass).getName()
        );
        digester.addSetInverse(
                "!*/State.internalTransition/?",
                "setInternalTransitionInv",
                (stateClass == null
                        ? (stateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                        : stateClass).getName()
        );
    }

    @Override
    public void writeContents()
            throws SAXException {
        super.writeContents();
        // parent and role are joined into the element name; for example, "State" and "entry" give
        // "State.entry".
        String parent = "State";
        String role = "entry";
        UAction entry = element.getEntry();
        // An absent action writes no element at all, not even an empty wrapper.
        if (entry != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                    (new StringBuffer()).append(parent).append(".").append(role).toString());
            // Writes the action object itself through the id registry inside the wrapper element.
            idRegistry.writeObservable((IExObservable) entry);
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                    (new StringBuffer()).append(parent).append(".").append(role).toString());
        }
        role = "exit";
        // The same variable is reused for the exit action and then the do activity.
        entry = element.getExit();
        if (entry != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                    (new StringBuffer()).append(parent).append(".").append(role).toString());
            idRegistry.writeObservable((IExObservable) entry);
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                    (new StringBuffer()).append(parent).append(".").append(role).toString());
        }
        role = "doActivity";
        entry = element.getDoActivity();
        if (entry != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                    (new StringBuffer()).append(parent).append(".").append(role).toString());
            idRegistry.writeObservable((IExObservable) entry);
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                    (new StringBuffer()).append(parent).append(".").append(role).toString());
        }
        role = "internalTransition";
        // Held as Object so the same variable can take the deferrable events later; it is cast to
        // List at each use.
        Object list = element.getInternalTransition();
        if (list != null) {
            // Internal transitions go through writeList, while deferrable events go through
            // writeModelElements.
            writeList((List) list,
                    "org.omg.xmi.namespace.UML", parent, role);
        }
        role = "deferrableEvent";
        list = element.getDeferrableEvents();
        if (list != null) {
            writeModelElements((List) list,
                    "org.omg.xmi.namespace.UML", parent, role);
        }
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError with the same message.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
