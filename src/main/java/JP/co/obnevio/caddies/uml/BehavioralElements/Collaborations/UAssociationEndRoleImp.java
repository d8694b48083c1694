package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Association end role holding its base association end and its available qualifiers. Its
 * multiplicity in the collaboration is the end's multiplicity.
 */
public class UAssociationEndRoleImp extends UAssociationEndImp implements UAssociationEndRole {
    public static final long serialVersionUID = 5564179038420371291L;

    public UAssociationEnd base = null;
    public List availableQualifier = new ArrayList(0);

    public UAssociationEnd getBase() {
        return base;
    }

    public void setBase(UAssociationEnd base) {
        this.base = base;
        setChanged();
    }

    public List getAvailableQualifiers() {
        return availableQualifier;
    }

    public void addAvailableQualifier(UAttribute qualifier) {
        availableQualifier.add(qualifier);
        setChanged();
    }

    /**
     * The role's multiplicity is written as the end's multiplicity and read back here.
     */
    public void setCollaborationMultiplicity(UMultiplicity multiplicity) {
        setMultiplicity(multiplicity);
    }

    /**
     * A null base is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k55", base != null ? (Object) base : Boolean.FALSE);
        h.put("k56", TypeChecker.copyList(availableQualifier));
    }

    public void restoreState(Hashtable h) {
        if (h.get("k55") != null) {
            Object o = h.get("k55");
            base = o instanceof UAssociationEnd ? (UAssociationEnd) o : null;
        }
        if (h.get("k56") != null) {
            availableQualifier = TypeChecker.copyList((List) h.get("k56"));
        }
        super.restoreState(h);
    }

    /**
     * The copy has a qualifier list of its own.
     */
    public Object clone() {
        UAssociationEndRoleImp copy = (UAssociationEndRoleImp) super.clone();
        copy.availableQualifier = new ArrayList(availableQualifier);
        return copy;
    }
}
