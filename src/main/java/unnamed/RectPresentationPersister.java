/*
 * Writes a rectangle presentation to XMI and registers the Digester rules that read it back. On
 * write, width and height are added as attributes after the superclass's, and the body colour
 * becomes a baseColor element of three fields; on read, registerRules creates a RectPresentation
 * at any depth, sets width and height from attributes and fills bodyColor from baseColor.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class RectPresentationPersister extends JomtPresentationXmi {
    private IRectPresentation presentation;

    /**
     * Leaves presentation null; writeAttributes and writeBody need an instance made with the
     * one-argument constructor.
     */
    public RectPresentationPersister() {
    }

    public RectPresentationPersister(IRectPresentation pr) {
        super(pr);
        elementTag = "RectPresentation";
        this.presentation = pr;
    }

    public void writeAttributes(AttributesImpl atts) {
        super.writeAttributes(atts);
        String tmp_value = String.valueOf(presentation.getWidth());
        xmiWriter.addAttribute(atts, "width", tmp_value);
        tmp_value = String.valueOf(presentation.getHeight());
        xmiWriter.addAttribute(atts, "height", tmp_value);
    }

    public void writeBody() throws SAXException {
        super.writeBody();
        RgbPaintStyle bodyColor = (RgbPaintStyle) presentation.getBodyColor();
        if (bodyColor == null) {
            return;
        }
        // The fields are written in the order blue, green, index, the same three values compared
        // in the white check below.
        int bodyIndex = bodyColor.getIndex();
        int bodyBlue = bodyColor.getBlue();
        int bodyGreen = bodyColor.getGreen();
        // 白の場合はbaseColorを書き出さない
        if (bodyIndex == 255 && bodyBlue == 255 && bodyGreen == 255) {
            return;
        }
        xmiWriter.startElement("http://xmi.example/namespace/", "RectPresentation.baseColor");
        String tmp_value = String.valueOf(bodyBlue);
        xmiWriter.writeTextElement("", "XMI.field", tmp_value);
        tmp_value = String.valueOf(bodyGreen);
        xmiWriter.writeTextElement("", "XMI.field", tmp_value);
        tmp_value = String.valueOf(bodyIndex);
        xmiWriter.writeTextElement("", "XMI.field", tmp_value);
        xmiWriter.endElement("http://xmi.example/namespace/", "RectPresentation.baseColor");
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/RectPresentation",
            (rectPresentationClass2 == null ? (rectPresentationClass2 = loadClass("JP.co.obnevio.caddies.jomt.jmodel.RectPresentation")) : rectPresentationClass2));
        XmiWriterBase.addCommonRules("RectPresentation");
        JomtPresentationXmi.addCommonRules("RectPresentation");
        // Unqualified, this resolves to this class's addCommonRules, since a static method with
        // the same signature in a subclass hides the superclass's; the superclass version is
        // called explicitly on the line above.
        addCommonRules("RectPresentation");
        String path = "!*/RectPresentation.baseColor";
        // The baseColor element becomes an RgbPaintStyle set on the bodyColor property.
        digester.addObjectProperty(path, "bodyColor", (bodyColorClass == null ? (bodyColorClass = loadClass("unnamed.RgbPaintStyle")) : bodyColorClass), false);
    }

    public static void addCommonRules(String elementTag) {
        String prefix = "!*/" + elementTag;
        digester.addSetProperties(prefix, "width", "width");
        digester.addSetProperties(prefix, "height", "height");
    }

    public static Class rectPresentationClass2;
    public static Class bodyColorClass;

    /**
     * 名前リテラル文字列から、クラスをロードする
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException conex) {
            throw new NoClassDefFoundError(conex.getMessage());
        }
    }
}
