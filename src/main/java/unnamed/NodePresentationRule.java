/*
 * Reads and writes NodePresentation elements. When writing, writeAttributes adds nameVisibility
 * after the inherited attributes, and writeBody appends the sub-element list after the inherited
 * body. When reading, registerDigesterRules creates a NodePresentation, applies the common rule
 * sets of five layers, restores nameVisibility as a property and hands each sub-element to
 * addSubElement. Writing needs the presentation given to the one-argument constructor.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * NodePresentation のXML DTD 対応クラスです。
 * <br>
 * NodePresentation のXML出力、入力のロジックを持ちます。
 * <br>
 */
public class NodePresentationRule extends ClassifierPresentationXmi {

    /**
     * 対応するノード表現です。
     * <br>
     * 要素プロパティの参照に用います。
     */
    private INodePresentation presentation;

    /**
     * NodePresentation のクラスです。
     * <br>
     */
    public static Class nodePresentationClass;

    public static Class subElementInterfaceClass;

    /**
     * デフォルトコンストラクタです。
     * <br>
     */
    public NodePresentationRule() {
        // Leaves presentation null; writeAttributes and writeBody dereference it, so writing needs
        // the one-argument constructor.
        super();
    }

    /**
     * インスタンスを構築します。
     * <br>
     * 
     * @param np
     *            ノード表現
     */
    public NodePresentationRule(INodePresentation np) {
        super(np);
        // Set after super(np), so this tag replaces any value the classifier superclass assigned.
        this.elementTag = "NodePresentation";
        presentation = np;
    }

    /**
     * XML 要素出力前の前処理をします。
     * <br>
     * 名前の可視性の属性を設定します。
     * 
     * @param atts
     *            属性リストオブジェクト
     */
    public void writeAttributes(AttributesImpl atts) {
        super.writeAttributes(atts);

        // String.valueOf turns the visibility into attribute text; the reading rule maps the same
        // attribute name back onto the nameVisibility property.
        String nameVisibility = String.valueOf(presentation.getNameVisibility());
        XmiWriter.addAttribute(atts, "nameVisibility", nameVisibility);
    }

    /**
     * 所属している要素を出力します。
     * <p>
     * 
     * @throws SAXException
     *             XMLデータ出力エラー発生時
     */
    public void writeBody() throws SAXException {
        super.writeBody();
        List elements = presentation.getAllSubElements();

        // A null list and an empty list are both skipped, so writeList is only called when there
        // is at least one sub-element.
        if (elements != null && elements.size() > 0) {
            writeList("NodePresentation.subElements", elements);
        }
    }

    /**
     * この要素の処理をXMLパーサに通知します。
     * <br>
     */
    public static void registerDigesterRules() {
        digester.addObjectCreate("!*/NodePresentation", nodePresentationClass == null ? (nodePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.NodePresentation"))
                : nodePresentationClass);
        XmiWriterBase.addCommonRules("NodePresentation");
        JomtPresentationXmi.addCommonRules("NodePresentation");
        RectPresentationPersister.addCommonRules("NodePresentation");

        LabelPresentationXmi.addCommonRules("NodePresentation");

        ClassifierPresentationXmi.addCommonRules("NodePresentation");

        // Counterpart of writeAttributes: copies the nameVisibility attribute onto the property of
        // the same name.
        digester.addSetProperties("!*/NodePresentation", "nameVisibility",
                "nameVisibility");

        // Each object read inside NodePresentation.subElements is passed to addSubElement on the
        // enclosing node presentation, with the parameter type given by the IJomtPresentation
        // class name.
        digester.addSetNext("!*/NodePresentation.subElements/?",
                "addSubElement", (subElementInterfaceClass == null ? (subElementInterfaceClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation"))
                        : subElementInterfaceClass).getName());

    }

    public static Class loadClass(String className) {
        try {
            Class theClass = Class.forName(className);
            return theClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
