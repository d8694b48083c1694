/*
 * Maps UML component instances to and from XMI. registerRules sets up parsing rules that create a
 * component-instance object for each ComponentInstance element and attach its residents and node
 * instance. writeContents emits the same data after the common instance content written by the
 * superclass. Class objects are looked up by name once and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;

import java.util.List;

import org.xml.sax.SAXException;

public class ComponentInstanceHandler extends InstanceRule {
    private UComponentInstance element;

    public static Class componentInstanceClass2;

    public static Class instanceClass;

    public static Class nodeInstanceClass;

    public ComponentInstanceHandler(UComponentInstance ucomponentinstance) {
        super(ucomponentinstance);
        element = ucomponentinstance;
        elementTag = "ComponentInstance";
    }

    public static void registerRules() {
        // Each class field is filled on first use, so repeated calls to registerRules reuse the
        // loaded Class instead of looking it up again.
        digester.addObjectCreate("!*/ComponentInstance",
                          componentInstanceClass2 == null ? (componentInstanceClass2 = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstanceImp")) : componentInstanceClass2);
        ModelElementXmiWriter.addCommonRules("ComponentInstance");

        digester.addSetNext("!*/ComponentInstance.resident/?",
                     "addResident",
                     (instanceClass == null ? (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : instanceClass).getName());

        digester.addSetNext("!*/ComponentInstance.nodeInstance/?",
                     "setNodeInstance",
                     (nodeInstanceClass == null ? (nodeInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance")) : nodeInstanceClass).getName());
    }

    public void writeContents() throws SAXException {
        // Superclass content is written first so the resident and nodeInstance child elements
        // follow it.
        super.writeContents();
        String s = "org.omg.xmi.namespace.UML";
        String s1 = "ComponentInstance";
        String s2 = "resident";
        List list = element.getAllResidents();
        if (list != null) {
            writeInstances(list, s, s1, s2);
        }
        s2 = "nodeInstance";
        UNodeInstance unodeinstance = element.getNodeInstance();
        if (unodeinstance != null) {
            // The node instance is written only as a reference inside a
            // ComponentInstance.nodeInstance wrapper element, not as a full nested element.
            XmiWriter.startElement(s, (new StringBuffer()).append(s1).append(".").append(s2).toString());
            XmiWriterBase.writeReference(unodeinstance, "NodeInstance");
            XmiWriter.endElement(s, (new StringBuffer()).append(s1).
                          append(".").append(s2).toString());
        }
    }

    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // A missing class is rethrown as an unchecked error, so callers need no
            // checked-exception handling.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
