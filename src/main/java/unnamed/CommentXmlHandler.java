/*
 * Maps UML Comment elements to and from XMI. registerRules configures the shared static digester
 * so that a Comment element creates a UCommentImp, its body attribute is set through the
 * encodeBody property, and each annotated-element child is handed to addAnnotatedElement; it has
 * to run before parsing. When writing, addAttributes adds the encoded body and writeContents emits
 * one annotatedElement reference per annotated element.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Comment に対する XMI 読み書きハンドラークラス
 *
 */
public class CommentXmlHandler extends ModelElementXmiWriter{

    private UComment element;
    /**
     * Loaded on first use and then cached; the conditionals in registerRules assign these fields
     * inside the argument expression.
     */
    public static Class commentImplClass;
    public static Class modelElementClass;

    public CommentXmlHandler(UComment element) {
        super(element);
        this.element = element;
        elementTag = "Comment";
    }

    public static void registerRules() {

        String prefix =  "!*/Comment";
        String name = "body";
        String method = "encodeBody";

        digester.addObjectCreate(prefix,
                commentImplClass == null ?
                commentImplClass = loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp") :
                commentImplClass);

        ModelElementXmiWriter.addCommonRules("Comment");

        digester.addSetProperties(prefix, name, method);

        prefix =  "!*/Comment.annotatedElement/?";
        method = "addAnnotatedElement";
        Class paramType = modelElementClass == null ?
                modelElementClass = loadClass(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement") :
                modelElementClass;

        // Under Digester's set-next rule each matched child object is passed to
        // addAnnotatedElement on the object beneath it on the stack, with UModelElement as the
        // declared parameter type.
        digester.addSetNext(prefix, method, paramType.getName());
    }

    /**
     * Comment の属性の作成
     * @param atts 属性一覧
     */
    public void addAttributes(AttributesImpl atts) {
        super.addAttributes(atts);
        // name 以外の属性追加

        {
            String body = element.getBody();
            if (body != null) {
                // The body is encoded before the length test, so a body that encodes to an empty
                // string writes no attribute at all.
                body = TypeChecker.encode(body);
                if (body.length() > 0) {
                    // With the flag set the body attribute is still written, but with an empty
                    // value.
                    if (isFlagSet()) {
                        // データなし
                        body = "";
                    }
                    XmiWriter.addAttribute(atts, "body", body);
                }
            }
        }

    }

    /**
     * Comment の属性の書込み
     * @throws SAXException 例外
     */
    public void writeContents() throws SAXException {

        super.writeContents();


        {
            String nsUri = "org.omg.xmi.namespace.UML";
            String localName = "Comment";
            String refName = "annotatedElement";

            List childElement = element.getAnnotatedElement();

            // While checking is enabled the references are filtered first. A null list writes none.
            if (childElement != null) {
                if (checkEnabled) {
                    childElement = filterElements(childElement);
                }
                writeModelElements(childElement, nsUri, localName, refName);
            }
        }

    }

    /**
     * Wraps the checked ClassNotFoundException in an Error so registerRules can load classes
     * inside expressions without try blocks.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
