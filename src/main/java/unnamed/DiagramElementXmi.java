/*
 * Writes a diagram element as one empty XMI element, and rebuilds a presentation from a diagram
 * element that has been read. On output, writeAttributes() first clears extraAttributes. It then
 * lets the subclass fill the attribute list through writeAttributes(AttributesImpl), and finally
 * appends geometry, style and subject. The style string is built from idPrefix and from whatever
 * the subclass added to extraAttributes during that call. On input, createPresentation stores
 * presentationMap and a new presentation, and linkPresentation then ties that presentation to
 * modelElement and diagramElement, so both of those fields must be set before the call.
 * findPresentation looks up other presentations of the same diagram through the static cache in
 * DiagramPresentationBuilder.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>
 * DiagramElementのプロパティをxmiフォーマットに変換するクラス。 abstractなクラスなので、主に子クラスで使用する。
 * </p>
 */
public abstract class DiagramElementXmi extends XmiWriterBase implements
                                                             XmlWritable {

    /** デフォールトプロパティ(version)の保持配列 */
    private static String[][] defaultStyles = new String[][] { { "version",
            "setVersion", "String" } };

    /** プレゼンテーションのマップ */
    public Map presentationMap = null;

    /** DiagramElementに関係しているモデル */
    public UModelElement modelElement = null;

    /** XMIRoseDiagramElementObject */
    public XMIRoseDiagramElementObject diagramElement = null;

    /** スタイル文字列の先頭に付けるプリフィックス */
    public String idPrefix = "";

    /** プレゼンテーションオブジェクト */
    public IUPresentation presentation = null;

    /** 追加された拡張属性を保持するリスト */
    public List extraAttributes = new ArrayList();

    /**
     * <p>
     * コンストラクタ。
     * <p>
     */
    public DiagramElementXmi() {
    }

    /**
     * <p>
     * コンストラクタ。
     * </p>
     * 
     * @param presentation
     *            プレゼンテーション
     */
    public DiagramElementXmi(IUPresentation presentation) {
        // A subclass constructor can overwrite this tag after calling super, as
        // SubsystemPresentationXmi does.
        this.elementTag = "DiagramElement";
        this.idPrefix = "";
        this.presentation = presentation;
    }

    /**
     * xmlで書き込む属性の配列に属性を書き込む。
     * 属性geometry, style, subjectを追加して要素を書き出す。
     * 
     * @throws SAXException
     *             xmlに書き込む際の例外
     */
    public void writeAttributes() throws SAXException {
        // When idPrefix is null nothing at all is written; the empty-string default still writes
        // the element.
        if (this.idPrefix != null) {
            AttributesImpl atts = new AttributesImpl();
            String elementName = this.elementTag;
            // The list is cleared before the subclass hook runs, so entries from an earlier write
            // do not reach this element's style. The subclass must add its name/value pairs during
            // writeAttributes(atts) for getStyle to see them.
            this.extraAttributes.clear();
            writeAttributes(atts);
            String style = getStyle();
            // getGeometry returns an empty string unless a subclass overrides it.
            String geometry = getGeometry();
            String subject = getSubjectId();
            this.xmiWriter.addAttribute(atts, "geometry", geometry);
            this.xmiWriter.addAttribute(atts, "style", style);
            this.xmiWriter.addAttribute(atts, "subject", subject);
            // An empty element is written, so this method emits no child content.
            this.xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", elementName, atts);
        }
    }

    /**
     * プレゼンテーションのソース要素のidを返す。
     * 
     * @return プレゼンテーションのソース要素のid
     */
    public String getSubjectId() {
        // A presentation without a model yields a subject of "" rather than null. presentation
        // itself must be non-null here.
        String subjectId = "";
        UModelElement modelElement = presentation.getModel();
        if (modelElement != null) {
            subjectId = modelElement.getId();
        }
        return subjectId;
    }

    /**
     * 幾何情報の属性値を返す。
     * 
     * @return 幾何情報を示した文字列
     */
    public String getGeometry() {
        return "";
    }

    /**
     * DiagramElementの各スタイルを文字列として返す。
     * 
     * @return DiagramElementの各スタイルを文字列として連結したもの
     */
    private String getStyle() {
        // idPrefix is non-null here because writeAttributes checks it before calling this.
        // Example: idPrefix "p" with extras {"a","1"} and {"b","2"} gives "p:a=1,b=2,". An empty
        // prefix with no extras gives "".
        String result = this.idPrefix;
        // プレフィクスが無い場合はそのまま、ある場合は、":"をつけとく。
        if (!this.idPrefix.equals("")) {
            result += ":";
        }

        // 追加された属性を「名前=値,」の形で連結する。
        for (int i = 0; i < this.extraAttributes.size(); ++i) {
            // Each entry must be a String array holding the name at index 0 and the value at index
            // 1; any other element type throws ClassCastException.
            String[] value = (String[]) this.extraAttributes.get(i);
            result += value[0] + "=" + value[1] + ",";
        }
        return result;
    }

    /**
     * booleanを文字列に変換する。
     * @param b booleanの値
     * @return
     * 	trueの場合は"1" falseの場合は"0"を返す。
     */
    public String booleanToString(boolean b) {
        if (b) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * booleanを否定して文字列に変換する。
     * @param b
     * 	もととなるbooleanの値
     * @return
     * 	trueの場合は"0" falseの場合は"1"を返す。
     */
    public String negatedBooleanToString(boolean b) {
        if (!b) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * <p>
     * 書き込み属性の配列に属性を書き込む。
     * このメソッドは必ず子クラスによって実装する。
     * </p>
     * 
     * @param atts
     *            属性の配列
     */
    public abstract void writeAttributes(AttributesImpl atts);

    /**
     * ドキュメントの先頭ヘッダを書き出す。
     * 
     * @throws SAXException
     *             xmlに書き込む際に発生する例外。
     */
    public void beginWrite() throws SAXException {

    }

    /**
     * ドキュメントの終了ヘッダを書き出す。
     * 
     * @throws SAXException
     *             xmlに書き込む際に発生する例外。
     */
    public void endWrite() throws SAXException {

    }

    /**
     * ドキュメントのボディ(子要素)を書き出す。
     * 
     * @throws SAXException
     *             xmlに書き込む際に発生する例外。
     */
    public void writeBody() throws SAXException {

    }

    /**
     * XMLに内容を反映させる。
     * 
     * @throws SAXException
     *             反映に失敗した時の例外
     */
    public void flushOutput() throws SAXException {

    }

    /**
     * プレゼンテーションを生成し、モデルと連結して返す。
     * @param presentationMap presentationのMap
     * @return 作成したpresentationオブジェクト
     */
    public IUPresentation createPresentation(Map presentationMap) {
        // The map is kept because findPresentation later passes it to
        // DiagramPresentationBuilder.getOrCreatePresentation.
        this.presentationMap = presentationMap;
        // A fresh UPresentation replaces any presentation this object held before.
        this.presentation = new UPresentation();
        linkPresentation();
        return presentation;
    }

    /**
     * モデルとプレゼンテーションを連結させる。
     */
    public void linkPresentation() {
        try {
            // modelElement and diagramElement must both be set before this call. A null in either
            // throws NullPointerException, which the catch below does not handle.
            this.presentation.setModel(this.modelElement);
            this.presentation.setId(this.diagramElement.getXmiId());
            this.modelElement.addPresentation(this.presentation);
        } catch (IllegalModelTypeException e) {
            // 何もしない。
        }
        // Styles are applied even when linking threw IllegalModelTypeException, because that
        // exception is swallowed. defaultStyles holds a single triple for version: "version",
        // "setVersion", "String".
        DiagramPresentationBuilder.applyStyles(defaultStyles,
                this.diagramElement, this.presentation);
    }

    /**
     * 指定したdiagram内で指定したモデルに関係するプレゼンテーションから要素を取ってくる。
     * @param diagram 対象となるXMIRoseDiagram
     * @param uml 対象となるUModelElement
     * @return presentationオブジェクト
     */
    public IJomtPresentation findPresentation(XMIRoseDiagramObject diagram,
            UModelElement uml) {
        // Stays null when no element of the diagram has a subject id equal to uml's id.
        IJomtPresentation result = null;
        List diagramElements = diagram.getDiagramElements();
        for (int i = 0; i < diagramElements.size(); i++) {
            XMIRoseDiagramElementObject diagramElement = (XMIRoseDiagramElementObject) diagramElements.get(i);
            // The first element whose subject matches wins. A presentation cached under its xmi id
            // is reused; otherwise one is created. An IOException is rethrown as unchecked.
            if (diagramElement.getSubjectId().equals(uml.getId())) {
                // presentationsById is static, so every instance shares it. A presentation already
                // built for this xmi id is returned instead of a second one being created.
                if (DiagramPresentationBuilder.presentationsById
                        .containsKey(diagramElement.getXmiId())) {
                    result = (IJomtPresentation) DiagramPresentationBuilder.presentationsById
                            .get(diagramElement.getXmiId());

                } else {
                    try {
                        // Uses the map stored by createPresentation; if createPresentation was
                        // never called, this.presentationMap is null here.
                        result = (IJomtPresentation) DiagramPresentationBuilder
                                .getOrCreatePresentation(this.presentationMap,
                                        diagramElement);
                    } catch (IOException e) {
                        throw new RuntimeException("presentation creation failed", e);
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * <p>
     * プレゼンテーションを探す。
     * </p>
     * 
     * @param uml
     *            モデルエレメント
     * @return プレゼンテーション
     */
    public IJomtPresentation findPresentation(UModelElement uml) {
        // Searches the diagram that owns this object's own diagramElement, so diagramElement must
        // be set.
        return findPresentation(diagramElement.getDiagram(), uml);
    }

    /**
     * プレゼンテーションを取得する。
     * @return プレゼンテーション
     */
    public IUPresentation getPresentation() {
        return presentation;
    }

    /**
     * DiagramElementを返す。
     * @return
     * 	DiagramElementを返す。
     */
    public XMIRoseDiagramElementObject getDiagramElement() {
        return diagramElement;
    }
}
