/*
 * Writes an interaction diagram as an XMI element and registers the parsing rules that rebuild one
 * from XMI. writeEnd opens the element with the diagram's id, name, version, type and three
 * message-index flags, then hands over to writeDiagramEnd. writeBody wraps the diagram's
 * collaboration in a semanticModel child before the inherited body. addDigesterRules maps the same
 * attribute names back onto bean properties and loads the classes it needs once into static fields
 * shared by every call.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <code>InteractionDiagramWriter</code> is to write a
 * interaction diagram element to a file of XMI format.
 */
public class InteractionDiagramWriter extends DiagramExtensionWriter {

    /**
     * <code>InteractionDiagramWriter</code> constructor with parameter.
     *
     * @param aDgm a <code>UInteractionDiagram</code>
     */
    public InteractionDiagramWriter(UInteractionDiagram aDgm) {
        // The superclass receives the diagram as a general diagram, while the typed copy below
        // keeps access to the interaction-specific getters that writeEnd uses.
        super(aDgm);
        diagram = aDgm;
        // Used as the XMI element name in writeEnd; writeBody and addDigesterRules repeat the same
        // literal, so all three must change together.
        elementTag = "InteractionDiagram";
    }

    /**
     * writes an initial tag block of interaction diagram.
     */
    public void writeEnd()
    throws SAXException {
        AttributesImpl atts = new AttributesImpl();
        String elmName = elementTag;
        String id = idRegistry.getId((Object) diagram);
        xmiWriter.addAttribute(atts, "xmi.id", id);
        String diagName = diagram.getNameString();
        // When the name is non-empty and isFlagSet() is true, the real name is replaced by one
        // built from the shared IdCounter, which is incremented after use: with count at 7 the
        // name becomes "element7" and count becomes 8. Empty names are written unchanged, and
        // getNameString must not return null because equals is called on it.
        if (!diagName.equals("") && isFlagSet()) {
            diagName = "element" + (IdCounter.count++);
        }
        xmiWriter.addAttribute(atts, "name", diagName);
        int version = diagram.getVersion();
        xmiWriter.addAttribute(atts, "version", String.valueOf(version));
        String diagramType = diagram.getDiagramType();
        xmiWriter.addAttribute(atts, "typeInfo",
                               diagramType);

        // Each of the three flags is written as "true" or "false"; addDigesterRules reads them
        // back into properties named without the "is" prefix.
        String isFlatMessageIndex = String.valueOf(diagram.isFlatMessageIndex());
        xmiWriter.addAttribute(atts, "isFlatMessageIndex",
                               isFlatMessageIndex);

        String isMessageIndexVisible = String.valueOf(diagram.isMessageIndexVisible());
        xmiWriter.addAttribute(atts, "isMessageIndexVisible",
                               isMessageIndexVisible);

        String isMessageParamVisible = String.valueOf(diagram.isMessageParamVisible());
        xmiWriter.addAttribute(atts, "isMessageParamVisible",
                               isMessageParamVisible);

        xmiWriter.startElement("http://uml-modeler.example/namespace/", elmName, atts);

        writeDiagramEnd();
    }

    /**
     * writes a body block of interaction diagram.
     *
     */
    public void writeBody()
    throws SAXException {
        String parentTag = "InteractionDiagram";
        UCollaboration collaboration = diagram.getCollaboration();
        // Without a collaboration no semanticModel wrapper is written at all; with a collaboration
        // but no presenter from PresenterFactory, an empty wrapper is still written.
        if (collaboration != null) {
            // open the semantic model block of interaction diagram.
            xmiWriter.startElement("http://uml-modeler.example/namespace/", parentTag + ".semanticModel");
            // write the object of interaction diagram.
            XmiElementWriter writer = PresenterFactory.presenterFor(collaboration);
            if (writer != null) {
                writer.writeBody();
            }
            xmiWriter.endElement("http://uml-modeler.example/namespace/", parentTag + ".semanticModel");
        }

        // The inherited body is written after the semantic model, so that block comes first inside
        // the diagram element.
        super.writeBody();
    }

    // ------------------------------------------------
    // DOM <-> Model
    // ------------------------------------------------
    /**
     * sets Digester Rules for interaction diagram element to parse it from XMI file.
     */
    public static void addDigesterRules() {
        // set Digester rules for interaction diagram element.
        String parentTag = "InteractionDiagram";
        // Each Class is loaded on first use and kept in its static field, so later calls reuse it
        // instead of loading it again.
        digester.addObjectCreate("!*/" + parentTag, 
                                 implClass == null ? (implClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagramImp")) : implClass);

        // Both xmi.id and xmi.idref set the same id property, so a full definition and a reference
        // to one are built the same way.
        digester.addSetProperties("!*/" + parentTag,
                                  "xmi.id", "id");

        digester.addSetProperties("!*/" + parentTag,
                                  "xmi.idref", "id");

        digester.addSetProperties("!*/" + parentTag,
                                  "version", "version");

        digester.addPropertyRule("!*/" + parentTag,
                                 "name", "name",
                                 nameClass == null ? (nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : nameClass);

        digester.addSetProperties("!*/" + parentTag,
                                  "typeInfo", "diagramType");

        digester.addSetProperties("!*/" + parentTag,
                                  "isFlatMessageIndex", "flatMessageIndex");

        digester.addSetProperties("!*/" + parentTag,
                                  "isMessageIndexVisible", "messageIndexVisible");

        digester.addSetProperties("!*/" + parentTag,
                                  "isMessageParamVisible", "messageParamVisible");

        // The two semantic-model rules below are added while the rule namespace is the UML URI;
        // the call after them sets it back to the URI that writeEnd and writeBody use for their
        // elements.
        digester.setRuleNamespaceURI("org.omg.xmi.namespace.UML");

        // Each of these rules matches any child of the semanticModel element and hands the object
        // built for it to the named method, with the parameter type given as a class name.
        digester.addSetNext("!*/" + parentTag + ".semanticModel" + "/?",
                            "setCollaboration", (collaborationClass == null ? (collaborationClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration")) : collaborationClass).getName());

        digester.addSetNextNamed("!*/" + parentTag + ".semanticModel" + "/?",
                            "setDiagram", (diagramClass == null ? (diagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : diagramClass).getName());

        digester.setRuleNamespaceURI("http://uml-modeler.example/namespace/");
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static rule
     * setup needs no throws clause; the message of the ClassNotFoundException is kept, but the
     * exception itself is not attached.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Caches for the classes loaded in addDigesterRules; each is null until its first load there,
     * and they are public, so callers can also read or preset them.
     */
    public static Class implClass;
    public static Class nameClass;
    public static Class collaborationClass;
    public static Class diagramClass;

////////////////////////////////////////////////////////////
// instance variables
////////////////////////////////////////////////////////////
    /**
     * the interaction diagram.
     */
    private UInteractionDiagram diagram;

// end of class InteractionDiagramWriter

}
