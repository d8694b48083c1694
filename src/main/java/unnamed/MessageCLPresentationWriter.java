/*
 * Writes a message presentation to XMI and registers parser rules that read it back.
 * writeAttributes adds the superclass attributes, then index, three visibility flags, direction
 * and point ratio as strings. writeBody writes the superclass body, then wraps the name label, the
 * link, each non-empty stereotype label and the point list in namespaced child elements. addRules
 * maps the same attribute and element names back onto bean properties and setters, and the XML
 * name retValueVisibility becomes the property returnValueVisibility. Class objects for the rules
 * are loaded on first use and kept in static fields shared by every call.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class MessageCLPresentationWriter extends LabelPresentationXmi {

    /**
     * Only the one-argument constructor sets this field; both write methods dereference it, so
     * they need an instance built that way.
     */
    private IMessageCLPresentation presentation;

    public MessageCLPresentationWriter() {}

    public MessageCLPresentationWriter(IMessageCLPresentation presentation) {

        super(presentation);

        elementTag = "MessageCLPresentation";
        this.presentation = presentation;
        
    }

    public void writeAttributes(AttributesImpl atts) {

        super.writeAttributes(atts);
        String value;
        // index is the only attribute that is left out when null; the other five values go through
        // String.valueOf and are always written.
        value = this.presentation.getIndex();
        if(value != null){
            xmiWriter.addAttribute(atts,"index",value);
        }

        // These attribute names must stay in step with the addSetProperties calls in addRules;
        // renaming one side alone makes that value drop silently on reading.
        value = String.valueOf(this.presentation.getParameterVisibility());
        xmiWriter.addAttribute(atts,"parameterVisibility",value);

        value = String.valueOf(this.presentation.getParameterTypeVisibility());
        xmiWriter.addAttribute(atts,"parameterTypeVisibility",value);
        
        value = String.valueOf(this.presentation.getReturnValueVisibility());
        xmiWriter.addAttribute(atts,"retValueVisibility",value);
            
        value = String.valueOf(this.presentation.getDirection());
        xmiWriter.addAttribute(atts,"direction",value);

        value = String.valueOf(this.presentation.getPointRatio());
        xmiWriter.addAttribute(atts,"pointRatio",value);
        
    }

    public void writeBody() throws SAXException {

    	// The superclass body comes first, so its child elements come before the ones added here.
    	super.writeBody();

        
        // The name and link presentations go through idRegistry.writePresentation, while
        // stereotype labels below use the static XmiIdRegistry.writeLabel.
        ILabelPresentation lp = this.presentation.getNamePresentation();
        if (lp != null) {
            String ns = "http://modeler.example/namespace/";
            String tagname = "MessageCLPresentation.namePresentation";
            xmiWriter.startElement(ns,tagname);
            idRegistry.writePresentation(lp);
            xmiWriter.endElement(ns,tagname);
        }
        ILinkPresentation ly = this.presentation.getLinkPresentation();
        if (ly != null) {
            String ns = "http://modeler.example/namespace/";
            String tagname = "MessageCLPresentation.linkPresentation";
            xmiWriter.startElement(ns,tagname);
            idRegistry.writePresentation(ly);
            xmiWriter.endElement(ns,tagname);
        }
        // Each stereotype is fetched by index. A label with empty text is not written, so a
        // read-back presentation can hold fewer stereotypes than the one written.
        if(this.presentation.getStereotypePresentations() != null) {
            for (int i=0; i<this.presentation.getStereotypePresentations().size(); i++) {
                lp = this.presentation.getStereotypePresentation(i);
                // lp.getLabel() is dereferenced here, so each non-null stereotype label needs a
                // non-null label string.
                if (lp != null && lp.getLabel().length() > 0) {
                    String ns = "http://modeler.example/namespace/";
                    String tagname = "MessageCLPresentation.stereotypePresentation";
                    xmiWriter.startElement(ns,tagname);
                    XmiIdRegistry.writeLabel(lp);
                    xmiWriter.endElement(ns,tagname);
                }
            }
        }
        // Each point becomes two XMI.field text elements in a row, x then y. Two points give four
        // fields in the order x0, y0, x1, y1, which addSetArrayProperty in addRules turns back
        // into Pnt2d objects.
        Pnt2d[] points = this.presentation.getMessageCLPoints();
        if (points != null) {
            String ns = "http://modeler.example/namespace/";
            String tagname = "MessageCLPresentation.points";
            xmiWriter.startElement(ns,tagname);
            for (int i=0; i<points.length; i++) {
                Pnt2d p = points[i];
                String x = String.valueOf(p.x);
                xmiWriter.writeTextElement("","XMI.field",x);
                String y = String.valueOf(p.y);
                xmiWriter.writeTextElement("","XMI.field",y);
            }
            xmiWriter.endElement(ns,tagname);
        }
    }
    
    /**
     * Rules go onto the shared static digester. Object creation is registered first, then the
     * common rules of each ancestor level under this element name, then the properties, then the
     * setters for nested children.
     */
    public static void addRules() {

        digester.addObjectCreate(
           "!*/MessageCLPresentation",
            (messageCLPresentationClass == null) ?
                (messageCLPresentationClass =
                    loadClass("JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation")) :
                    messageCLPresentationClass);

        // Each ancestor contributes its own rules for the same element name, so attributes written
        // by super.writeAttributes are read back too.
        XmiWriterBase.addCommonRules("MessageCLPresentation");
        JomtPresentationXmi.addCommonRules("MessageCLPresentation");
        RectPresentationPersister.addCommonRules("MessageCLPresentation");
        LabelPresentationXmi.addCommonRules("MessageCLPresentation");
        
        digester.addSetProperties(
            "!*/MessageCLPresentation","index","index");
        digester.addSetProperties(
            "!*/MessageCLPresentation","parameterVisibility","parameterVisibility");
        digester.addSetProperties( "!*/MessageCLPresentation",
                "parameterTypeVisibility","parameterTypeVisibility");
        digester.addSetProperties( "!*/MessageCLPresentation",
                "retValueVisibility","returnValueVisibility");

        digester.addSetProperties(
            "!*/MessageCLPresentation","direction","direction");

        digester.addSetProperties(
            "!*/MessageCLPresentation","pointRatio","pointRatio");

        // The element name here is the same wrapper that writeBody opens around the coordinates.
        digester.addSetArrayProperty("!*/MessageCLPresentation.points","messageCLPoints",
            (pnt2dClass == null) ?
                (pnt2dClass = loadClass("JP.co.obnevio.caddies.golf.geom2D.Pnt2d")) :
                pnt2dClass,
            true);

        	
            // Any child under a wrapper element is passed to the named setter on the enclosing
            // presentation. The parameter type is given as the class name of the loaded interface.
            digester.addSetNext(
               "!*/MessageCLPresentation.namePresentation/?",
               "setNamePresentation",
               ((labelPresentationClass == null) ?
                    (labelPresentationClass =
                        loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation")) :
                            labelPresentationClass).getName());
            digester.addSetNext(
               "!*/MessageCLPresentation.linkPresentation/?",
               "setLinkPresentation",
               ((linkPresentationClass == null) ?
                       (linkPresentationClass =
                           loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation")) :
                               linkPresentationClass).getName());

            // Stereotypes use an adder rather than a setter, so each stereotypePresentation
            // element appends one label.
            digester.addSetNext(
               "!*/MessageCLPresentation.stereotypePresentation/?",
               "addStereotypePresentation",
               ((labelPresentationClass == null) ?
                       (labelPresentationClass =
                           loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation")) :
                               labelPresentationClass).getName());
    }

    /**
     * Filled on first use by the conditional expressions in addRules and reused afterwards.
     */
    public static Class messageCLPresentationClass;
    public static Class pnt2dClass;
    
    public static Class labelPresentationClass;
    public static Class linkPresentationClass;
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so it can sit inside the
     * conditional expressions that fill the cache fields.
     */
    public static Class loadClass(String name){
        try{
            return Class.forName(name);
        }catch(ClassNotFoundException e){
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
