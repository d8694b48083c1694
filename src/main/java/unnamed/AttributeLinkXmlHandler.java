/*
 * Maps the UML AttributeLink element between model objects and XMI. registerRules puts rules on
 * the shared digester: one creates the implementation object for each AttributeLink element, and
 * the others wire its attribute, value, instance and linkEnd references while reading.
 * writeContents writes those same four references as nested UML-namespace elements after the
 * inherited content. Classes are found by name through loadClass and cached in static fields, so
 * each field triggers at most one lookup.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;

import org.xml.sax.SAXException;

public class AttributeLinkXmlHandler extends ModelElementXmiWriter {
    /**
     * This is the object passed to super, kept with its specific type so writeContents can call
     * the AttributeLink getters without casts.
     */
    private UAttributeLink element;
    /**
     * These are lazily filled caches. Each stays null until registerRules first needs that class,
     * then holds the loaded Class for every later call.
     */
    public static Class attributeLinkImplClass;
    public static Class attributeClass;
    public static Class attributeLinkClass;
    public static Class instanceClass;
    public static Class linkEndClass;

    public AttributeLinkXmlHandler(UAttributeLink attributelink) {
        super(attributelink);
        element = attributelink;
        // Tag under which this element is written.
        elementTag = "AttributeLink";
    }

    public static void registerRules() {
        // On the first registration the ternary loads the implementation class and stores it in
        // the cache field. Later registrations reuse the stored value.
        digester.addObjectCreate("!*/AttributeLink",
                                 AttributeLinkXmlHandler.attributeLinkImplClass != null
                                 ? AttributeLinkXmlHandler.attributeLinkImplClass
                                 : (AttributeLinkXmlHandler.attributeLinkImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLinkImp")));
        // Registers the shared rules for inherited model element members under the same tag.
        ModelElementXmiWriter.addCommonRules("AttributeLink");
        // Matches the reference nested in AttributeLink.attribute. UAttribute's class name is
        // given as the parameter type of setAttribute.
        digester.addSetNext("!*/AttributeLink.attribute/?", "setAttribute",
                            (AttributeLinkXmlHandler.attributeClass != null
                            ? AttributeLinkXmlHandler.attributeClass
                            : (AttributeLinkXmlHandler.attributeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute")))
                            .getName());
        // Uses the same pattern as the setAttribute rule, so reading one attribute reference
        // triggers both rules.
        digester.addCallMethod("!*/AttributeLink.attribute/?", "addAttributeLink",
                               (AttributeLinkXmlHandler.attributeLinkClass != null
                               ? AttributeLinkXmlHandler.attributeLinkClass
                               : (AttributeLinkXmlHandler.attributeLinkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink")))
                               .getName());
        // The value and instance members both take UInstance, so the instance rule below reuses
        // the class this rule caches.
        digester.addSetNext("!*/AttributeLink.value/?", "setValue",
                            (AttributeLinkXmlHandler.instanceClass != null
                            ? AttributeLinkXmlHandler.instanceClass
                            : (AttributeLinkXmlHandler.instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")))
                            .getName());
        digester.addSetNext("!*/AttributeLink.instance/?", "setInstance",
                            (AttributeLinkXmlHandler.instanceClass != null
                            ? AttributeLinkXmlHandler.instanceClass
                            : (AttributeLinkXmlHandler.instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")))
                            .getName());
        digester.addSetNext("!*/AttributeLink.linkEnd/?", "setLinkEnd",
                            (AttributeLinkXmlHandler.linkEndClass != null
                            ? AttributeLinkXmlHandler.linkEndClass
                            : (AttributeLinkXmlHandler.linkEndClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd")))
                            .getName());
    }

    public void writeContents()
    throws SAXException {
        // Inherited content is written first, so the four reference members always follow it.
        super.writeContents();
        String elementName = "AttributeLink";
        String memberName = "attribute";
        // Each member below has the same shape. A null member is skipped entirely, with no empty
        // wrapper. Otherwise a wrapper named AttributeLink.<member> holds one reference; for
        // example, a set attribute yields AttributeLink.attribute holding a reference typed
        // Attribute.
        UAttribute value = element.getAttribute();

        if (value != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                                   elementName + "." + memberName);
            XmiWriterBase.writeReference(value, "Attribute");
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                                 elementName + "." + memberName);
        }

        String valueMemberName = "value";
        UInstance umlinstance = element.getValue();

        if (umlinstance != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                                   elementName + "." + valueMemberName);
            // This is written with type Instance, the same as the instance member below, so only
            // the wrapper names tell the two apart.
            XmiWriterBase.writeReference(umlinstance, "Instance");
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                                 elementName + "." + valueMemberName);
        }

        String memberName2 = "instance";
        UInstance instance = element.getInstance();

        if (instance != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                                   elementName + "." + memberName2);
            XmiWriterBase.writeReference(instance, "Instance");
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                                 elementName + "." + memberName2);
        }

        String linkEndMemberName = "linkEnd";
        ULinkEnd linkend = element.getLinkEnd();

        if (linkend != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                                   elementName + "." + linkEndMemberName);
            XmiWriterBase.writeReference(linkend, "LinkEnd");
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                                 elementName + "." + linkEndMemberName);
        }

    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is unchecked, so
     * the lookups can sit inside expressions in registerRules without try blocks. A missing class
     * therefore aborts rule registration with an Error.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
