/*
 * Serializes a UML model element to XMI through the shared xmiWriter, and its static registerRules
 * sets up digester rules that rebuild such elements when XMI is read back. When writing,
 * addAttributes fills the opening tag with id, name, uid, version, unsolved flag and residence.
 * writeContents then emits the nested ModelElement.* properties in a fixed order, and afterWrite
 * marks the element's id as written in idRegistry. The static Class fields are loaded lazily by
 * loadClass on first use and are shared by all instances.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ModelElementXmiWriter extends XmiElementWriter {

    private UModelElement modelElement;


    /**
     * Each cached class stays null until a rule or type check first needs it; after that the
     * stored value is reused instead of loading it again.
     */
    static public Class modelElementImplClass;

    static public Class visibilityKindClass;

    static public Class dependencyClass;

    static public Class commentClass;

    static public Class constraintClass;

    static public Class uninterpretedClass;



    static public Class featureClass;


    static public Class linkEndClass;


    static public Class associationEndClass;

    static public Class namespaceClass;

    public ModelElementXmiWriter(UModelElement ume) {
        modelElement = ume;
        elementTag = "ModelElement";
    }

    public static void registerRules() {

        // Every pattern here starts with this same prefix, and the part after it names the XMI
        // element or property tag that the rule handles.
        String path = "!*/" + "ModelElement";
        digester.addObjectCreate(
            path,
            modelElementImplClass == null
                ? (modelElementImplClass =
                    loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp"))
                : modelElementImplClass);
        addCommonRules("ModelElement");

        // Appending gives the ModelElement.name pattern, where the name is read into nameString
        // either from the xmi.value attribute or from the tag's body text.
        path += ".name";
        digester.addSetProperties(path, "xmi.value", "nameString");
        digester.addBeanPropertySetter(path, "nameString");

        path = "!*/" + "ModelElement.visibility";
        digester.addPTRule(
            path,
            "xmi.value",
            "ownershipVisibility",
            visibilityKindClass == null
                ? (visibilityKindClass =
                    loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind"))
                : visibilityKindClass);

        // For each child of these reference properties, addSetNext passes the object built for
        // that child to the named method on the enclosing element, using the dependency, comment
        // or constraint class name as the parameter type.
        path = "!*/" + "ModelElement.clientDependency/?";
        digester.addSetNext(
            path,
            "addClientDependency",
            (dependencyClass == null
                ? (dependencyClass =
                    loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency"))
                : dependencyClass)
                .getName());

        path = "!*/" + "ModelElement.comment/?";
        digester.addSetNext(
            path,
            "addAnnotatedElementInv",
            (commentClass == null
                ? (commentClass =
                    loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment"))
                : commentClass)
                .getName());

        path = "!*/" + "ModelElement.constraint/?";
        digester.addSetNext(
            path,
            "addConstraint",
            (constraintClass == null
                ? (constraintClass =
                    loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint"))
                : constraintClass)
                .getName());

        // Reads back the definition that writeContents writes as an xmi.value attribute.
        path = "!*/" + "ModelElement.definition";
        digester.addPTRule(
            path,
            "xmi.value",
            "encodeDefinition",
            uninterpretedClass == null
                ? (uninterpretedClass =
                    loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted"))
                : uninterpretedClass);

    }

    public static void addCommonRules(String elemName) {
        XmiElementWriter.addCommonRules(elemName);
    }

    public void writeBody() throws SAXException {
        String hoge = elementTag;
        writeReference(modelElement, hoge);
    }

    public void afterWrite() {
        String id = idRegistry.getId(modelElement);
        idRegistry.markWritten(id);
    }

    public void addAttributes(AttributesImpl attrs) {
        String id = idRegistry.getId(modelElement);

        xmiWriter.addAttribute(attrs, "xmi.id", id);

        // A null name leaves out the attribute. A non-empty name is replaced when isFlagSet() is
        // true: with Counter.count at 3, for example, it becomes element3 and the shared counter
        // moves to 4. An empty name is written as it is.
        UName uName = modelElement.getName();
        String s;
        if (uName != null) {
            s = uName.toString();
            if (!s.equals("") && isFlagSet()) {
                s = "element" + Counter.count++;
            }
            xmiWriter.addAttribute(attrs, "name", s);
        }

        s = modelElement.getUid();
        if (s != null) {
            xmiWriter.addAttribute(attrs, "uid", s);
        }

        int vs = modelElement.getVersion();
        xmiWriter.addAttribute(attrs, "version", String.valueOf(vs));

        boolean hoge = modelElement.isUnsolvedFlag();
        xmiWriter.addAttribute(attrs, "unSolvedFlag", String.valueOf(hoge));

        // Only the first residence's id is written, and an empty list writes no attribute.
        List residences = modelElement.getElementResidences();
        if (residences.size() > 0) {
            UElementResidence ur = (UElementResidence) residences.get(0);
            xmiWriter.addAttribute(
                attrs,
                "elementResidence",
                ur.getId());
        }

    }

    /**
     * Properties are written in a fixed order: namespace, visibility, definition, tagged values,
     * client dependencies, stereotypes, comments, behavior and constraints. Any null list is
     * skipped.
     */
    public void writeContents() throws SAXException {
        List list;

        String tag = "ModelElement";
        final String NS = "org.omg.xmi.namespace.UML";
        AttributesImpl attrs = new AttributesImpl();

        String tag1 = "namespace";

        UElementOwnership owner = modelElement.getNamespaceOwnership();
        // Namespace and visibility are written only when a namespace ownership exists.
        if (owner != null) {
            UNamespace ns = owner.getNamespace();
            if (ns != null) {
                xmiWriter.startElement(NS, tag + "." + tag1);
                writeReference(ns, "Namespace");
                xmiWriter.endElement(NS, tag + "." + tag1);
            }

            tag1 = "visibility";

            // Features, link ends and association ends hold their own visibility and are tested in
            // that order; any other element uses the visibility stored on its ownership.
            UVisibilityKind vk = null;
            if (TypeChecker.isInstance(modelElement, featureClass == null
                ? (featureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UFeature"))
                : featureClass)) {
                vk = ((UFeature)modelElement).getVisibility();
            } else if (
                TypeChecker.isInstance(
                    modelElement,
                    linkEndClass == null
                        ? (linkEndClass =
                            loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd"))
                        : linkEndClass)) {
                vk = ((ULinkEnd)modelElement).getVisibility();
            } else if (
                TypeChecker.isInstance(
                    modelElement,
                    associationEndClass == null
                        ? (associationEndClass =
                            loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd"))
                        : associationEndClass)) {
                vk = ((UAssociationEnd)modelElement).getVisibility();
            } else {
                vk = owner.getVisibility();
            }

            if (vk != null) {
                final String s = vk.toString();
                // attrs is reused for every empty element, so it is cleared first to drop the
                // previous element's attributes.
                attrs.clear();
                xmiWriter.addAttribute(attrs, "xmi.value", s);
                xmiWriter.writeEmptyElement(NS, tag + "." + tag1, attrs);
            }

        }

        UUninterpreted ud = modelElement.getDefinition();
        tag1 = "definition";

        // The definition is also skipped when processBody returns null or an empty string.
        if (ud != null && !isFlagSet()) {
            String value = ud.getBody();
            if (value != null) {
                String s = TypeChecker.processBody(value);
                if (s != null && s.length() > 0) {
                    attrs.clear();
                    xmiWriter.addAttribute(attrs, "xmi.value", s);
                    xmiWriter.writeEmptyElement(NS, tag + "." + tag1, attrs);
                }
            }
        }

        list = modelElement.getTaggedValue();
        tag1 = "taggedValue";

        if (list != null) {
            writeObservableList(list, NS, tag, tag1);
        }

        list = modelElement.getClientDependencys();
        tag1 = "clientDependency";

        if (list != null) {
            // While checkEnabled is false, filterElements narrows the list; the same rule applies
            // to comments, behavior and constraints below.
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeDependencies(modelElement, list, NS, tag, tag1);
        }

        list = modelElement.getStereotypes();
        tag1 = "stereotype";

        if (list != null) {
            writeList(list, NS, tag, tag1);
        }

        list = modelElement.getAnnotatedElementInv();
        tag1 = "comment";

        if (list != null) {
            if (!checkEnabled) {
                list = filterElements(list);
            }
            // Only comments also pass through filterVisible, and only once initialized is set.
            if (initialized) {
                list = filterVisible(list);
            }
            writeList(list, NS, tag, tag1);
        }

        list = modelElement.getBehavior();
        if (list != null) {
            tag1 = "behavior";
            if (!checkEnabled) {
                list = filterElements(list);
            }
            if (TypeChecker.isInstance(modelElement, namespaceClass == null
                ? (namespaceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace"))
                : namespaceClass)) {
                writeList(list, NS, tag, tag1);
            } else {
                writeObservableList(list, NS, tag, tag1);
            }
        }

        list = modelElement.getConstraints();
        if (list != null) {
            tag1 = "constraint";
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeObservableList(list, NS, tag, tag1);
        }

    }

    /**
     * A missing class is rethrown as the unchecked NoClassDefFoundError, so callers in rule setup
     * and type checks handle no checked exception.
     */
    public static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
