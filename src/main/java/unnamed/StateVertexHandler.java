/*
 * Writes a state vertex's container and transitions to XMI, and registers digester rules that
 * restore them when reading. writeContents adds, after the inherited contents, the container as a
 * CompositeState reference, then the outgoing list, then the incoming list. registerRules maps the
 * StateVertex tag to its implementation class and adds the common rules. It then connects objects
 * read under container, outgoing and incoming to setContainer, addOutgoing and addIncoming.
 * Classes are loaded on first use and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * UStateVertex の XMI 入出力。
 *
 */
public class StateVertexHandler extends ModelElementXmiWriter {

    private UStateVertex element;

    public StateVertexHandler(UStateVertex element) {

        super(element);
        this.element = element;
        elementTag = "StateVertex";
    }


    public void writeContents() throws SAXException {

        super.writeContents();

        // Element names are built as base + "." + role, for example StateVertex.container.
        String base = "StateVertex";
        String role = "container";
        String namespace = "org.omg.xmi.namespace.UML";
        String type = "CompositeState";

        UCompositeState target = element.getContainer();
        // A vertex without a container writes no container element.
        if (target != null) {
            xmiWriter
                    .startElement(namespace, base + "." + role);
            XmiWriterBase.writeReference(target, type);
            xmiWriter
                    .endElement(namespace, base + "." + role);
        }

        // role is reassigned so the same variables produce StateVertex.outgoing and then
        // StateVertex.incoming. A null list skips its element.
        role = "outgoing";
        List list = element.getOutgoings();
        if (list != null) {
            writeList(list, namespace, base, role);
        }

        role = "incoming";
        list = element.getIncomings();
        if (list != null) {
            writeList(list, namespace, base, role);
        }
    }


    public static void registerRules() {

        // vertexImplClass is loaded only on the first registration and reused afterwards.
        digester.addObjectCreate("!*/" + "StateVertex",
                (vertexImplClass == null)
                ? (vertexImplClass =
                        loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertexImp"))
                : vertexImplClass);
        addCommonRules("StateVertex");

        // CompositeState
        digester.addSetNext("!*/" + "StateVertex" + ".container"
                + "/?", "setContainer", ((compositeStateClass == null)
                ? (compositeStateClass =
                        loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState"))
                : compositeStateClass).getName());

        // Transitions
        digester.addSetNext("!*/" + "StateVertex" + ".outgoing"
                + "/?", "addOutgoing", ((transitionClass == null)
                ? (transitionClass =
                        loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                : transitionClass).getName());
        // transitionClass was already loaded by the outgoing rule just above, so this rule reuses
        // it with the same parameter type.
        digester.addSetNext("!*/" + "StateVertex" + ".incoming"
                + "/?", "addIncoming", ((transitionClass == null)
                ? (transitionClass =
                        loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                : transitionClass).getName());
    }

    /**
     * These fields stay null until registerRules first needs them and are then shared by all
     * instances.
     */
    public static Class vertexImplClass;
    public static Class compositeStateClass;
    public static Class transitionClass;

    /**
     * A missing class surfaces as NoClassDefFoundError, so registerRules needs no throws clause.
     */
    public static Class loadClass(String name) {

        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
