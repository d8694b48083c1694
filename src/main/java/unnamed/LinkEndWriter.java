/*
 * Reads and writes UML link ends as XMI. registerRules sets up the shared digester to build a link
 * end from a LinkEnd element and connect its association end, link, instance and qualifier values.
 * addAttributes and writeContents write the same element names, so the reading patterns and the
 * written tags must change together. Type arguments come from Class objects loaded lazily into
 * static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class LinkEndWriter extends ModelElementXmiWriter {

    private ULinkEnd element;

    /**
     * The link end goes both to the superclass and to element, which the writing methods here use.
     */
    public LinkEndWriter(ULinkEnd elem) {
        super(elem);
        element = elem;
        elementTag = "LinkEnd";
    }

    public static void registerRules() {
        // Each matching LinkEnd element creates a ULinkEndImp, and then the common model element
        // rules apply.
        SharedDigester.addObjectCreate("!*/LinkEnd",
                (linkEndImplClass == null ? (linkEndImplClass = LinkEndWriter
                        .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEndImp"))
                        : linkEndImplClass));
        ModelElementXmiWriter.addCommonRules("LinkEnd");
        // The isNavigable attribute feeds the navigable property, the same attribute that
        // addAttributes writes.
        SharedDigester.addSetProperties("!*/LinkEnd", "isNavigable", "navigable");
        // Visibility is accepted either as an xmi.value attribute or as element text, and both are
        // converted to UVisibilityKind.
        SharedDigester
                .addSetPropertyFromAttribute(
                        "!*/LinkEnd/ModelElement.visibility",
                        "xmi.value",
                        "visibility",
                        (visibilityKindClass == null ? (visibilityKindClass = LinkEndWriter
                                .loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind"))
                                : visibilityKindClass));
        
        SharedDigester
        .addSetPropertyFromBody(
                "!*/LinkEnd/ModelElement.visibility",
                "visibility",
                (visibilityKindClass == null ? (visibilityKindClass = LinkEndWriter
                        .loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind"))
                        : visibilityKindClass));
        
        // The child under LinkEnd.associationEnd is passed to setAssociationEnd, typed by the
        // UAssociationEnd class name. The same pattern also gets an addLinkEnd rule typed by
        // ULinkEnd.
        SharedDigester
                .addSetNext(
                        "!*/LinkEnd.associationEnd/?",
                        "setAssociationEnd",
                        (associationEndClass == null ? (associationEndClass = LinkEndWriter
                                .loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd"))
                                : associationEndClass).getName());
        SharedDigester
                .addSetTopRule(
                        "!*/LinkEnd.associationEnd/?",
                        "addLinkEnd",
                        (linkEndClass == null ? (linkEndClass = LinkEndWriter
                                .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd"))
                                : linkEndClass).getName());
        SharedDigester
                .addSetNext(
                        "!*/LinkEnd.link/?",
                        "setLink",
                        (linkClass == null ? (linkClass = LinkEndWriter
                                .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink"))
                                : linkClass).getName());
        SharedDigester
                .addSetNext(
                        "!*/LinkEnd.instance/?",
                        "setInstance",
                        (instanceClass == null ? (instanceClass = LinkEndWriter
                                .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                                : instanceClass).getName());
        // Children of LinkEnd.qualifiedValue are read back through addQualifierValue as attribute
        // links.
        SharedDigester
                .addSetNext(
                        "!*/LinkEnd.qualifiedValue/?",
                        "addQualifierValue",
                        (attributeLinkClass == null ? (attributeLinkClass = LinkEndWriter
                                .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink"))
                                : attributeLinkClass).getName());
    }

    public void addAttributes(AttributesImpl atts) {
        String navi;
        super.addAttributes(atts);
        // String.valueOf gives "true" or "false".
        navi = String.valueOf(element.isNavigable());
        XmiWriter.addAttribute(atts, "isNavigable", navi);
    }

    /**
     * After the inherited contents, writes the association end, link and instance in that order,
     * each as a reference wrapped in LinkEnd.<role>. A null role writes no wrapper, and qualifier
     * values follow only when the list is non-null.
     */
    public void writeContents() throws SAXException {
        String type;
        Object obj;
        super.writeContents();
        type = "LinkEnd";
        String type2 = "";
        type2 = "associationEnd";
        UAssociationEnd assoc = element.getAssociationEnd();
        if (assoc != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", type + "." + type2);
            XmiWriterBase.writeReference(assoc, "AssociationEnd");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", type + "." + type2);
        }
        type2 = "link";
        ULink link = element.getLink();
        if (link != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", type + "." + type2);
            XmiWriterBase.writeReference(link, "Link");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", type + "." + type2);
        }
        type2 = "instance";
        UInstance inst = element.getInstance();
        if (inst != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", type + "." + type2);
            XmiWriterBase.writeReference(inst, "Instance");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", type + "." + type2);
        }
        type2 = "qualifiedValue";
        List list = element.getQualifierValues();
        if (list != null) {
            writeObservableList(list, "org.omg.xmi.namespace.UML", type, type2);
        }
    }

    /**
     * Lets the cached type fields be filled inside expressions. A missing class becomes a
     * NoClassDefFoundError carrying the original message.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * The type caches below stay null until their first use in registerRules and are then reused.
     */
    public static Class linkEndImplClass;

    public static Class visibilityKindClass;

    public static Class associationEndClass;

    public static Class linkEndClass;

    public static Class linkClass;

    public static Class instanceClass;

    public static Class attributeLinkClass;
}
