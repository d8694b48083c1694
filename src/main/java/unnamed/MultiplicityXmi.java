/*
 * Reads and writes UML multiplicities as XMI. registerRules tells the shared digester to build a
 * UMultiplicity from each Multiplicity element and attach its range children. The writers emit a
 * multiplicity only when it has at least one range not marked unknown. writeMultiplicityBody
 * writes a full element with xmi.id the first time an id is seen and registers it; later calls
 * write an empty xmi.idref element, so a multiplicity shared by several owners is written in full
 * once. writeMultiplicityFor differs from writeMultiplicity only in the wrapper name it uses for
 * action states.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>
 * UMLモデルの多重度の出力を扱うクラスです.
 *
 */
public class MultiplicityXmi extends XmiWriterBase {

    /** 読み込み済みクラスのキャッシュ. */
    public static Class multiplicityClass;
    public static Class multiplicityRangeClass;
    public static Class actionStateClass;

    /**
     * <p>
     * 多重度をデジスタに登録します.
     * </p>
     */
    public static void registerRules() {
        // メイン本体
        SharedDigester.addObjectCreate("!*/Multiplicity", multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) : multiplicityClass);

        // 属性
        SharedDigester.addSetProperties("!*/Multiplicity", "xmi.id", "id");
        // Both xmi.id and xmi.idref set the id property, so a defining element and a reference to
        // it are read in with the same id.
        SharedDigester.addSetProperties("!*/Multiplicity", "xmi.idref", "id");
        SharedDigester.addSetProperties("!*/Multiplicity", "uid", "uid");

        // 1対多
        SharedDigester.addSetNext("!*/Multiplicity.range/?",
                             "addMultiplicityRange",
                             (multiplicityRangeClass == null ? (multiplicityRangeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange")) : multiplicityRangeClass).getName());
    }

    /**
     * <p>
     * 多重度を出力します.
     * </p>
     * @param name 名前空間
     * @param prefix プリフィックス
     * @param multiplicity 多重度
     * @throws SAXException 出力エラーの場合
     */
    public static void writeMultiplicity(String name, String prefix,
                                         UMultiplicity multiplicity) throws SAXException {
        if (multiplicity != null) {
            String constraint = "multiplicity";
            // Nothing is written, not even the wrapper, for a null multiplicity or one whose
            // ranges are all unknown. With prefix "Attribute" the wrapper is
            // "Attribute.multiplicity".
            if (multiplicity.getMultiplicityRanges().size() > 0 && hasKnownRange(multiplicity)) {
                XmiWriter.startElement(name,
                                      prefix + "." + constraint);
                writeMultiplicityBody(multiplicity);
                XmiWriter.endElement(name,
                                      prefix + "." + constraint);
            }
        }
    }

    /**
     * <p>
     * 保存すべき MultiplicityRange を持つかどうかをチェックします。
     * </p>
     * @param multiplicity 多重度
     * @return true :保存すべき Multiplicity を持つ false :持たない
     */
    private static boolean hasKnownRange(UMultiplicity multiplicity) {
        // Multiplicity が保存すべき MultiplicityRange を持つかをチェックする
        // 持っている場合 true を、持たない場合 false を返す
        int knownRangesCount = 0;
        List ranges = multiplicity.getMultiplicityRanges();

        for (int j = 0; j < ranges.size(); j++) {
            UMultiplicityRange range =
                (UMultiplicityRange) ranges.get(j);

            // UnknownMultiplicityRange はスキップする
            if (!range.isUnknown()) {
                // Ranges flagged unknown are not counted. For example, [unknown, 1..*] gives a
                // count of 1 and returns true, while [unknown] alone returns false.
                knownRangesCount++;
            }
        }
        if (knownRangesCount > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * <p>
     * 多重度の本体を出力します.
     * </p>
     * @param multiplicity 多重度
     * @throws SAXException 出力エラーの場合
     */
    public static void writeMultiplicityBody(UMultiplicity multiplicity) throws
        SAXException {

        final String NAME_MULTIPLICITY = "Multiplicity";
        AttributesImpl atts = new AttributesImpl();
        // UMultiplicity のもつ UMultiplicituRange を取り出す
        List ranges = multiplicity.getMultiplicityRanges();
        String id = XmiIdRegistry.getId(multiplicity);
        // A registered id means this multiplicity was already written in full, so only an empty
        // reference element with xmi.idref and any uid is emitted.
        if (XmiIdRegistry.isRegistered(id)) {
            XmiWriter.addAttribute(atts,
                                  "xmi.idref",
                                  id);
            String uid = multiplicity.getUid();
            if (uid != null) {
                XmiWriter.addAttribute(atts,
                                      "uid",
                                      uid);
            }
            XmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML",
                                  NAME_MULTIPLICITY, atts);
        }
        else {
            XmiWriter.addAttribute(atts,
                                  "xmi.id",
                                  id);
            String uid = multiplicity.getUid();
            if (uid != null) {
                XmiWriter.addAttribute(atts,
                                      "uid",
                                      uid);
            }

            // Returning here also leaves the id unregistered, so a later call for the same
            // multiplicity still writes it in full if it has known ranges by then.
            if (ranges == null || ranges.size() <= 0 ||
                hasKnownRange(multiplicity) == false) {
                // Multiplicity が保存すべき MultiplicityRange を持っていない場合は何も出力しない
                return;
            }

            // The id is registered right after the start tag and before any range, so every later
            // write of this multiplicity becomes a reference.
            XmiWriter.startElementWithAttributes("org.omg.xmi.namespace.UML",
                                  NAME_MULTIPLICITY, atts);
            // IDREF による参照を許可するために IDREFS に登録
            XmiIdRegistry.register(id);
            for (int i = 0; i < ranges.size(); i++) {
                UMultiplicityRange range = multiplicity.getMultiplicityRange(i);
                // Unknown ranges are skipped here just as hasKnownRange ignores them, so only
                // known ranges get a Multiplicity.range wrapper.
                if (range.isUnknown()) {
                    continue;
                }
                XmiWriter.startElement("org.omg.xmi.namespace.UML",
                                      NAME_MULTIPLICITY + ".range");
                MultiplicityRangeXmi.writeMultiplicityRange(range);
                XmiWriter.endElement("org.omg.xmi.namespace.UML",
                                      NAME_MULTIPLICITY + ".range");
            }

            // </UML:Multiplicity>
            XmiWriter.endElement("org.omg.xmi.namespace.UML",
                                  NAME_MULTIPLICITY);
        }
    }

    /**
     * <p>
     * 自分に適した多重度の出力を行います.
     * </p>
     * @param name 名前空間
     * @param prefix プリフィックス
     * @param multiplicity 多重度
     * @param model モデル
     * @throws SAXException 出力エラーの場合
     */
    public static void writeMultiplicityFor(String name, String prefix,
                                            UMultiplicity multiplicity,
                                            UModelElement model) throws
        SAXException {
        if (multiplicity != null) {
            String constraint = "multiplicity";

            // Action states use the dynamicMultiplicity wrapper instead of multiplicity. The
            // UActionState class is loaded by name once and cached in actionStateClass.
            if (TypeChecker.isInstanceOf(model, actionStateClass == null ? (actionStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState")) : actionStateClass)) {
                constraint = "dynamicMultiplicity";
            }
            if (multiplicity.getMultiplicityRanges().size() > 0 && hasKnownRange(multiplicity)) {
                XmiWriter.startElement(name,
                                      prefix + "." + constraint);
                writeMultiplicityBody(multiplicity);
                XmiWriter.endElement(name,
                                      prefix + "." + constraint);
            }
        }
    }

    public static Class loadClass (String className) {
        try {
            // A missing class becomes an unchecked NoClassDefFoundError, so the static
            // initializers and callers above need no catch.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
