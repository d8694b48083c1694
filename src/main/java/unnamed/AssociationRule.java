package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes UAssociation as XMI and registers the rules that read it back.
 */
public class AssociationRule extends RelationshipRules {

    private UAssociation element;
    public static Class associationImplClass;
    public static Class associationEndClass;
    public static Class linkClass;

    public AssociationRule(UAssociation element) {
        super(element);
        this.element = element;
        elementTag = "Association";
    }

    /**
     * Registers the rules for Association; its ends are added as connections.
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Association", associationImplClass == null
                ? (associationImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp"))
                : associationImplClass);
        ModelElementXmiWriter.addCommonRules("Association");
        GeneralizableElementXmi.addCommonRules("Association");
        SharedDigester.addSetNext("!*/Association.connection/?", "addConnection", (associationEndClass == null
                ? (associationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd"))
                : associationEndClass).getName());
    }

    /**
     * Writes the ends under Association.connection. For two ends with qualifiers the
     * qualifier lists are exchanged while writing, as the reader exchanges them back.
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        List connections = element.getConnections();
        if (connections == null) {
            return;
        }
        List qualifiers0 = null;
        List qualifiers1 = null;
        if (connections.size() == 2) {
            qualifiers0 = ((UAssociationEnd) connections.get(0)).getQualifiers();
            qualifiers1 = ((UAssociationEnd) connections.get(1)).getQualifiers();
            if (qualifiers0.size() == 0 && qualifiers1.size() == 0) {
                qualifiers0 = null;
            }
        }
        if (qualifiers0 != null) {
            swapLists(qualifiers0, qualifiers1);
        }
        try {
            writeObservableList(connections, "org.omg.xmi.namespace.UML", "Association", "connection");
        } finally {
            if (qualifiers0 != null) {
                swapLists(qualifiers0, qualifiers1);
            }
        }
    }

    /**
     * Exchanges the contents of the two lists.
     */
    public static void swapLists(List list0, List list1) {
        List tmp = new ArrayList(list0);
        list0.clear();
        list0.addAll(list1);
        list1.clear();
        list1.addAll(tmp);
    }
}
