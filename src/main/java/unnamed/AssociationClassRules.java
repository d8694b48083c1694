/*
 * Writes association classes as XMI and registers the rules that rebuild them. registerRules adds
 * the creation rule and the model element, generalizable element and classifier rules. It then
 * routes Generalization children of the generalization and specialization elements to
 * addGeneralization and addSpecialization. writeContents writes the inherited content, then hands
 * the connection ends to createConnections. For two ends that carry qualifiers, createConnections
 * swaps the ends' qualifier lists while writing and swaps them back afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 関連クラスのXMIライターです。
 */
public class AssociationClassRules extends ClassHandler {
    //クラス
    private UAssociationClass element;
    /**
     * Shared by both setNext rules; whichever rule is built first loads the class, and the second
     * reuses it.
     */
    public static Class generalizationClass;
    public static Class associationClassImplClass;
    /**
     * 関連クラスのXMIライターを構築します。
     */
    public AssociationClassRules(UAssociationClass element) {
        super(element);
        this.element = element;
        elementTag = "AssociationClass";
    }

    /**
     * 要素の属性を追加します。
     */
    public void addAttributes(AttributesImpl attributes) {
        super.addAttributes(attributes);
    }

    /**
     * XMI文書を解析して関連クラスを構築するためのルールを登録します。
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/AssociationClass",
            associationClassImplClass == null ? (associationClassImplClass =
            loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClassImp")) : associationClassImplClass);
     ModelElementXmiWriter.addCommonRules("AssociationClass");
     GeneralizableElementXmi.addCommonRules("AssociationClass");
     ClassifierXmlHandler.addCommonRules("AssociationClass");
        SharedDigester.addSetNext("!*/AssociationClass/GeneralizableElement.generalization/Generalization",
                "addGeneralization", (generalizationClass == null ? (generalizationClass =
            loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : generalizationClass).getName());
        SharedDigester.addSetNext("!*/AssociationClass/GeneralizableElement.specialization/Generalization",
                "addSpecialization", (generalizationClass == null ? (generalizationClass =
            loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : generalizationClass).getName());
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        String elementName = "AssociationClass";
        String tag = "connection";
        // The connections are written under the element name "Association", not this class's own
        // tag.
        String type = "Association";
        List connections = element.getConnections();
        if (connections != null) {
            createConnections(connections, "org.omg.xmi.namespace.UML", type, tag);
        }
    }

    public void createConnections(List connections, String xmiUri, String elementName, String tag) throws SAXException {
        // The swap applies only to exactly two ends; one, three or more ends are written
        // unchanged.
        if (connections.size() == 2) {
            UAssociationEnd end0 = (UAssociationEnd)connections.get(0);
            UAssociationEnd end1 = (UAssociationEnd)connections.get(1);
            List ids0 = end0.getQualifiers();
            List ids1 = end1.getQualifiers();
            // If both lists are empty, swapping would change nothing, so the list is written
            // directly.
            if (ids0.size() == 0 && ids1.size() == 0) {
                writeObservableList(connections, xmiUri, elementName, tag);
            }else {
                // Example: end0 has qualifiers [q] and end1 has []. While writing, end0 holds []
                // and end1 holds [q], and the second swap restores them. If writing throws, the
                // second swap is skipped and the lists stay swapped.
                swapQualifiers(ids0, ids1);
                writeObservableList(connections, xmiUri, elementName, tag);
                swapQualifiers(ids0, ids1);
            }
        }else {
            writeObservableList(connections, xmiUri, elementName, tag);
        }
    }

    /**
     * 修飾子をスワップします。
     *
     * @param ids0 修飾子
     * @param ids1 修飾子
     */
    public static void swapQualifiers(List ids0, List ids1) {
        // The copy is needed because ids0 is cleared before ids1's items are moved into it.
        List tmp = new ArrayList();
        tmp.addAll(ids0);
        ids0.clear();
        ids0.addAll(ids1);
        ids1.clear();
        ids1.addAll(tmp);
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
