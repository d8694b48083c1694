/*
 * Writes and reads the XMI form of an object-class presentation. writeAttributes adds seven
 * display settings after the inherited attributes. addRules registers Digester rules that create
 * the presentation object, apply the shared rules of several other writers, and map each of those
 * seven attributes back onto a property. The names on both sides must stay in step: every
 * attribute written here has a matching addSetProperties entry, with isActive read into the active
 * property.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;

import org.xml.sax.helpers.AttributesImpl;

/**
 * ObjectClassPresentation XMI Writer. <br>
 */
public class ObjectClassPresentationXmi extends InstancePresentationRule {

    // instance variables
    private IObjectClassPresentation presentation;
    
    /**
     * Holds the class that is created when reading. The first addRules call fills it, and a value
     * that is already set is used without loading.
     */
    public static Class presentationClass;

    /**
     * Constructs the writer without an presentation.
     */
    public ObjectClassPresentationXmi() {}
    
    /**
     * Constructs the writer with an presentation.
     */
    public ObjectClassPresentationXmi(IObjectClassPresentation presentation) {
        super(presentation);
        this.elementTag = "ObjectClassPresentation";
        this.presentation = presentation;
    }
    
    /**
     * Adds attributes of the element.
     *
     *@param att the attributes.
     */
  public void writeAttributes(AttributesImpl att) {
        // The inherited attributes come first; each value added here is turned into text through
        // String.valueOf.
        super.writeAttributes(att);
        
        String visibility = String.valueOf(this.presentation.getClassifierVisibility());
        XmiWriter.addAttribute(att, "classifierVisibility", visibility);
        
        String nameVisibility = String.valueOf(this.presentation.getNameVisibility());
        XmiWriter.addAttribute(att, "nameVisibility", nameVisibility);
        
        String valueVisibility = String.valueOf(this.presentation.getValueVisibility());
        XmiWriter.addAttribute(att, "valueVisibility", valueVisibility);
        
        String allAttributeVisibility = String.valueOf(this.presentation.getAllAttributeVisibility());
        XmiWriter.addAttribute(att, "allAttributeVisibility", allAttributeVisibility);
        
        String noValueAttributeVisibility = String.valueOf(this.presentation.getNoValueAttributeVisibility());
        XmiWriter.addAttribute(att, "noValueAttributeVisibility", noValueAttributeVisibility);
        
        String active = String.valueOf(this.presentation.getActive());
        XmiWriter.addAttribute(att, "isActive", active);
        
        String notation = String.valueOf(this.presentation.isIconNotation());
        XmiWriter.addAttribute(att, "iconNotation", notation);
    }

    /**
     * Add Digester rules for this element.
     */
    public static void addRules() {
        String name = "ObjectClassPresentation";
        // The class is loaded by name only on the first call and then reused from
        // presentationClass.
        SharedDigester.addObjectCreate("!*/" + name, 
          presentationClass == null ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation")) : presentationClass);
        XmiWriterBase.addCommonRules(name);
        JomtPresentationXmi.addCommonRules(name);
        RectPresentationPersister.addCommonRules(name);
        LabelPresentationXmi.addCommonRules(name);
        InstancePresentationRule.addSetPropertiesRules(name);
        SharedDigester.addSetProperties("!*/" + name, "classifierVisibility", "classifierVisibility");
        SharedDigester.addSetProperties("!*/" + name, "nameVisibility", "nameVisibility");
        SharedDigester.addSetProperties("!*/" + name, "valueVisibility", "valueVisibility");
        SharedDigester.addSetProperties("!*/" + name, "allAttributeVisibility", "allAttributeVisibility");
        SharedDigester.addSetProperties("!*/" + name, "noValueAttributeVisibility", "noValueAttributeVisibility");
        // The XML attribute isActive is read into the active property, matching the getActive
        // value that writeAttributes writes under that name.
        SharedDigester.addSetProperties("!*/" + name, "isActive", "active");
        SharedDigester.addSetProperties("!*/" + name, "iconNotation", "iconNotation");
    }

    public static Class loadClass(String name) {
        try {
            // A missing class is rethrown as NoClassDefFoundError, an unchecked error, so addRules
            // declares no checked exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
