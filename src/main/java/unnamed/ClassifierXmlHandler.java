/*
 * Writes a classifier as XMI and registers the rules that read it back. addAttributes adds four
 * boolean flags after the inherited attributes, and writeContents emits generalizations, then all
 * structural and behavioral features under one shared wrapper, then collaborations. registerRules
 * creates a classifier object per element and hands each nested Attribute or Operation to the
 * classifier's add method. The Class objects the rules need are loaded lazily and cached in the
 * static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ClassifierXmlHandler extends NamespaceWriter {
    public static Class classifierImplClass;
    public static Class structuralFeatureClass;
    public static Class behavioralFeatureClass;

    private UClassifier element;

    public ClassifierXmlHandler(final UClassifier element) {
        super(element);
        this.element = element;
        elementTag = "Classifier";
    }

    /**
     * ノードの属性を設定します。
     *
     * @param impl UMLElementのノード
     */
    public void addAttributes(final AttributesImpl impl) {
        super.addAttributes(impl);

        String value;
        // Each flag is written as the text true or false.
        value = String.valueOf(element.isRoot());
        XmiWriter.addAttribute(impl, "isRoot", value);
        value = String.valueOf(element.isLeaf());
        XmiWriter.addAttribute(impl, "isLeaf", value);
        value = String.valueOf(element.isAbstract());
        XmiWriter.addAttribute(impl, "isAbstract", value);
        value = String.valueOf(element.isActive());
        XmiWriter.addAttribute(impl, "isActive", value);
    }

    /**
     * 子要素を書き出します。
     *
     * @throws SAXException 入出力エラーが発生した場合
     */
    public void writeContents() throws SAXException {
        // Inherited content is written first, so the classifier-specific children follow it in the
        // output.
        super.writeContents();

        String childElement;
        String subElement;
        List list;

        childElement = "generalization";
        subElement = "GeneralizableElement";

        list = element.getGeneralizations();
        if (list != null) {
            // When checkEnabled is off, the list goes through filterElements before writing; the
            // same step repeats for each list below.
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeList(list, "org.omg.xmi.namespace.UML", subElement, childElement);
        }

        childElement = "feature";
        subElement = "Classifier";

        // started opens the Classifier.feature wrapper lazily, just before the first feature, so a
        // classifier with no features gets no empty wrapper and both feature lists share one
        // wrapper.
        boolean started = false;
        String elementName = subElement + "." + childElement;

        list = element.getStructuralFeatures();
        if (list != null) {
            if (!checkEnabled) {
                list = filterElements(list);
            }
            for (Iterator i = list.iterator(); i.hasNext(); ) {
                if (!started) {
                    XmiWriter.startElement("org.omg.xmi.namespace.UML", elementName);
                    started = true;
                }
                XmiIdRegistry.writeFeature((IExObservable) i.next());
            }
        }
        list = element.getBehavioralFeatures();
        if (list != null) {
            if (!checkEnabled) {
                list = filterElements(list);
            }
            for (Iterator i = list.iterator(); i.hasNext(); ) {
                if (!started) {
                    XmiWriter.startElement("org.omg.xmi.namespace.UML", elementName);
                    started = true;
                }
                XmiIdRegistry.writeFeature((IExObservable) i.next());
            }
        }
        // Closes the wrapper only if one was opened above.
        if (started) {
            XmiWriter.endElement("org.omg.xmi.namespace.UML", elementName);
        }
        childElement = "collaboration";
        subElement = "ModelElement";

        // Collaborations come from getRepresentedClassifierInv and are written through
        // writeObservableList.
        list = element.getRepresentedClassifierInv();
        if (list != null) {
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeObservableList(list, "org.omg.xmi.namespace.UML", subElement, childElement);
        }

    }

    // ClassNotFoundException を NoClassDefFoundErrorに変換
    public static Class loadClass(final String className) {
        // Wraps the checked lookup failure in NoClassDefFoundError so callers in rule setup need
        // no throws clause.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * 共通の属性ルールを追加します。
     */
    public static void addCommonRules(String elementName) {
        // Maps the isActive XML attribute onto the active property for the given element name, so
        // other element kinds can reuse it.
        String prefix = "!*/" + elementName;
        SharedDigester.addSetProperties(prefix, "isActive", "active");
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Classifier",
                classifierImplClass == null ? classifierImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp") : classifierImplClass);

        ModelElementXmiWriter.addCommonRules("Classifier");
        GeneralizableElementXmi.addCommonRules("Classifier");
        addCommonRules("Classifier");
        // Attribute children are passed to addStructuralFeature and Operation children to
        // addBehavioralFeature; the parameter type is given by class name.
        SharedDigester.addSetNext("!*/Classifier.feature/Attribute",
                "addStructuralFeature",
                (structuralFeatureClass == null ? structuralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature") : structuralFeatureClass).getName());
        SharedDigester.addSetNext("!*/Classifier.feature/Operation",
                "addBehavioralFeature",
                (behavioralFeatureClass == null ? behavioralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature") : behavioralFeatureClass).getName());
    }
}
