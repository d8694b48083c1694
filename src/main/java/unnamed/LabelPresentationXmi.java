/*
 * Writes and reads the XMI form of a label presentation. writeAttributes adds auto-resize,
 * visibility and the escaped label text on top of the rectangle attributes. registerRules sets up
 * the digester so that these attributes come back as bean properties, after the rectangle,
 * presentation and base rules for the same element.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;

import org.xml.sax.helpers.AttributesImpl;

public class LabelPresentationXmi extends RectPresentationPersister {
    /**
     * Kept as the label type so getLabel and getAutoResize can be called without casting.
     */
    private ILabelPresentation presentation;
    public static Class labelPresentationClass;
    
    public LabelPresentationXmi() {}
    
    public LabelPresentationXmi(ILabelPresentation ilabelpresentation) {
        super(ilabelpresentation);
        // Set after super, replacing any tag the parent constructor assigned.
        elementTag = "LabelPresentation";
        presentation = ilabelpresentation;
    }
    
    public void writeAttributes(AttributesImpl attributesimpl) {
        super.writeAttributes(attributesimpl);
        String s = String.valueOf(presentation.getAutoResize());
        xmiWriter.addAttribute(attributesimpl, "doAutoResize", s);
        String s1 = String.valueOf(presentation.getVisibility());
        xmiWriter.addAttribute(attributesimpl, "visibility", s1);
        String s2 = presentation.getLabel();
        // A null label produces no label attribute at all.
        if (s2 != null) {
            s2 = TypeChecker.escape(s2);
            // The length is checked after escaping, so an empty label is also left out.
            if (s2.length() > 0) {
                // Labels are replaced by placeholders when the flag is set
                if (!s2.equals("") && isFlagSet()) {
                    // Text presentations get the fixed text TEXT; any other presentation gets
                    // element plus the static Counter.count. For example, with the counter at 3
                    // the label becomes element3 and the counter moves to 4, and numbering carries
                    // on across every label written.
                    if (presentation instanceof TextPresentation)
                        s2 = TypeChecker.escape("TEXT");
                    else
                        s2 = TypeChecker.escape(new StringBuffer("element").append(Counter.count++).toString());
                } 
                xmiWriter.addAttribute(attributesimpl, "label", s2);
            } 
        } 
    }
    
    public static void registerRules() {
        digester.addObjectCreate("!*/LabelPresentation", labelPresentationClass == null ? (labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation")) : labelPresentationClass);
        XmiWriterBase.addCommonRules("LabelPresentation");
        JomtPresentationXmi.addCommonRules("LabelPresentation");
        RectPresentationPersister.addCommonRules("LabelPresentation");
        // This unqualified call resolves to LabelPresentationXmi's own addCommonRules.
        addCommonRules("LabelPresentation");
    }
    
    public static void addCommonRules(String s) {
        String s1 = new StringBuffer("!*/").append(s).toString();
        digester.addSetProperties(s1, "doAutoResize", "autoResize");
        // The label attribute is read through the encodeLabel property, not a property named
        // label.
        digester.addSetProperties(s1, "label", "encodeLabel");
        digester.addSetProperties(s1, "visibility", "visibility");
    }
    
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        } 
    }
}
