/*
 * Reads and writes UML Interaction elements as XMI. registerRules sets up digester rules that
 * create an interaction object, apply the common element rules, and attach a collaboration context
 * and messages from nested elements. writeContents writes the inherited content first, then an
 * Interaction.context element that refers to the collaboration, then the message list.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;

import java.util.List;

import org.xml.sax.SAXException;

public class InteractionXmlHandler extends ModelElementXmiWriter {

    private UInteraction element;
    /**
     * These three class fields are loaded by registerRules on first use and cached for later
     * calls.
     */
    public static Class interactionClass;
    public static Class collaborationClass;
    public static Class messageClass;

    public InteractionXmlHandler(UInteraction interaction) {
        super(interaction);
        element = interaction;
        elementTag = "Interaction";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/Interaction", interactionClass == null ? (interactionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionImp")) : interactionClass);
        addCommonRules("Interaction");
        // The context child is passed to setContext, and each nested Message is passed to
        // addMessage, typed by the collaboration and message class names.
        digester.addSetNext("!*/Interaction.context/?", "setContext", (collaborationClass == null ? (collaborationClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration")) : collaborationClass).getName());
        digester.addSetNext("!*/Interaction.message/Message", "addMessage", (messageClass == null ? (messageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : messageClass).getName());
    }

    public void writeContents() throws SAXException {
        Object value = null;
        String tagName = "Interaction";
        String empty = "";
        super.writeContents();
        String roleName = "context";
        UCollaboration collaboration = element.getContext();
        // The Interaction.context wrapper is written only when there is a collaboration, so a
        // missing context produces no empty element.
        if (collaboration != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", (new StringBuffer()).append(tagName).append(".").append(roleName).toString()
            );
            writeReference(collaboration, "Collaboration");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", (new StringBuffer()).append(tagName).append(".").append(roleName).toString()
            );
        }
        roleName = "message";
        List list = element.getMessages();
        // A null message list writes nothing. Otherwise writeList is given the UML namespace, the
        // tag name and the role name.
        if (list != null) {
            writeList(list, "org.omg.xmi.namespace.UML", tagName, roleName);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails as an
     * unchecked error.
     */
    public static Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
