package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a dependency as an XMI "Dependency" element with references to its clients and
 * suppliers, and registers the rules that read it back.
 */
public class DependencyPresenter extends ModelElementXmiWriter {

    private UDependency element;

    public static Class dependencyImplClass;

    public static Class modelElementClass;

    public DependencyPresenter(UDependency dependency) {
        super(dependency);
        element = dependency;
        elementTag = "Dependency";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/Dependency", dependencyImplClass == null
                ? (dependencyImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependencyImp"))
                : dependencyImplClass);
        ModelElementXmiWriter.addCommonRules("Dependency");
        addCommonRules("Dependency");
        String type = (modelElementClass == null
                ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))
                : modelElementClass).getName();
        digester.addSetNext("!*/Dependency.client/?", "addClient", type);
        digester.addSetNext("!*/Dependency.supplier/?", "addSupplier", type);
    }

    /**
     * Reads the description attribute of the element with the given tag.
     */
    public static void addCommonRules(String tag) {
        digester.addSetProperties("!*/" + tag, "description", "description");
    }

    public void addAttributes(AttributesImpl attrs) {
        super.addAttributes(attrs);
        String description = element.getDescription();
        if (description != null) {
            XmiWriter.addAttribute(attrs, "description", description);
        }
    }

    /**
     * Writes the model element contents, then the clients and the suppliers as references.
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        String ns = "org.omg.xmi.namespace.UML";
        List list = element.getClient();
        if (list != null) {
            writeModelElements(list, ns, "Dependency", "client");
        }
        list = element.getSupplier();
        if (list != null) {
            writeModelElements(list, ns, "Dependency", "supplier");
        }
    }
}
