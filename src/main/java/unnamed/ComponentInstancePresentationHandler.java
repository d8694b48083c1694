/*
 * Writes a component instance presentation to XMI and registers the digester rules that read one
 * back. An instance built with a presentation first writes the inherited body, then writes the
 * presentation's sub elements under the ComponentInstancePresentation.subElements name. addRules
 * maps the ComponentInstancePresentation tag to its implementation class and adds the shared rules
 * of each presentation layer for that tag. It also hands each object read under subElements to
 * addSubElement on its parent. The two static Class fields cache classes that are loaded on first
 * use.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * ComponentInstancePresentation の XMI 入出力。
 *
 */
public class ComponentInstancePresentationHandler
        extends InstancePresentationRule {

    private IComponentInstancePresentation presentation;


    /**
     * This constructor leaves presentation null and elementTag unset, and writeBody reads
     * presentation, so only the other constructor yields an instance that can write.
     */
    public ComponentInstancePresentationHandler() {

    }


    public ComponentInstancePresentationHandler(
            IComponentInstancePresentation o) {

        super(o);
        elementTag = "ComponentInstancePresentation";
        presentation = o;
    }


    public void writeBody() throws SAXException {

        super.writeBody();
        List list = presentation.getAllSubElements();
        // A null or empty list writes nothing, so no empty subElements element appears in the
        // output.
        if (list != null && list.size() > 0) {
            String base = "ComponentInstancePresentation.subElements";
            writeList(base, list);
        }
    }


    public static void addRules() {

        // The implementation class is loaded on the first call and stored in vertexImplClass, so
        // later calls reuse the cached Class.
        digester.addObjectCreate("!*/" + "ComponentInstancePresentation",
                (vertexImplClass == null)
                ? (vertexImplClass =
                        loadClass("JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation"))
                : vertexImplClass);
        XmiWriterBase.addCommonRules("ComponentInstancePresentation");
    	JomtPresentationXmi
                .addCommonRules("ComponentInstancePresentation");
    	RectPresentationPersister
                .addCommonRules("ComponentInstancePresentation");
    	LabelPresentationXmi
                .addCommonRules("ComponentInstancePresentation");
    	InstancePresentationRule
                .addCommonRules("ComponentInstancePresentation");
        // The third argument is the parameter type name for addSubElement, taken from
        // IJomtPresentation, which is loaded once and cached in subElementInterfaceClass.
        digester.addSetNext("!*/" + "ComponentInstancePresentation" + ".subElements"
                + "/?", "addSubElement", ((subElementInterfaceClass == null)
                ? (subElementInterfaceClass =
                        loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation"))
                : subElementInterfaceClass).getName());
    }

    public static Class vertexImplClass;
    public static Class subElementInterfaceClass;

    /**
     * The ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so addRules needs
     * no throws clause and a missing class aborts rule registration.
     */
    public static Class loadClass(String name) {

        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
