/*
 * Implements an artifact as a classifier that lists the components it implements, marking itself
 * changed on each add or remove. The list is saved into and reloaded from the state hashtable, and
 * it is put into the XMI subset. A plain clone runs the list through DrawingUtil.cloneObservables,
 * while a merge clone starts with an empty list.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Implementation of UArtifact. Each component listed here lists this artifact among its
 * implementations; the callers keep both sides.
 */
public class UArtifactImp extends UClassifierImp implements UArtifact {

    public static final long serialVersionUID = -5287260931372011377L;

    /** Components this artifact implements. */
    public List implementationLocation = new ArrayList(0);

    /**
     * Returns the live list, so edits made through it do not call setChanged.
     */
    public List getAllImplementationLocations() {
        return implementationLocation;
    }

    public void addImplementationLocation(UComponent component) {
        implementationLocation.add(component);
        setChanged();
    }

    public void removeImplementationLocation(UComponent component) {
        implementationLocation.remove(component);
        setChanged();
    }

    public void storeState(Hashtable hash) {
        if (implementationLocation != null) {
            hash.put("ar0", TypeChecker.copyList(implementationLocation));
        }
        super.storeState(hash);
    }

    public void restoreState(Hashtable hash) {
        // The changed flag is set first, even when the hashtable holds no list.
        setChanged();
        List list = (List) hash.get("ar0");
        // Without the key, the current list is kept as it is; the superclass state is restored
        // last.
        if (list != null) {
            implementationLocation = TypeChecker.copyList(list);
        }
        super.restoreState(hash);
    }

    public Object clone() {
        UArtifactImp copy = (UArtifactImp) super.clone();
        copy.implementationLocation = DrawingUtil.cloneObservables(implementationLocation);
        return copy;
    }

    public String getSearchableTypeString() {
        return "Artifact";
    }

    public List getXMISubset() {
        List list = super.getXMISubset();
        // The implemented components are exported within the artifact's XMI subset, after whatever
        // the superclass supplies.
        list.addAll(implementationLocation);
        return list;
    }

    /**
     * The merge copy implements no component.
     */
    public Object mergeClone() {
        UArtifactImp copy = (UArtifactImp) super.mergeClone();
        copy.implementationLocation = new ArrayList(0);
        return copy;
    }
}
