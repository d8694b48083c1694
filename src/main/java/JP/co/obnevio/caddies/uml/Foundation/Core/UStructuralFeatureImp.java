/*
 * Holds the UML structural-feature properties (multiplicity, changeability, target scope and type)
 * on top of UFeatureImp, and plugs them into the inherited persistence, comparison and copying
 * hooks. Each setter assigns its field and then calls setChanged(). storeState and restoreState
 * move the four fields through a Hashtable under short keys. On store the superclass goes first,
 * and on restore it goes last. equivalent compares owners, while attributesEqual and
 * copyAttributes work on the property values. getXMISubset and getSurviveTogetherElements add the
 * type to lists the superclass has already filled.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

public class UStructuralFeatureImp
	extends UFeatureImp implements UStructuralFeature {

	public static final long serialVersionUID = 1936240100926438770L;
	public UMultiplicity multiplicity = null;
	public UChangeableKind changeable = UChangeableKind.NONE;
	public UScopeKind targetScope = UScopeKind.INSTANCE;
	public UClassifier type = null;

	public UStructuralFeatureImp() {
		super();
		// Starts with an empty UMultiplicity rather than null, so a new feature reports
		// isUnknown() as true and storeState saves it under "m1".
		multiplicity = new UMultiplicity();
	}

	public UMultiplicity getMultiplicity() {
		return multiplicity;
	}

	public void setMultiplicity(UMultiplicity value) {
		multiplicity = value;
		setChanged();
	}

	public UChangeableKind getChangeable() {
		return changeable;
	}

	public void setChangeable(UChangeableKind value) {
		changeable = value;
		setChanged();
	}
	
	/**
	 * A null or empty string leaves the value and the change flag alone. Any other string goes
	 * through the UChangeableKind constructor, so "changeable" is stored with the label "none".
	 */
	public void setChangeable(String value) {
		if(value == null || value.length() <= 0) {
			return;
		}
		changeable = new UChangeableKind(value);
		setChanged();
	}
	

	public UScopeKind getTargetScope() {
		return targetScope;
	}

	public void setTargetScope(UScopeKind value) {
		targetScope = value;
		setChanged();
	}

	public UClassifier getType() {
		return type;
	}

	public void setType(UClassifier value) {
		type = value;
		setChanged();
	}

	public void storeState(Hashtable hashtable) {
		super.storeState(hashtable);
		// Null fields are skipped, so their keys are absent and restoreState keeps whatever value
		// the target object already holds.
		if (multiplicity != null) {
			hashtable.put("m1", multiplicity);
		}
		if (changeable != null) {
			hashtable.put("c0", changeable);
		}
		if (targetScope != null) {
			hashtable.put("t1", targetScope);
		}
		if (type != null) {
			hashtable.put("t2", type);
		}
	}

	public void restoreState(Hashtable hashtable) {
		UMultiplicity m1 = (UMultiplicity) hashtable.get("m1");
		if (m1 != null) {
			multiplicity = m1;
		}
		UChangeableKind c0 = (UChangeableKind) hashtable.get("c0");
		if (c0 != null) {
			changeable = c0;
		}
		UScopeKind t1 = (UScopeKind) hashtable.get("t1");
		if (t1 != null) {
			targetScope = t1;
		}
		UClassifier t2 = (UClassifier) hashtable.get("t2");
		if (t2 != null) {
			type = t2;
		}
		super.restoreState(hashtable);
	}


	public boolean equivalent(UElement o) {
		if (super.equivalent(o) && TypeChecker.isInstanceOf(o, UStructuralFeature.class)) {
			UStructuralFeature uo = (UStructuralFeature)o;

			// Passes only when both owners are null or this owner is equivalent to the other's
			// owner. The empty branch falls through to return true, and anything else returns
			// false.
			if (
				((this.owner == null) && (uo.getOwner() == null))
					|| ((this.owner != null) && this.owner.equivalent(uo.getOwner()))
				) {
			} else {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	public List getXMISubset() {
		List list = super.getXMISubset();
		// The type is appended even when it is null.
		list.add(type);
		return list;
	}

	public boolean attributesEqual(UElement element) {
		if (super.attributesEqual(element)){
			// The fields are checked in the order changeable, multiplicity, target scope, type,
			// and the first mismatch returns false. The cast throws ClassCastException if element
			// is not a UStructuralFeature.
			UStructuralFeature feature = (UStructuralFeature) element;
			if (!DrawingUtil.equalsNullSafe(changeable, feature
					.getChangeable())) {
				return false;
			}else if (!DrawingUtil.equalsNullSafe(multiplicity, feature
					.getMultiplicity())) {
				return false;
			}else if (!DrawingUtil.equalsNullSafe(targetScope,
					feature.getTargetScope())) {
				return false;
			}else if (!typeEquals(feature)) {
				return false;
			}
			return true;
		}
		return false;
	}
	// Primitive types are compared by name, all other types by ID.
	private boolean typeEquals(UStructuralFeature feature){
		// If this type is null but the other feature has a type, control reaches the final return
		// false.
		if(type==null && feature.getType()==null){
			return true;
		}else if(type!=null){
			if(TypeChecker.isInstanceOf(type,UPrimitive.class) && TypeChecker.isInstanceOf(feature.getType(),UPrimitive.class)){
				return type.getNameString().equals(feature.getType().getNameString());
			}
			return type.equivalentByID(feature.getType());
		}
		return false;
	}
	public void copyAttributes(UElement element) {
		super.copyAttributes(element);
		// Only changeable, target scope and multiplicity are taken over, and type keeps its
		// current value. The multiplicity is assigned exactly as getMultiplicity() returns it.
		UStructuralFeature feature = (UStructuralFeature) element;
		changeable = feature.getChangeable();
		targetScope = feature.getTargetScope();
		multiplicity = feature.getMultiplicity();
	}

    public List getSurviveTogetherElements(boolean isMove, List list) {
        super.getSurviveTogetherElements(isMove, list);

        List nameList = new ArrayList();

        // The type is added only for moves, and a primitive type never is. A null type fails the
        // instanceof test, so it counts as not primitive and is added.
        if(isMove && !(getType() instanceof UPrimitive)){
            nameList.add(getType());
        }
        
        addSubElementsIntoSurviveTogetherElements(isMove, list, nameList);


        return list;
    }
}
