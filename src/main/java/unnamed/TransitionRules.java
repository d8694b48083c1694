/*
 * Maps UTransition to XMI and back. writeContents adds the guard, trigger and effect as nested
 * elements, and the source and target as references, after the inherited contents. registerRules
 * teaches the shared digester to build a transition and to attach each of those five parts through
 * its setter. The static Class fields keep the loaded classes for later calls.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes UTransition as XMI and registers the rules that read it back.
 */
public class TransitionRules extends ModelElementXmiWriter {

    private UTransition element;
    public static Class transitionImplClass;
    public static Class guardClass;
    public static Class eventClass;
    public static Class actionClass;
    public static Class stateVertexClass;

    public TransitionRules(UTransition element) {
        super(element);
        this.element = element;
        // The inherited writer uses this tag, so it must match the "Transition" pattern in
        // registerRules and the tag prefix in writeContents.
        elementTag = "Transition";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Transition", transitionImplClass == null
                ? (transitionImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp"))
                : transitionImplClass);
        ModelElementXmiWriter.addCommonRules("Transition");
        SharedDigester.addSetNext("!*/Transition.guard/?", "setGuard", (guardClass == null
                ? (guardClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard"))
                : guardClass).getName());
        SharedDigester.addSetNext("!*/Transition.trigger/?", "setTrigger", (eventClass == null
                ? (eventClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent"))
                : eventClass).getName());
        SharedDigester.addSetNext("!*/Transition.effect/?", "setEffect", (actionClass == null
                ? (actionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction"))
                : actionClass).getName());
        // Source and target share one parameter type name, so the class is loaded once and used
        // for both rules.
        String vertex = (stateVertexClass == null
                ? (stateVertexClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex"))
                : stateVertexClass).getName();
        SharedDigester.addSetNext("!*/Transition.source/?", "setSource", vertex);
        SharedDigester.addSetNext("!*/Transition.target/?", "setTarget", vertex);
    }

    /**
     * Writes guard, trigger and effect in full and source and target as references.
     */
    public void writeContents() throws SAXException {
        // The inherited contents are written first, and the transition's own parts follow them.
        super.writeContents();
        String ns = "org.omg.xmi.namespace.UML";
        String tag = "Transition";
        writeOne(element.getGuard(), ns, tag, "guard");
        writeOne(element.getTrigger(), ns, tag, "trigger");
        writeOne(element.getEffect(), ns, tag, "effect");
        writeVertex(element.getSource(), ns, tag + ".source");
        writeVertex(element.getTarget(), ns, tag + ".target");
    }

    /**
     * Wraps a single child in a list so that writeList can emit it; a missing guard, trigger or
     * effect writes nothing.
     */
    private void writeOne(Object child, String ns, String tag, String role) throws SAXException {
        if (child != null) {
            List list = new ArrayList();
            list.add(child);
            writeList(list, ns, tag, role);
        }
    }

    /**
     * Only a StateVertex reference goes between the start and end tags, not the vertex's own
     * contents; a null vertex writes no element at all.
     */
    private void writeVertex(UStateVertex vertex, String ns, String name) throws SAXException {
        if (vertex != null) {
            xmiWriter.startElement(ns, name);
            XmiWriterBase.writeReference(vertex, "StateVertex");
            xmiWriter.endElement(ns, name);
        }
    }
}
