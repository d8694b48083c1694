/*
 * Saves and loads line presentations as XMI. writeAttributes adds lineType, lineStartArrow and
 * lineEndArrow after the inherited attributes. writeBody adds a baseColor element holding three
 * XMI.field values when a body color is set. registerRules creates the presentation class from
 * LinePresentation elements and adds the common rules of both base layers. It also maps the same
 * attribute names back to the lineType, startArrow and endArrow properties and rebuilds bodyColor
 * from baseColor.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 直線系のプレゼンテーションを読み書きするためのクラスです。
 *
 */
public class LinePresentationXmiHandler extends JomtPresentationXmi {

    /**
     * コンストラクタ。
     */
    public LinePresentationXmiHandler() {
    }

    /**
     * コンストラクタ。
     * @param presentation ILinePresentation
     */
    public LinePresentationXmiHandler(ILinePresentation presentation) {
	super(presentation);
	elementTag = "LinePresentation";
	// Typed reference that the write methods use to read line type, arrows and body color.
	this.presentation = presentation;
    }

    /**
     * 属性を書き込む。
     * @param attributes AttributesImpl
     */
    public void writeAttributes(AttributesImpl attributes) {
        // Inherited attributes are added first; each line value is then written as its
        // String.valueOf text.
        super.writeAttributes(attributes);

        String value = String.valueOf(presentation.getLineType());
        xmiWriter.addAttribute(attributes, "lineType", value);

	value = String.valueOf(presentation.getStartArrow());
	xmiWriter.addAttribute(attributes, "lineStartArrow", value);

	value = String.valueOf(presentation.getEndArrow());
	xmiWriter.addAttribute(attributes, "lineEndArrow", value);
    }

    /**
     * ボディー部を書き込む。
     * @throws SAXException
     */
    public void writeBody() throws SAXException {
	// The inherited body comes before baseColor, so the color element always follows it.
	super.writeBody();

        // baseColor is written only when a color is set. The fields go out as width, layer, index,
        // and the RgbPaintStyle bean setter must read them in that order.
        PaintStyle color = presentation.getBodyColor();
        if (color != null) {
            int index = color.getIndex();
            int width = color.getWidth();
            int layer = color.getLayer();
            // The color element goes under the objectclub Jude namespace URI, the same one used
            // for other presentation details.
            xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", "LinePresentation.baseColor");
            String value = String.valueOf(width);
            xmiWriter.writeTextElement("", "XMI.field", value);
            value = String.valueOf(layer);
            xmiWriter.writeTextElement("", "XMI.field", value);
            value = String.valueOf(index);
            xmiWriter.writeTextElement("", "XMI.field", value);
            xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", "LinePresentation.baseColor");
        }
    }

    /**
     * ルールを登録する。
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/LinePresentation",
        	presentationClass == null ?
        		(presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.LinePresentation")) : presentationClass);

        // Common rules from both base layers are registered before the line-specific attribute
        // mappings.
        XmiWriterBase.addCommonRules("LinePresentation");
        JomtPresentationXmi.addCommonRules("LinePresentation");
        digester.addSetProperties("!*/LinePresentation",
                                  "lineType",
                                  "lineType");
	// The XMI attribute lineStartArrow maps to property startArrow, and lineEndArrow to endArrow,
	// so renaming either side means changing writeAttributes too.
	digester.addSetProperties("!*/LinePresentation",
			          "lineStartArrow",
			          "startArrow");
	digester.addSetProperties("!*/LinePresentation",
			          "lineEndArrow",
			          "endArrow");
        // bodyColor is rebuilt from the baseColor element through class RgbPaintStyle, which is loaded once
        // and cached.
        digester.addBeanPropertySetter("!*/LinePresentation.baseColor",
                    		       "bodyColor",
                    		       colorClass == null ? (colorClass = loadClass("unnamed.RgbPaintStyle")) : colorClass,
                    	               false);
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError so the rules can load classes
     * inline.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private ILinePresentation presentation;
    public static Class presentationClass;
    public static Class colorClass;
}
