/*
 * Implements an association class: a class that also holds its association ends and its links in
 * two lists, with each add marking it changed. Both lists are saved into the state hashtable after
 * the superclass state and reloaded before it. Cloning runs them through DrawingUtil.cloneList.
 * The ends are listed both as XMI references and in the XMI subset, and they are drawn into the
 * survive-together set.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Implementation of UAssociationClass. A class that keeps its association ends (connections) and
 * links as UAssociationImp does.
 */
public class UAssociationClassImp extends UClassImp implements UAssociationClass {

    public static final long serialVersionUID = 3604787366911406163L;

    /** Association ends. */
    public List connection = new ArrayList(2);
    /** Links. */
    public List links = new ArrayList(0);

    /**
     * Returns the live list, so edits made through it do not call setChanged.
     */
    public List getConnections() {
        return connection;
    }

    /**
     * An index past the end returns null.
     */
    public UAssociationEnd getConnection(int index) {
        // For example, with two ends, index 1 gives the second end and index 2 gives null.
        if (connection.size() > index) {
            return (UAssociationEnd) connection.get(index);
        }
        return null;
    }

    public void addConnection(UAssociationEnd associationEnd) {
        connection.add(associationEnd);
        setChanged();
    }

    public void addLink(ULink link) {
        links.add(link);
        setChanged();
    }

    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
        // Both lists are written on every store, including empty ones.
        hashtable.put("c5", TypeChecker.copyList(connection));
        hashtable.put("l4", TypeChecker.copyList(links));
    }

    public void restoreState(Hashtable hashtable) {
        // The changed flag is set before any list is swapped, and a list whose key is absent is
        // left unchanged.
        setChanged();
        List list = (List) hashtable.get("c5");
        if (list != null) {
            connection = TypeChecker.copyList(list);
        }
        list = (List) hashtable.get("l4");
        if (list != null) {
            links = TypeChecker.copyList(list);
        }
        super.restoreState(hashtable);
    }

    public Object clone() {
        UAssociationClassImp copy = (UAssociationClassImp) super.clone();
        copy.connection = DrawingUtil.cloneList(connection);
        copy.links = DrawingUtil.cloneList(links);
        return copy;
    }

    public String getSearchableTypeString() {
        return "AssociationClass";
    }

    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        list.addAll(connection);
        return list;
    }

    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(connection);
        return list;
    }

    /**
     * The ends always go with the association class.
     */
    public List getSurviveTogetherElements(boolean toDelete, List subset) {
        super.getSurviveTogetherElements(toDelete, subset);
        // A separate list is passed, so whatever the helper does to it leaves the connection field
        // itself untouched.
        addSubElementsIntoSurviveTogetherElements(toDelete, subset, new ArrayList(connection));
        return subset;
    }
}
