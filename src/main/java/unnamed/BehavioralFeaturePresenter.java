/*
 * Writes a behavioral feature as XMI and registers the Digester rules that read one back. On
 * reading, registerRules creates the implementation object for each BehavioralFeature element. It
 * then applies the shared model element, feature and isQuery rules, and hands parameter and
 * raisedSignal children to addParameter and addRaisedSignal. On writing, addAttributes and
 * writeContents each run the inherited step first, then add isQuery and the two lists.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a behavioral feature as an XMI "BehavioralFeature" element: its parameters in full and
 * the signals it raises as references.
 */
public class BehavioralFeaturePresenter extends FeatureXmiWriter {

    private UBehavioralFeature element;

    public static Class behavioralFeatureImplClass;

    public static Class parameterClass;

    public static Class classifierClass;

    public BehavioralFeaturePresenter(UBehavioralFeature feature) {
        super(feature);
        element = feature;
        elementTag = "BehavioralFeature";
    }

    /**
     * Each class is loaded by name on the first call and cached in its static field, so later
     * calls reuse it.
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/BehavioralFeature", behavioralFeatureImplClass == null
                ? (behavioralFeatureImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeatureImp"))
                : behavioralFeatureImplClass);
        ModelElementXmiWriter.addCommonRules("BehavioralFeature");
        FeatureXmiWriter.addCommonRules("BehavioralFeature");
        addCommonRules("BehavioralFeature");
        digester.addSetNext("!*/BehavioralFeature.parameter/?", "addParameter", (parameterClass == null
                ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter"))
                : parameterClass).getName());
        digester.addSetNext("!*/BehavioralFeature.raisedSignal/?", "addRaisedSignal", (classifierClass == null
                ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                : classifierClass).getName());
    }

    /**
     * Reads the isQuery attribute of the element with the given tag.
     */
    public static void addCommonRules(String tag) {
        // The XMI attribute isQuery is set through the bean property query, so the created object
        // needs a setQuery setter.
        digester.addSetProperties("!*/" + tag, "isQuery", "query");
    }

    public void addAttributes(AttributesImpl attrs) {
        super.addAttributes(attrs);
        XmiWriter.addAttribute(attrs, "isQuery", String.valueOf(element.isQuery()));
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        String ns = "org.omg.xmi.namespace.UML";
        List list = element.getParameters();
        if (list != null) {
            writeObservableList(list, ns, "BehavioralFeature", "parameter");
        }
        list = element.getRaisedSignal();
        if (list != null) {
            // Raised signals pass through filterElements only when checkEnabled is false;
            // parameters are written without filtering.
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeList(list, ns, "BehavioralFeature", "raisedSignal");
        }
    }
}
