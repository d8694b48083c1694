package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes a class that behavioral features raise as an XMI Exception, with
 * references to those features, and registers the rules that read it back.
 */
public class ExceptionClassifierHandler extends ClassHandler {

    private UClassifier element;
    public static Class exceptionImplClass;
    public static Class behavioralFeatureClass;
    public static Class classifierClass;

    public ExceptionClassifierHandler(UClassifier element) {
        super(element);
        this.element = element;
        elementTag = "Exception";
    }

    /**
     * Each context feature read is linked both ways: the exception gets the
     * feature as context and the feature gets the exception as raised signal.
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Exception", exceptionImplClass == null
                ? (exceptionImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassImp"))
                : exceptionImplClass);
        ModelElementXmiWriter.addCommonRules("Exception");
        GeneralizableElementXmi.addCommonRules("Exception");
        ClassifierXmlHandler.addCommonRules("Exception");
        SharedDigester.addSetNext("!*/Exception.context/?", "addContext", (behavioralFeatureClass == null
                ? (behavioralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature"))
                : behavioralFeatureClass).getName());
        SharedDigester.addInverseSetNext("!*/Exception.context/?", "addRaisedSignal", (classifierClass == null
                ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                : classifierClass).getName());
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        List context = element.getContext();
        if (context != null) {
            writeModelElements(context, "org.omg.xmi.namespace.UML", "Exception", "context");
        }
    }
}
