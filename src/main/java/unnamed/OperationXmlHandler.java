/*
 * Reads and writes UML Operation elements as XMI. writeContents adds the represented-operation
 * inverse list after the inherited content. addAttributes writes concurrency, isRoot, isLeaf and
 * isAbstract. addRules creates an operation object for each Operation element and maps those
 * attributes back, together with visibility.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class OperationXmlHandler extends BehavioralFeaturePresenter {

    private UOperation element;
    public static Class operationClass;
    public static Class concurrencyClass;
    public static Class visibilityClass;

    public OperationXmlHandler(UOperation operation) {
        super(operation);
        element = operation;
        elementTag = "Operation";
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        String roleName = "collaboration";
        // The list is written under the ModelElement tag with the role name collaboration, not
        // under Operation, and a null list writes nothing.
        List list = element.getRepresentedOperationInv();
        if (list != null) {
            writeList(list, "org.omg.xmi.namespace.UML", "ModelElement", roleName);
        }
    }

    public void addAttributes(AttributesImpl atts) {
        super.addAttributes(atts);
        UCallConcurrencyKind concurrency = element.getConcurrency();
        // Concurrency is left out when it is null or its text is empty.
        if (concurrency != null) {
            String concurrencyText = concurrency.toString();
            if (concurrencyText.length() > 0) {
                xmiWriter.addAttribute(atts, "concurrency", concurrencyText);
            }
        }
        // These three flags are always written, as the text true or false.
        String rootText = String.valueOf(element.isRoot());
        xmiWriter.addAttribute(atts, "isRoot", rootText);

        String leafText = String.valueOf(element.isLeaf());
        xmiWriter.addAttribute(atts, "isLeaf", leafText);

        String abstractText = String.valueOf(element.isAbstract());
        xmiWriter.addAttribute(atts, "isAbstract", abstractText);
    }

    public static void addRules() {
        // Creates the operation object for each Operation element, then adds the common rules of
        // the element, feature and behavioral-feature layers, in that order.
        digester.addObjectCreate("!*/Operation", operationClass == null ? (operationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperationImp")) : operationClass);
        ModelElementXmiWriter.addCommonRules("Operation");
        FeatureXmiWriter.addCommonRules("Operation");
        BehavioralFeaturePresenter.addCommonRules("Operation");
        // These calls pair the written attribute names isRoot, isLeaf and isAbstract with the
        // properties root, leaf and abstract.
        digester.addSetProperties("!*/Operation", "isRoot", "root");
        digester.addSetProperties("!*/Operation", "isLeaf", "leaf");
        digester.addSetProperties("!*/Operation", "isAbstract", "abstract");
        // Concurrency is read both from a nested Operation.concurrency element's xmi.value and
        // from a plain concurrency attribute, which is the form addAttributes emits.
        digester.addEnumProperty("!*/Operation/Operation.concurrency", "xmi.value", "concurrency", concurrencyClass == null ? (concurrencyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind")) : concurrencyClass);
        digester.addEnumProperty("!*/Operation", "concurrency", "concurrency", concurrencyClass == null ? (concurrencyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind")) : concurrencyClass);
        // Visibility is read only from a nested ModelElement.visibility element, and both an enum
        // property rule and an enum rule are registered for that path.
        digester.addEnumProperty("!*/Operation/ModelElement.visibility", "xmi.value", "visibility", visibilityClass == null ? (visibilityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityClass);
        digester.addEnumRule("!*/Operation/ModelElement.visibility", "visibility", visibilityClass == null ? (visibilityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityClass);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so that a missing class is reported
     * as an unchecked error.
     */
    public static Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
