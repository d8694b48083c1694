/*
 * Implements a UML association as an ordered list of association ends (connection) and a list of
 * links, with setChanged() called after every list mutation. The separate ensure methods each
 * check one rule: distinct end names, a count of ends other than one, no aggregation when there
 * are three or more ends, and a shared namespace. Each throws a semantics or structural exception
 * on the first violation. storeState and restoreState snapshot both lists under short keys.
 * equivalent treats two associations as matching when the types of their first two ends match in
 * either order.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.exception.UMLStructuralException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

public class UAssociationImp extends URelationshipImp implements UAssociation {
    public static final long serialVersionUID = 2729608666100405302L;
    /**
     * Position matters: equivalent reads ends 0 and 1, and UAssociationEndImp.getMergeSubset lets
     * only the end at index 0 contribute the association.
     */
    public List connection = new ArrayList(2);
    public List links = new ArrayList(0);

    public UAssociationImp() {
    }

    public List getConnections() {
        return connection;
    }

    /**
     * An index at or beyond the size returns null. A negative index passes the size test and
     * reaches List.get, which throws IndexOutOfBoundsException.
     */
    public UAssociationEnd getConnection(int index) {
        if (connection.size() > index) {
            return (UAssociationEnd) connection.get(index);
        }
        return null;
    }

    public void addConnection(UAssociationEnd associationEnd) {
        connection.add(associationEnd);
        setChanged();
    }

    public void removeConnection(UAssociationEnd associationEnd) {
        connection.remove(associationEnd);
        setChanged();
    }

    public void removeAllConnections() {
        connection.clear();
        setChanged();
    }

    public List getLinks() {
        return links;
    }

    public void addLink(ULink link) {
        links.add(link);
        setChanged();
    }

    public void removeLink(ULink link) {
        links.remove(link);
        setChanged();
    }

    public void removeAllLinks() {
        links.clear();
        setChanged();
    }

    /**
     * Delegates only to the superclass; the other ensure methods below run only when called
     * directly.
     */
    public void ensureWellFromed() {
        super.ensureWellFormed();
    }

    /**
     * 名前についての検査.
     * 対応するUAssociationEndはすべて名前が異なる.
     */
    public void ensureName() {
        // 対応するAssociationEndはすべて異なる名前を持つ
        UAssociationEnd associationEnd = null;
        UAssociationEnd associationEnd1 = null;
        // Compares each pair once with j starting after i; for example, three ends give 3
        // comparisons: (0,1), (0,2) and (1,2).
        for ( int i = 0; i < connection.size(); i++ ) {
            associationEnd = (UAssociationEnd)connection.get(i);
            for ( int j = i + 1; j < connection.size(); j++ ) {
                associationEnd1 = (UAssociationEnd)connection.get(j);
                if ( associationEnd.getName().getName().equals(associationEnd1.getName().getName()) ) {
                    throw new UMLSemanticsException("SemanticsError");
                }
            }
        }
    }

    /**
     * Throws only for exactly one end; an empty association and any count of two or more pass this
     * check.
     */
    public void ensureNumberOfConnetion() {
        // 接続が1つだけのAssociationは不正
        if ( connection.size() == 1 ) {
            throw new UMLSemanticsException( "SemanticsError" );
        }
    }

    /**
     * A binary association returns early, so aggregation there is never rejected by this method.
     * With three ends, one COMPOSITE end throws.
     */
    public void ensureConnetionAggregation() {
        if(connection.size() < 3 ) {
            return;
        }
        // 3つ以上の端を持つ場合、いずれかの UAssociationEnd が持つ aggregation が
        // AGGREGATE あるいは COMPOSITE であれば不正
        for ( int i = 0; i < connection.size(); i++ ) {
            UAssociationEnd associationEnd = (UAssociationEnd)connection.get(i);
            UAggregationKind aggregation = associationEnd.getAggregation();
            if ( aggregation.equals( UAggregationKind.AGGREGATE ) ||
                 aggregation.equals( UAggregationKind.COMPOSITE ) )   {
                throw new UMLSemanticsException("SemanticsError");
            }
        }
    }

    /**
     * Each end type's namespace must equal the association's own namespace by equals(). The first
     * mismatch throws the structural exception, and later ends are not checked.
     */
    public void enshureNamespace() {
        UNamespace assoNamespace = this.getNamespaceOwnership().getNamespace();
        for ( int i = 0; i < connection.size(); i++ ) {
            UNamespace tmpNamespace = ((UAssociationEnd)connection.get(i)).getType().getNamespaceOwnership().getNamespace();
            if ( !assoNamespace.equals(tmpNamespace) ) {
                throw new UMLStructuralException("StructuralError");
            }
        }
    }

    /**
     * Both lists are stored through TypeChecker.copyList under keys "c5" and "l4", which
     * restoreState reads back.
     */
    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
        if (connection != null) {
            hashtable.put("c5", TypeChecker.copyList(connection));
        }
        if (links != null) {
            hashtable.put("l4", TypeChecker.copyList(links));
        }
    }

    /**
     * Missing keys leave the current lists in place. Own fields are restored before the superclass
     * state.
     */
    public void restoreState(Hashtable hashtable) {
        setChanged();
        List this_connection = (List)hashtable.get("c5");
        if (this_connection != null) {
            this.connection = TypeChecker.copyList(this_connection);
        }
        List this_links = (List)hashtable.get("l4");
        if (this_links != null) {
            this.links = TypeChecker.copyList(this_links);
        }
        super.restoreState(hashtable);
    }

    /**
     * Both lists are replaced in the copy with DrawingUtil.cloneList results.
     */
    public Object clone() {
        UAssociationImp new_object = (UAssociationImp)
                super.clone();
        new_object.connection = DrawingUtil.cloneList(this.connection);
        new_object.links = DrawingUtil.cloneList(this.links);
        return new_object;
    }

    public String getSearchableTypeString() {
        return "Association";
    }

    /**
     * A null links field after defaultReadObject becomes an empty list, so the link methods can
     * assume a list.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (this.links == null) {
            this.links = new ArrayList(0);
        }
    }

    /**
     * Compares only the types of ends 0 and 1, after super.equivalent and a UAssociation instance
     * check. For this A–B and the other B–A, the straight pairing fails but the crossed pairing
     * matches. With fewer than two ends, getConnection returns null and getType() throws
     * NullPointerException.
     */
    public boolean equivalent(UElement element) {
        boolean result = false;
        if (super.equivalent(element) &&
            TypeChecker.isInstanceOf(element,
                                classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation"))) {
            UAssociation association = (UAssociation) element;
            UClassifier west = association.getConnection(0).getType();
            UClassifier east = association.getConnection(1).getType();
            UClassifier thisWest = getConnection(0).getType();
            UClassifier thisEast = getConnection(1).getType();
            // The ends may match in either order
            if ((equivalentClsAndAssCls(thisWest, west) &&
                equivalentClsAndAssCls(thisEast, east)) ||
                (equivalentClsAndAssCls(thisWest, east) &&
                equivalentClsAndAssCls(thisEast, west))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Two nulls match and exactly one null does not; otherwise the result is
     * cls.equivalent(assCls).
     */
    private boolean equivalentClsAndAssCls(UClassifier cls, UClassifier assCls) {
        if (cls == null) {
            if (assCls == null) {
                return true;
            }
        } else {
            if (assCls == null) {
                return false;
            }
            if (cls.equivalent(assCls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the superclass list with every end appended.
     */
    public List getXMIReferenceElements() {
        List subset = super.getXMIReferenceElements();
        subset.addAll(connection);
        return subset;
    }

    public List getXMISubset() {
        List subset = super.getXMISubset();
        subset.addAll(connection);
        return subset;
    }

    /**
     * Both branches add every end, so toDelete does not change the result here. The caller's
     * subset is filled in place and returned.
     */
    public List getSurviveTogetherElements(boolean toDelete, List subset) {
        super.getSurviveTogetherElements(toDelete, subset);
        List surviveTogetherElements = new ArrayList();
        if (toDelete) {
            surviveTogetherElements.addAll(connection);
        } else {
            surviveTogetherElements.addAll(connection);
        }
        addSubElementsIntoSurviveTogetherElements(toDelete, subset, surviveTogetherElements);
        return subset;
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so the instance check
     * in equivalent needs no throws clause.
     */
    protected static Class classForName(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
