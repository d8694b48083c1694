/*
 * Writes a guard into XMI and registers the rules that read it back. On reading, the digester
 * creates a UGuardImp for each Guard element and calls setTransition with the object built under
 * Guard.transition. On writing, writeContents writes the common element contents first, then a
 * Guard.transition element that references the guard's transition.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

import org.xml.sax.SAXException;

/**
 * Writes a guard as an XMI "Guard" element with a reference to its transition.
 */
public class GuardPresenter extends ModelElementXmiWriter {

    private UGuard element;

    /**
     * This field and transitionClass are both loaded on first use and then reused.
     */
    public static Class guardImplClass;

    public static Class transitionClass;

    public GuardPresenter(UGuard guard) {
        super(guard);
        element = guard;
        elementTag = "Guard";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/Guard", guardImplClass == null
                ? (guardImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuardImp"))
                : guardImplClass);
        ModelElementXmiWriter.addCommonRules("Guard");
        // The parameter type is given by class name, so it is loaded before its name is taken.
        digester.addSetNext("!*/Guard.transition/?", "setTransition", (transitionClass == null
                ? (transitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                : transitionClass).getName());
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        UTransition transition = element.getTransition();
        // A guard without a transition writes no Guard.transition element at all.
        if (transition != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", "Guard.transition");
            writeReference(transition, "Transition");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", "Guard.transition");
        }
    }
}
