/*
 * Saves and loads generalizable elements in XMI. addAttributes writes isRoot, isLeaf and
 * isAbstract. addCommonRules maps those same attribute names back to the root, leaf and abstract
 * properties, so subclasses can reuse both halves for their own tags. writeContents writes the
 * inherited content first and then the generalizations.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * XMI保存汎化可能要素の保存クラス。
 * <P>
 */
public class GeneralizableElementXmi extends ModelElementXmiWriter {
    /**
     * 汎化可能要素
     */
    private UGeneralizableElement element;

    /**
     * コンストラクタ
     */
    public GeneralizableElementXmi(UGeneralizableElement element) {
        super(element);
        this.element = element;
        elementTag = "GeneralizableElement";
    }

    /**
     * Digesterのルール設定。
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/GeneralizableElement",
                UGeneralizableElementImplClass == null ? UGeneralizableElementImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElementImp")
                        : UGeneralizableElementImplClass);
        ModelElementXmiWriter.addCommonRules("GeneralizableElement");
        addCommonRules("GeneralizableElement");
        // Hands generalizations read under this pattern to the enclosing object through
        // addGeneralization, naming the UGeneralization type.
        SharedDigester.addSetNext("!*/Stereotype/GeneralizableElement.generalization/?", "addGeneralization",
                (UGeneralizationClass == null ? (UGeneralizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : UGeneralizationClass).getName());
    }

    /**
     * Each saved attribute name is paired with the property it sets when read back, for example
     * isRoot="true" sets root.
     */
    public static void addCommonRules(String tag) {
        String head = "!*/" + tag;
        SharedDigester.addSetProperties(head, "isRoot", "root");
        SharedDigester.addSetProperties(head, "isLeaf", "leaf");
        SharedDigester.addSetProperties(head, "isAbstract", "abstract");
    }

    /**
     * 属性の書き込み。
     */
    public void addAttributes(AttributesImpl attrs) {
        super.addAttributes(attrs);
        // String.valueOf gives "true" or "false" for each flag.
        String value = String.valueOf(element.isRoot());
        XmiWriter.addAttribute(attrs, "isRoot", value);
        value = String.valueOf(element.isLeaf());
        XmiWriter.addAttribute(attrs, "isLeaf", value);
        value = String.valueOf(element.isAbstract());
        XmiWriter.addAttribute(attrs, "isAbstract", value);
    }

    /**
     * 内容の書き込み。
     * 
     * @see ModelElementXmiWriter#writeContents
     */
    public void writeContents() throws SAXException {
        String tag = "GeneralizableElement";
        super.writeContents();

        // 汎化のリスト
        String role = "generalization";
        // A null list writes nothing. When checkEnabled is false the list is filtered first, then
        // written under the role "generalization".
        List list = element.getGeneralizations();
        if (list != null) {
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeList(list, "org.omg.xmi.namespace.UML", tag, role);
        }
    }

    public static Class UGeneralizableElementImplClass;
    public static Class UGeneralizationClass;

    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError e = new NoClassDefFoundError(ex.getMessage());

            throw e;
        }
    }

}
