/*
 * Extends the UPresentation XMI writer for JomtPresentation elements. writeAttributes adds the id,
 * uid, version and display attributes, and writeBody appends location, local movement, composite
 * parent and container children after the base body. registerRules installs the digester rules
 * that rebuild a JomtPresentation and these properties on import. Only the constructors taking a
 * presentation set the field those two methods read. Each Class the rules use is loaded on first
 * use through loadClass and kept in a static field.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>
  Writes a JomtPresentation as XMI and registers the digester rules
  that read it back.
 * </p>
 */
public class JomtPresentationXmi extends UPresentationXmi {
    /**
     * Presentation.
     */
    private IJomtPresentation presentation;

    /**
     * Leaves presentation null, so writeAttributes and writeBody cannot run on an instance built
     * this way.
     */
    public JomtPresentationXmi() {
        super();
    }

    /**
     * <p>
     * Constructs with specified Presentation Symbol.
     * 
     * @param pres
     *            specified Presentation
     * 
     * </p>
     */
    public JomtPresentationXmi(IUPresentation pres) {
        // presentation is taken from pres when it is a JomtPresentation, since writeAttributes and
        // writeBody dereference it.
        super(pres);
        // Replaces the "UPresentation" tag that the base constructor set, so beginWrite, endWrite
        // and flushOutput use the JomtPresentation element name.
        this.elementTag = "JomtPresentation";
        if (pres instanceof IJomtPresentation) {
            this.presentation = (IJomtPresentation) pres;
        }
    }

    /**
     * <p>
     * Constructs for the given JomtPresentation.
     * 
     * @param pres
     *            presentation for JomtPresentation
     * 
     * </p>
     */
    public JomtPresentationXmi(IJomtPresentation pres) {
        super(pres);
        this.elementTag = "JomtPresentation";
        this.presentation = pres;
    }

    /**
     * <p>
     * Adds the id, uid, version and display attributes of the presentation.
     * </p>
     */
    public void writeAttributes(AttributesImpl impl) {
        // Uses the same idRegistry lookup as writeReference and unregister.
        String id = idRegistry.getId(presentation);
        xmiWriter.addAttribute(impl, "xmi.id", id);

        String value = presentation.getUid();
        // uid and iconID are omitted when null; version, depth, stereotypeVisibility and
        // notationType are always written as strings.
        if (value != null) {
            xmiWriter.addAttribute(impl, "uid", value);
        }

        int intValue = presentation.getVersion();
        value = String.valueOf(intValue);
        xmiWriter.addAttribute(impl, "version", value);

        value = String.valueOf(presentation.getDepth());
        xmiWriter.addAttribute(impl, "depth", value);

        value = String.valueOf(presentation.getStereotypeVisibility());
        xmiWriter.addAttribute(impl, "stereotypeVisibility", value);

        value = presentation.getIconID();
        if (value != null) {
            xmiWriter.addAttribute(impl, "iconID", value);
        }

        value = String.valueOf(presentation.getNotationType());
        xmiWriter.addAttribute(impl, "notationType", value);
    }

    /**
     * Adds no extra output for this element.
     */
    public void writeExtras() throws SAXException {
    }

    public void writeBody() throws SAXException {
        // The inherited children (semantic model, diagram, clients, servers, extension properties,
        // hyperlinks) come first, then the JomtPresentation children.
        super.writeBody();
        String namespace1 = "http://objectclub.esm.co.jp/Jude/namespace/";
        Pnt2d location = presentation.getLocation();
        if (location != null) {
            // The point is written as two XMI.field children, x then y, inside
            // JomtPresentation.location.
            xmiWriter.startElement(namespace1, "JomtPresentation.location");
            String xValue = String.valueOf(location.x);
            xmiWriter.writeTextElement("", "XMI.field", xValue);

            String yValue = String.valueOf(location.y);
            xmiWriter.writeTextElement("", "XMI.field", yValue);
            xmiWriter.endElement(namespace1,
                    "JomtPresentation.location");
        }

        Vec2d localMovement = presentation.getLocalMovement();
        if (localMovement != null) {
            // A zero movement is not written at all: (0, 0) produces no element, while (0, 5)
            // writes both fields.
            if (localMovement.getX() != 0.0 || localMovement.getY() != 0.0) {
                xmiWriter.startElement(namespace1,
                        "JomtPresentation.localMovement");

                String xValue = String.valueOf(localMovement.x);
                xmiWriter.writeTextElement("", "XMI.field", xValue);

                String yValue = String.valueOf(localMovement.y);
                xmiWriter.writeTextElement("", "XMI.field", yValue);
                xmiWriter.endElement(namespace1,
                        "JomtPresentation.localMovement");
            }
        }
        IUPresentation compositeParent = presentation.getCompositeParent();
        if (compositeParent != null) {
            xmiWriter.startElement(namespace1,
            "JomtPresentation.compositeParent");
            // Only an idref to the parent is written, and writeReference records the parent as
            // referenced.
            writeReference(compositeParent,"UPresentation");
            xmiWriter.endElement(namespace1,
                    "JomtPresentation.compositeParent");
        }

        IRectPresentation container = presentation.getContainer();
        if (container != null) {
            xmiWriter.startElement(namespace1, "JomtPresentation.container");
            writeReference(container,"RectPresentation");
            xmiWriter.endElement(namespace1, "JomtPresentation.container");
        }
    }

    /**
     * add mapping rules for XML file import from JomtPresentation tags to
     * JomtPresentation objects. The attributes include depth, iconID,
     * notationType and stereotypeVisibility.
     */
    public static void registerRules() {

        digester.addObjectCreate("!*/JomtPresentation",
                                 jomtPresentationClass != null ? jomtPresentationClass
                                 : (jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation")));

        // Qualified because this class declares its own static addCommonRules, which hides the
        // base one and adds only the display-attribute rules.
        XmiWriterBase.addCommonRules("JomtPresentation");

        addPresentationPropertyRules("JomtPresentation");

        digester.
            addObjectProperty("!*/JomtPresentation.location",
                              "location",
                              pnt2dClass != null ? pnt2dClass
                              : (pnt2dClass = loadClass("JP.co.obnevio.caddies.golf.geom2D.Pnt2d")), false);

        digester.addObjectProperty("!*/JomtPresentation.localMovement",
                                   "localMovement",
                                   vec2dClass != null ? vec2dClass
                                   : (vec2dClass = loadClass("JP.co.obnevio.caddies.golf.geom2D.Vec2d")), false);

        // The object built for the child element is handed to setCompositeParent, declared with an
        // IUPresentation parameter; the container rule below does the same with setContainer and
        // IRectPresentation.
        digester.addSetNext("!*/JomtPresentation.compositeParent/?",
                            "setCompositeParent",
                            (iuPresentationClass != null ? iuPresentationClass
                             : (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))).getName());

        digester.addSetNext("!*/JomtPresentation.container/?",
                            "setContainer",
                            (rectPresentationClass != null ? rectPresentationClass
                             : (rectPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation"))).getName());
    }

    /**
     * Adds the rules for the display attributes that writeAttributes writes to the element of a
     * subclass; the subclasses call this after XmiWriterBase.addCommonRules.
     */
    public static void addCommonRules(String tag) {
        addPresentationPropertyRules(tag);
    }

    public static void addPresentationPropertyRules(String tag) {
        String tagpath = "!*/" + tag;
        // Each rule copies an XML attribute of the element into the bean property of the same
        // name, matching the attributes that writeAttributes writes.
        digester.addSetProperties(tagpath, "depth", "depth");
        digester.addSetProperties(tagpath, "stereotypeVisibility",
                                  "stereotypeVisibility");
        digester.addSetProperties(tagpath, "iconID", "iconID");
        digester.addSetProperties(tagpath, "notationType", "notationType");
    }

    /**
     * Filled on the first registerRules call and reused afterwards.
     */
    public static Class jomtPresentationClass;

    public static Class pnt2dClass;

    public static Class vec2dClass;

    /**
     * Hides the field of the same name in UPresentationXmi, so each class caches its own copy.
     */
    public static Class iuPresentationClass;

    public static Class rectPresentationClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lazy lookups in registerRules
     * need no throws clause; it hides the method of the same name in UPresentationXmi.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
