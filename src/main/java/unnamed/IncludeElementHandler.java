/*
 * Reads and writes UML include relationships as XMI. registerRules installs digester rules that
 * create an include object and link its use cases while parsing, and writeContents writes the
 * common content followed by up to two use case references. The class objects the rules need are
 * loaded by name on first use and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import org.xml.sax.SAXException;

/**
 * 包含の定義のロードとダンプを行います。
 */
public class IncludeElementHandler extends RelationshipRules {

    private UInclude element;

    public static Class includeImplClass;
    public static Class useCaseClass4;
    public static Class includeClass;

    /**
     * コンストラクタ
     */
    public IncludeElementHandler(UInclude elem) {
        super(elem);
        element = elem;
        elementTag = "Include";
    }

    public static void registerRules() {
        // Any Include element at any depth creates an instance of the implementation class
        // UIncludeImp.
        digester.addObjectCreate("!*/Include",
                includeImplClass == null    ? (includeImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UIncludeImp"))
                        : includeImplClass);
        ModelElementXmiWriter.addCommonRules("Include");
        // Roles are crossed: the Include.base child is set through setAddition and
        // Include.addition through setBase. writeContents writes them the same crossed way, so
        // reading and writing agree.
        digester.addSetNext("!*/Include.base/?", "setAddition",
                (useCaseClass4 == null    ? (useCaseClass4 = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : useCaseClass4).getName());
        // The Include.base child gets a second rule, an inverse link through addAdditionInv typed
        // as UInclude; the addition role has no such rule.
        digester.addSetInverse("!*/Include.base/?", "addAdditionInv",
                (includeClass == null ? (includeClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : includeClass).getName());
        digester.addSetNext("!*/Include.addition/?", "setBase",
                (useCaseClass4 == null    ? (useCaseClass4 = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : useCaseClass4).getName());
    }

    public void writeContents() throws SAXException {
        // Common model element content is written first, before either role element.
        super.writeContents();
        String baseName = "Include";
        String roleName = "base";
        UUseCase tmp = element.getAddition();
        // A role whose use case is null is left out, so an include without links writes no role
        // elements.
        if (tmp != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                    baseName + "." + roleName);
            XmiWriterBase.writeReference(tmp, "UseCase");
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                    baseName + "." + roleName);
        }
        roleName = "addition";
        tmp = element.getBase();
        if (tmp != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                    baseName + "." + roleName);
            XmiWriterBase.writeReference(tmp, "UseCase");
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                    baseName + "." + roleName);
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error, so registerRules needs no checked
     * exception.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
