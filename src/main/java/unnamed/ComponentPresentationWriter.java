/*
 * Writes component presentations to XMI and registers Digester rules to read them back.
 * registerRules maps every "ComponentPresentation" element to a new ComponentPresentation object.
 * It then layers the common rules of each presentation superclass writer, followed by the
 * nameVisibility property and the subElements link. The Class objects for these rules are loaded
 * by name on first use and cached in public static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes an IComponentPresentation as "ComponentPresentation", adding nameVisibility and its
 * sub-elements to what ClassifierPresentationXmi writes.
 */
public class ComponentPresentationWriter extends ClassifierPresentationXmi {

    private IComponentPresentation presentation;

    /**
     * Leaves presentation null; writeAttributes and writeBody dereference it, so writing needs the
     * one-argument constructor.
     */
    public ComponentPresentationWriter() {}

    public ComponentPresentationWriter (IComponentPresentation p) {
	super(p);
	elementTag = "ComponentPresentation";
	presentation = p;
    }

    public void writeAttributes(AttributesImpl atts) {
	super.writeAttributes(atts);
	String s = String.valueOf(presentation.getNameVisibility());
	xmiWriter.addAttribute(atts, "nameVisibility", s);
    }

    public void writeBody() throws SAXException {
	super.writeBody();
	List subElements = presentation.getAllSubElements();
	// The subElements wrapper is omitted when the list is null or empty.
	if (subElements != null && subElements.size() > 0)
	    writeList("ComponentPresentation.subElements", subElements);
    }

    public static void registerRules() {
	// Loads the class on the first call and caches it in componentPresentationClass, so later
	// calls skip Class.forName.
	digester.addObjectCreate("!*/ComponentPresentation", componentPresentationClass == null ? (componentPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation")) : componentPresentationClass);
	XmiWriterBase.addCommonRules("ComponentPresentation");
	JomtPresentationXmi.addCommonRules("ComponentPresentation");
	RectPresentationPersister.addCommonRules("ComponentPresentation");
	LabelPresentationXmi.addCommonRules("ComponentPresentation");
	ClassifierPresentationXmi.addCommonRules("ComponentPresentation");
	digester.addSetProperties("!*/ComponentPresentation", "nameVisibility", "nameVisibility");
	// Each child under ComponentPresentation.subElements is handed to addSubElement, whose
	// parameter type is given by IJomtPresentation's class name.
	digester.addSetNext("!*/ComponentPresentation.subElements/?", "addSubElement", (jomtPresentationClass == null ? (jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")) : jomtPresentationClass).getName());
    }

    public static Class componentPresentationClass;
    public static Class jomtPresentationClass;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
     * static rule setup needs no try/catch.
     */
    public static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	}
	catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
}
