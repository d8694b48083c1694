/*
 * Writes a UNodeInstance as an XMI "NodeInstance" element and registers Digester rules to read it.
 * On write, its residents are added as a "resident" list after InstanceRule's output. On read, a
 * UNodeInstanceImp is created and its resident children are added through addResident.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;

import java.util.List;

import org.xml.sax.SAXException;

public class NodeInstanceWriter extends InstanceRule {

    private UNodeInstance element;

    public NodeInstanceWriter (UNodeInstance el) {
	super(el);
	element = el;
	elementTag = "NodeInstance";
    }

    public static void registerRules() {

	// The implementation class is loaded on first use and cached; the shared model-element rules
	// are added under the same tag.
	digester.addObjectCreate("!*/NodeInstance", nodeInstanceClass == null ? (nodeInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstanceImp")) : nodeInstanceClass);
	ModelElementXmiWriter.addCommonRules("NodeInstance");


	// Each child of NodeInstance.resident is passed to addResident, whose parameter type is
	// UComponentInstance.
	digester.addSetNext("!*/NodeInstance.resident/?", "addResident", (componentInstanceClass == null ? (componentInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance")) : componentInstanceClass).getName());
    }

    public void writeContents() throws SAXException {
	super.writeContents();
	String n = "NodeInstance";
	String rel = "resident";
	// getAllResidents supplies the list; a null result writes no resident wrapper.
	List residents = element.getAllResidents();
	if (residents != null) {
	    writeList(residents, "org.omg.xmi.namespace.UML", n, rel);
	}
    }

    public static Class nodeInstanceClass;
    public static Class componentInstanceClass;

    public static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	}
	catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
}
