/*
 * Writes a UPackage as an XMI Package element and registers rules to read one back. On write, the
 * isRoot, isLeaf and isAbstract flags follow the inherited attributes, and the package's
 * generalizations follow the inherited contents under the GeneralizableElement.generalization
 * role. On read, a UPackageImp is created for each Package element, and each generalization
 * beneath it is passed to addGeneralization.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PackageMapping extends NamespaceWriter {
    private UPackage element;
    public static Class packageImplClass;
    public static Class generalizationClass;

    public PackageMapping(UPackage pkg) {
        super(pkg);
        this.element = pkg;
        this.elementTag = "Package";
    }

    public static void registerRules() {
        Class ruleClass = null;
        ruleClass = packageImplClass == null ? (packageImplClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp")) : packageImplClass;
        digester.addObjectCreate("!*/Package", ruleClass);
        ModelElementXmiWriter.addCommonRules("Package");
        GeneralizableElementXmi.addCommonRules("Package");
        String pattern = "!*/Package";
        pattern = pattern + "/GeneralizableElement.generalization/?";
        ruleClass = generalizationClass == null ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : generalizationClass;
        digester.addSetNext(pattern, "addGeneralization", ruleClass.getName());
    }

    public void addAttributes(AttributesImpl attributes) {
        super.addAttributes(attributes);
        boolean root = this.element.isRoot();
        String rootValue = String.valueOf(root);
        // String.valueOf turns each flag into "true" or "false".
        XmiWriter.addAttribute(attributes, "isRoot", rootValue);
        boolean leaf = this.element.isLeaf();
        String leafValue = String.valueOf(leaf);
        XmiWriter.addAttribute(attributes, "isLeaf", leafValue);
        boolean isAbstract = this.element.isAbstract();
        String abstractValue = String.valueOf(isAbstract);
        XmiWriter.addAttribute(attributes, "isAbstract", abstractValue);
    }

    public void writeContents() throws SAXException {
        List generalizations = null;
        String ownerName = "GeneralizableElement";
        // Inherited contents are written first, so the generalization list comes after them in the
        // output.
        super.writeContents();
        String roleName = "generalization";
        generalizations = this.element.getGeneralizations();
        // A null list writes nothing for this role.
        if (generalizations != null) {
            // With checkEnabled false, the list first goes through filterElements; with it true,
            // the full list goes to writeList.
            if (!this.checkEnabled) {
                generalizations = this.filterElements(generalizations);
            }

            this.writeList(generalizations, "org.omg.xmi.namespace.UML", ownerName, roleName);
        }
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
