/*
 * Diff item for two model elements whose attributes differ, which passes its chosen side on to
 * related items. propagate pushes the side from an object to conflicts on its classifier and from
 * a classifier to conflicts on its objects, recursing into each item it changes.
 * collectSurviveTogether returns the element plus the types it refers to when sameMark is set.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttributeConflict extends DiffItem {
    public AttributeConflict(Object o1, Object o2, boolean sameMark) {
        super(o1, o2, sameMark);
        label = DIFFERENT_ATTRIBUTES;
    }

    public void propagate(List items) {
        propagateByClassifier(items);
        propagateByObject(items);
        // Only feature items go on to the inherited propagation; object and classifier items stop
        // after the two passes above.
        if (first instanceof UFeature) {
            super.propagate(items);
        }
    }

    private void propagateByClassifier(List items) {
        if (!(first instanceof UObject)) {
            return;
        }
        List cls = ((UObject) first).getAllClassifiers();
        if (cls == null || cls.isEmpty()) {
            return;
        }
        // Only the first classifier of the object is matched; any further classifiers are ignored.
        UClassifier cl = (UClassifier) cls.get(0);
        Iterator it = items.iterator();
        while (it.hasNext()) {
            DiffItem m = (DiffItem) it.next();
            // An item matches when it sits on the other side, is an attribute conflict or
            // connector item, and its first element is the same classifier by ID.
            if (m.firstSide != firstSide &&
                    (m instanceof AttributeConflict || m instanceof ConnectorItem) &&
                    m.first instanceof UClassifier &&
                    cl.equivalentByID((UClassifier) m.first)) {
                // The side is set before recursing, so the recursive pass no longer sees this item
                // as on the other side and the walk ends.
                m.setFirstSide(firstSide);
                m.propagate(items);
            }
        }
    }

    private void propagateByObject(List items) {
        if (!(first instanceof UClassifier)) {
            return;
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            DiffItem m = (DiffItem) it.next();
            if (m.firstSide != firstSide &&
                    (m instanceof AttributeConflict || m instanceof ConnectorItem) &&
                    m.first instanceof UObject) {
                // Mirror of propagateByClassifier: here the other item holds the object, and its
                // first classifier is compared with this item's classifier.
                List cls = ((UObject) m.first).getAllClassifiers();
                if (cls != null && !cls.isEmpty() &&
                        ((UClassifier) cls.get(0)).equivalentByID((UClassifier) first)) {
                    m.setFirstSide(firstSide);
                    m.propagate(items);
                }
            }
        }
    }

    public List collectSurviveTogether(Object o, boolean sameMark) {
        // With sameMark unset nothing is linked, so a new empty list is returned.
        return sameMark ? collectRelated(o) : new ArrayList();
    }

    public Object getLinkedObject(boolean sameMark) {
        return sameMark ? first : second;
    }

    /**
     * Starts with the element itself; an attribute adds its type, and an operation adds each
     * parameter type that is not a primitive.
     */
    private List collectRelated(Object o) {
        List related = new ArrayList();
        related.add(o);
        if (o instanceof UAttribute) {
            related.add(((UAttribute) o).getType());
        }
        if (o instanceof UOperation) {
            Iterator it = ((UOperation) o).getParameters().iterator();
            while (it.hasNext()) {
                UParameter p = (UParameter) it.next();
                UClassifier cls = p.getType();
                if (!(cls instanceof UPrimitive)) {
                    related.add(p.getType());
                }
            }
        }
        return related;
    }
}
