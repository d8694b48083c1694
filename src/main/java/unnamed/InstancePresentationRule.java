/*
 * Writes and reads instance presentations as XML. writeAttributes adds the two instance visibility
 * values after the parent's attributes. addRules registers digester rules that create the
 * presentation object for matching elements, apply the common rules of each parent level, and set
 * both visibility properties. The model class is loaded by name and cached in instanceClass.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;

import org.xml.sax.helpers.AttributesImpl;

public class InstancePresentationRule extends LabelPresentationXmi {
    private IInstancePresentation presentation;
    
    /**
     * This constructor leaves presentation null, so writeAttributes needs an object built with the
     * other constructor.
     */
    public InstancePresentationRule() {
    }
    
    public InstancePresentationRule(IInstancePresentation presentation) {
        super(presentation);
        elementTag = "InstancePresentation";
        this.presentation = presentation;
    }
    
    public void writeAttributes(AttributesImpl atts) {
        super.writeAttributes(atts);
        String value;
        
        // Each value is written as text by String.valueOf, under the same name that
        // addSetPropertiesRules reads back.
        value = String.valueOf(presentation.getInstanceNameVisibility());
        XmiWriter.addAttribute(atts, "instanceNameVisibility", value);
        
        value = String.valueOf(presentation.getInstanceTypeVisibility());
        XmiWriter.addAttribute(atts, "instanceTypeVisibility", value);
    }
    
    public static void addRules() {
        SharedDigester.addObjectCreate("!*/InstancePresentation",
                instanceClass == null ? instanceClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation") : instanceClass);
        
        XmiWriterBase.addCommonRules("InstancePresentation");
        JomtPresentationXmi.addCommonRules("InstancePresentation");
        RectPresentationPersister.addCommonRules("InstancePresentation");
        LabelPresentationXmi.addCommonRules("InstancePresentation");
        addSetPropertiesRules("InstancePresentation");
    }
    
    public static void addSetPropertiesRules(String parent) {
        String prefix = "!*/" + parent;
        
        SharedDigester.addSetProperties(prefix, "instanceNameVisibility", "instanceNameVisibility");
        SharedDigester.addSetProperties(prefix, "instanceTypeVisibility", "instanceTypeVisibility");
        
    }
    
    public static Class instanceClass;
    
    static public Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException ex) {
            // A missing class surfaces as the unchecked NoClassDefFoundError.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    
}
