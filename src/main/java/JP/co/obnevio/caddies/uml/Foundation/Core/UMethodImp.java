/*
 * Stores a method's body and the UOperation it implements, calling setChanged on every setter.
 * storeState and restoreState carry both fields through the shared Hashtable before handing it to
 * the superclass. The specification also counts as an XMI reference element.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UProcedureExpression;

import java.util.Hashtable;
import java.util.List;

/**
 * Implementation of UMethod. The specification lists this method through UOperation.getMethods;
 * the callers keep both sides.
 */
public class UMethodImp extends UBehavioralFeatureImp implements UMethod {

    public static final long serialVersionUID = 7931569946170520441L;

    /** Body. */
    public UProcedureExpression body;
    /** The operation this method implements. */
    public UOperation specification;

    public UProcedureExpression getBody() {
        return body;
    }

    public void setBody(UProcedureExpression body) {
        this.body = body;
        setChanged();
    }

    public UOperation getSpecification() {
        return specification;
    }

    public void setSpecification(UOperation specification) {
        this.specification = specification;
        setChanged();
    }

    public void storeState(Hashtable store) {
        if (body != null) {
            store.put("me0", body);
        } else {
            // A null body is written as a separate marker key, because an absent me0 alone would
            // leave the body untouched on restore.
            store.put("me0null", Boolean.TRUE);
        }
        if (specification != null) {
            store.put("me1", specification);
        }
        super.storeState(store);
    }

    public void restoreState(Hashtable store) {
        setChanged();
        // Three cases: me0 sets the body, the marker clears it, and a map with neither keeps the
        // current body.
        if (store.get("me0") != null) {
            body = (UProcedureExpression) store.get("me0");
        } else if (store.get("me0null") != null) {
            body = null;
        }
        // No marker is needed here: an absent me1 yields null, matching storeState that omits a
        // null specification.
        specification = (UOperation) store.get("me1");
        super.restoreState(store);
    }

    public String getSearchableTypeString() {
        return "Method";
    }

    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        // Only a set specification is added; a method with none contributes nothing beyond the
        // superclass list.
        if (specification != null) {
            list.add(specification);
        }
        return list;
    }
}
