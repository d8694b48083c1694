/*
 * Writes a UML collaboration as an XMI element and registers the digester rules that read one
 * back. The constructor fixes the element tag, addAttributes adds three boolean flags after the
 * inherited attributes, and writeContents emits child elements after the inherited contents in a
 * fixed order. registerRules has to run before parsing so that Collaboration elements are created
 * and their references attached through setter and inverse methods. The Class fields cache classes
 * looked up by name, so each is loaded at most once.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CollaborationSerializer extends NamespaceWriter {

    /**
     * The same object handed to the superclass, kept under its collaboration type for the getters
     * used below.
     */
    private UCollaboration element;

    /**
     * Filled lazily by registerRules; null means the class has not been looked up yet, and
     * collaborationClass is reused by both inverse rules.
     */
    public static Class uCollaborationImplClass;
    public static Class modelElementClass;
    public static Class interactionClass;
    public static Class classifierClass;
    public static Class collaborationClass;
    public static Class operationClass;

    public CollaborationSerializer(UCollaboration target) {
        super(target);
        element = target;
        elementTag = "Collaboration";
    }

    static public void registerRules() {

        // Each matching Collaboration element creates a new instance of the implementation class,
        // loaded on first use.
        digester.addObjectCreate("!*/Collaboration",

        uCollaborationImplClass == null ? uCollaborationImplClass =
                loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationImp")
                : uCollaborationImplClass);

        // Adds the rules shared with other model and generalizable elements under the same tag.
        ModelElementXmiWriter.addCommonRules("Collaboration");
        GeneralizableElementXmi.addCommonRules("Collaboration");

        // Objects parsed under any child of constrainingElement are passed to
        // addConstrainingElement, with UModelElement's name as the parameter type.
        digester.addSetNext("!*/Collaboration.constrainingElement/?",

        "addConstrainingElement",

        (modelElementClass == null ? (modelElementClass =
                loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))
                : modelElementClass).getName());

        digester.addSetNext("!*/Collaboration.interaction/?",

        "addInteraction",

        (interactionClass == null ? (interactionClass =
                loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction"))
                : interactionClass).getName());

        digester.addSetNext("!*/Collaboration.representedClassifier/?",

        "setRepresentedClassifier",

        (classifierClass == null ? (classifierClass =
                loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                : classifierClass).getName());
        // Registered on the same pattern as setRepresentedClassifier, naming
        // addRepresentedClassifierInv and the UCollaboration type.
        digester.addInverseSetNext("!*/Collaboration.representedClassifier/?",

        "addRepresentedClassifierInv",

        (collaborationClass == null ? (collaborationClass =
                loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration"))
                : collaborationClass).getName());

        digester.addSetNext("!*/Collaboration.representedOperation/?",

        "setRepresentedOperation",

        (operationClass == null ? (operationClass =
                loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation"))
                : operationClass).getName());
        digester.addInverseSetNext("!*/Collaboration.representedOperation/?",

        "addRepresentedOperationInv",

        (collaborationClass == null ? (collaborationClass =
                loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration"))
                : collaborationClass).getName());
    }

    public void addAttributes(AttributesImpl atts) {
        super.addAttributes(atts);

        // Each flag is written as "true" or "false" via String.valueOf.
        boolean a = element.isRoot();
        String value = String.valueOf(a);
        xmiWriter.addAttribute(atts, "isRoot", value);

        a = element.isLeaf();
        value = String.valueOf(a);
        xmiWriter.addAttribute(atts, "isLeaf", value);

        a = element.isAbstract();
        value = String.valueOf(a);
        xmiWriter.addAttribute(atts, "isAbstract", value);
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        
        List elements;
        UNamespace namespace;

        String NS = "org.omg.xmi.namespace.UML";

        String Tag = "Collaboration";
        String TagConstrainingE = "constrainingElement";
        // A non-null list is written only when checkEnabled is set; only a null list falls back to
        // the namespace below.
        elements = element.getConstrainingElements();
        if (elements != null) {
            if (checkEnabled) {
                writeModelElements(elements, NS, Tag, TagConstrainingE);
            }
        } else {
            // Without constraining elements the namespace is written as the reference.
            namespace = element.getNamespace();
            if (namespace != null) {
                xmiWriter.startElement(NS, Tag + "." + TagConstrainingE);
                writeReference(namespace, "ModelElement");
                xmiWriter.endElement(NS, Tag + "." + TagConstrainingE);
            }
        }

        String TagInter = "interaction";
        elements = element.getInteractions();
        if (elements != null && checkEnabled) {
            writeObservableList(elements, NS, Tag, TagInter);
        }

        String TagRClassifier = "representedClassifier";
        UClassifier classifier = element.getRepresentedClassifier();

        // Single references are written only when present; a null classifier or operation produces
        // no element at all.
        if (classifier != null) {
            xmiWriter.startElement(NS, Tag + "." + TagRClassifier);
            writeReference(classifier, "Classifier");
            xmiWriter.endElement(NS, Tag + "." + TagRClassifier);
        }

        String TagROperation = "representedOperation";
        UOperation operation = element.getRepresentedOperation();
        if (operation != null) {
            xmiWriter.startElement(NS, Tag + "." + TagROperation);
            writeReference(operation, "Operation");
            xmiWriter.endElement(NS, Tag + "." + TagROperation);
        }

        String GTag = "GeneralizableElement";

        String TagGen = "generalization";
        elements = element.getGeneralizations();
        if (elements != null) {
            // With checking off, generalizations are filtered first; specializations below are
            // written unfiltered either way.
            if (!checkEnabled) {
                elements = filterElements(elements);
            }
            writeList(elements, NS, GTag, TagGen);
        }

        String TagSpec = "specialization";
        elements = element.getSpecializations();
        if (elements != null) {
            writeList(elements, NS, GTag, TagSpec);
        }

    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so registerRules fails
     * at once without declaring a checked exception.
     */
    static public Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
