/*
 * Writes a topic presentation as XMI and registers the digester rules that rebuild it.
 * writeAttributes adds position, the fold flag, the horizontal-position flag and an encoded note.
 * writeBody adds optional edge, children and custom-style sections, each in its own wrapper
 * element and skipped when absent or empty. The edge and the child topics are written through
 * XmiIdRegistry.writePresentation. When reading, the rules create an MMTopicPresentation, map the
 * attributes onto string properties, attach the edge and children to their parent, and turn each
 * style entry into a JEntry.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * MMTopicPresentationをXMIとして読み書きするクラスです。
 */
public class TopicPresentationWriter extends LabelPresentationXmi {

    /**
     * Set only by the constructor that takes a model; the no-argument constructor leaves it null,
     * and both write methods dereference it.
     */
    private IMMTopicPresentation presentation;

    /**
     * コンストラクタです。
     */
    public TopicPresentationWriter() {
        super();
    }

    /**
     * モデルを指定してインスタンスを生成します。
     * @param model IMMTopicPresentation
     */
    public TopicPresentationWriter(IMMTopicPresentation model) {
        super(model);
        // This tag matches the MMTopicPresentation patterns in registerRules, so written output is
        // matched by the same rules on reading.
        elementTag = "MMTopicPresentation";
        presentation = model;
    }

    /**
     * この要素に含まれる属性を指定された属性リストに追加します。
     * @param attributes AttributesImpl
     */
    public void writeAttributes(AttributesImpl attributes) {

        super.writeAttributes(attributes);
        String position = presentation.getPosition();
        // position is written only when non-null, while isFolded and fixHorizontalPosition are
        // always written as the text of String.valueOf.
        if (position != null) {
            XmiWriter.addAttribute(attributes, "position", position);
        }

        XmiWriter.addAttribute(attributes, "isFolded", String.valueOf(presentation.isFolded()));

        XmiWriter.addAttribute(attributes, "fixHorizontalPosition",String.valueOf(presentation.getFixHorizontalPosition()));

        String note = presentation.getNote();
        if (note != null) {
            String encodeNote = TypeChecker.encodeText(note);
            // An empty encoded note writes no attribute. When isFlagSet is true, a non-empty note
            // is still written, but with an empty value.
            if (encodeNote.length() > 0) {
                if (isFlagSet()) {
                    encodeNote = "";
                }
                XmiWriter.addAttribute(attributes, "note", encodeNote);
            }
        }
    }

    /**
     * 子要素を書き出します。
     * @throws SAXException
     */
    public void writeBody() throws SAXException {

        super.writeBody();

        //-- write edge.
        IMMEdgePresentation edge = presentation.getEdge();
        if (edge != null) {
            String edgeTag = "MMTopicPresentation.edge";
            // The edge is wrapped in an MMTopicPresentation.edge element, which is the pattern the
            // setEdge rule matches on reading.
            XmiWriter.startElement("http://modeler.example/namespace/", edgeTag);
            XmiIdRegistry.writePresentation(edge);
            XmiWriter.endElement("http://modeler.example/namespace/", edgeTag);
        }

        //-- write child MMTopicPresentations.
        List children = presentation.getChildren();
        // The children wrapper is written only for a non-empty list, and entries that are not
        // IMMTopicPresentation are skipped.
        if (children != null && children.size() > 0) {
            String childTag = "MMTopicPresentation.children";
            XmiWriter.startElement("http://modeler.example/namespace/", childTag);
            for (Object serElement : children) {
                if (TypeChecker.isInstanceOf(serElement, imtTopicPresentationClass == null ? (imtTopicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation")) : imtTopicPresentationClass)) {
                    IMMTopicPresentation child = (IMMTopicPresentation) serElement;
                    XmiIdRegistry.writePresentation(child);
                }
            }
            XmiWriter.endElement("http://modeler.example/namespace/", childTag);
        }

        //-- write custom styles of topic.
        Map styles = presentation.getCustomStyleMap();
        // The style section is written only for a non-empty map.
        if (styles != null && styles.size() > 0) {
            String styleTag = "MMTopicPresentation.customStyleMap";
            XmiWriter.startElement("http://modeler.example/namespace/", styleTag);
            // Each entry becomes an empty styleProperty element with key and value attributes, the
            // form the JEntry rules below parse. Keys and values are cast to String.
            for (Map.Entry serElement : (Set<Map.Entry>)styles.entrySet()) {
                String key = (String) serElement.getKey();
                String value = (String) serElement.getValue();
                AttributesImpl attributes = new AttributesImpl();
                XmiWriter.addAttribute(attributes, "key", key);
                XmiWriter.addAttribute(attributes, "value", value);
                String styleEntryTag = "MMTopicPresentation.styleProperty";
                XmiWriter.writeEmptyElement("http://modeler.example/namespace/", styleEntryTag, attributes);
            }
            XmiWriter.endElement("http://modeler.example/namespace/", styleTag);
        }
    }

    /**
     * Registers every read rule for MMTopicPresentation on the shared digester. It must run before
     * a document containing topics is parsed.
     */
    public static void registerRules() {

		SharedDigester.addObjectCreate("!*/MMTopicPresentation",
								  mmTopicPresentationClass == null ? (mmTopicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation")) : mmTopicPresentationClass);
		// Each helper's addCommonRules registers, for this tag, the rules that helper defines,
		// before the topic-specific ones below.
		XmiWriterBase.addCommonRules("MMTopicPresentation");
		JomtPresentationXmi.addCommonRules("MMTopicPresentation");
		RectPresentationPersister.addCommonRules("MMTopicPresentation");
		LabelPresentationXmi.addCommonRules("MMTopicPresentation");

		SharedDigester.
			addSetProperties("!*/MMTopicPresentation", "position", "position");

        //-- isFolded attribute setting.
		SharedDigester.addSetProperties("!*/MMTopicPresentation", "isFolded", "foldedStr");

        //-- fixHorizontalPosition attribute setting.
		SharedDigester.addBeanPropertyRule("!*/MMTopicPresentation", "fixHorizontalPosition", "fixHorizontalPositionStr",
                            stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);

		// The note attribute goes to encodeNote, which pairs with the encodeText applied when
		// writing.
		SharedDigester.
			addSetProperties("!*/MMTopicPresentation", "note", "encodeNote");

		// Any child of the edge wrapper is handed to setEdge, with the parameter type named from
		// MMEdgePresentation.
		SharedDigester.addSetNext("!*/MMTopicPresentation.edge/?",
							 "setEdge",
                             (mmEdgePresentationClass == null ? (mmEdgePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.MMEdgePresentation")) : mmEdgePresentationClass).getName());

        //-- for child
        //-- TopicPresentation : 1    : n
        //-- child TopicPresentations
		SharedDigester.addSetNext("!*/MMTopicPresentation.children/?",
							 "addChildren",
                             (mmTopicPresentationClass == null ? (mmTopicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation")) : mmTopicPresentationClass).getName());
		// A second rule on the same children pattern invokes setParent, alongside addChildren
		// above.
		SharedDigester.addSetNextInvokeRule("!*/MMTopicPresentation.children/?",
							"setParent",
                            (mmTopicPresentationClass == null ? (mmTopicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation")) : mmTopicPresentationClass).getName());

        //-- for styleProperty
		SharedDigester.addObjectCreate("!*/MMTopicPresentation.styleProperty",
								  jEntryClass == null ? (jEntryClass = loadClass("JP.co.obnevio.caddies.jomt.jutil.JEntry")) : jEntryClass);
		// Each styleProperty element creates a JEntry, fills its key and value from the attributes
		// of the same names, and then passes it to addStyleEntry.
		SharedDigester.addBeanPropertyRule("!*/MMTopicPresentation.styleProperty", "key", "key",
                            stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		SharedDigester.addBeanPropertyRule("!*/MMTopicPresentation.styleProperty", "value", "value",
                            stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);

		SharedDigester.addSetNext("!*/MMTopicPresentation.styleProperty",
                             "addStyleEntry",
                             (jEntryClass == null ? (jEntryClass = loadClass("JP.co.obnevio.caddies.jomt.jutil.JEntry")) : jEntryClass).getName());
	}
    public static Class imtTopicPresentationClass;
    public static Class mmTopicPresentationClass;
    public static Class stringClass;
    public static Class mmEdgePresentationClass;
    public static Class jEntryClass;

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError so callers need no checked
     * exception handling.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
