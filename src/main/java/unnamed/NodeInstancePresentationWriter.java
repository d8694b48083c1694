/*
 * Reads and writes node instance presentations as XMI, adding the list of sub-elements to what
 * InstancePresentationRule already handles. writeBody writes the inherited content first and then
 * the sub-elements. addRules stacks the common rules of several presentation persisters before
 * mapping each sub-element back through addSubElement.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * ノードインスタンス面を扱うPersisterです。
 *
 */
public class NodeInstancePresentationWriter extends InstancePresentationRule {

    /**
     * Set only by the one-argument constructor, and writeBody reads it.
     */
    private INodeInstancePresentation presentation;

    public NodeInstancePresentationWriter() {
    }
    
    public NodeInstancePresentationWriter (INodeInstancePresentation jc) {
        super(jc);
        elementTag = "NodeInstancePresentation";
        presentation = jc;
    }

    public void writeBody() throws SAXException {
        String elemName;
        List list;
        super.writeBody();
        list = presentation.getAllSubElements();
        // A null or empty list writes no NodeInstancePresentation.subElements element at all.
        if (list != null && list.size() > 0) {
            elemName = "NodeInstancePresentation.subElements";
            writeList(elemName, list);
        }
    }

    public static void addRules() {
        SharedDigester
                .addObjectCreate(
                        "!*/NodeInstancePresentation",
                        (nodeInstancePresentationClass == null ? (nodeInstancePresentationClass = NodeInstancePresentationWriter
                                .loadClass("JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation"))
                                : nodeInstancePresentationClass));
        // Common rules from four persisters, plus the instance property rules, all attach to the
        // same element name.
        XmiWriterBase.addCommonRules("NodeInstancePresentation");
        JomtPresentationXmi.addCommonRules("NodeInstancePresentation");
        RectPresentationPersister.addCommonRules("NodeInstancePresentation");
        LabelPresentationXmi.addCommonRules("NodeInstancePresentation");
        InstancePresentationRule.addSetPropertiesRules("NodeInstancePresentation");
        // Each child of the subElements wrapper is handed to addSubElement, typed as
        // IJomtPresentation.
        SharedDigester
                .addSetNext(
                        "!*/NodeInstancePresentation.subElements/?",
                        "addSubElement",
                        (jomtPresentationClass == null ? (jomtPresentationClass = NodeInstancePresentationWriter
                                .loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation"))
                                : jomtPresentationClass).getName());
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    public static Class nodeInstancePresentationClass;

    public static Class jomtPresentationClass;
}
