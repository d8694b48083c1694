/*
 * Models a multiplicity as an ordered list of UMultiplicityRange values plus an optional uid.
 * Ranges are added, removed and read by index, and equals compares them pairwise in order. An
 * empty list and a list holding one unknown range both count as unknown. Through specialEquals, an
 * empty multiplicity matches any unknown one.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.TypeChecker;

public final class UMultiplicity
	implements Serializable, Cloneable, StateEditable {

	public static final long serialVersionUID = 7663152683801487786L;
	private String uid = null;
	private List multiplicityRange = new ArrayList(1);

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getUid() {
		return this.uid;
	}

	public List getMultiplicityRanges() {
		return multiplicityRange;
	}
	
	/**
	 * Returns null for an index at or past the end instead of throwing. A negative index still
	 * reaches List.get and throws IndexOutOfBoundsException.
	 */
	public UMultiplicityRange getMultiplicityRange(int nIndex) {
		if (nIndex >= multiplicityRange.size()) {
			return null;
		}
		return (UMultiplicityRange) multiplicityRange.get(nIndex);
	}

	public void addMultiplicityRange(UMultiplicityRange range) {
		multiplicityRange.add(range);
	}

	public void addMultiplicityRange(int nIndex, UMultiplicityRange range) {
		multiplicityRange.add(nIndex, range);
	}
	
	public void removeMultiplicityRange(int nIndex) {
		multiplicityRange.remove(nIndex);
	}
	
	public void removeMultiplicityRange(UMultiplicityRange range) {
		multiplicityRange.remove(range);
	}
	
	public void removeAllMultiplicityRanges() {
		multiplicityRange.clear();
	}
	
	public Object clone() {
		UMultiplicity cloneType = null;
		try {
			cloneType = (UMultiplicity)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}

		// super.clone() copies the uid reference, and the range list is then replaced with the one
		// TypeChecker.copyList returns.
		cloneType.multiplicityRange = TypeChecker.copyList(multiplicityRange);

		return cloneType;
	}
    
	public boolean equals(Object o) {

		if ((o == null) || !TypeChecker
			.classOf(this)
			.equals(TypeChecker.classOf(o))) {
			return false;
		}
		UMultiplicity multi = (UMultiplicity) o;
		// This runs before the size test, so an empty multiplicity equals one holding a single
		// unknown range even though the sizes differ, 0 against 1.
		if (specialEquals(this, multi)) {
			return true;
		}
		if (this.multiplicityRange.size()
			!= multi.getMultiplicityRanges().size()) {
			return false;
		}
		
		for (int i = 0; i < this.multiplicityRange.size(); i++) {
			if (!getMultiplicityRange(i).equals(
				multi.getMultiplicityRange(i))) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Unknown means no ranges, or exactly one range that reports itself unknown. Two or more
	 * ranges are never unknown.
	 */
	public boolean isUnknown() {
		if (multiplicityRange.size() == 0) {
			return true;
		} else if ((multiplicityRange.size() == 1)
			&& ((UMultiplicityRange) multiplicityRange.get(0))
				.isUnknown()) {
			return true;
		} else {
			return false;
		}
	}
    
	private boolean specialEquals(
		UMultiplicity thisMulti,
		UMultiplicity compMulti) {
		if (thisMulti.getMultiplicityRanges().size() == 0
			&& compMulti.isUnknown()) {
			return true;
		}
		if (compMulti.getMultiplicityRanges().size() == 0
			&& thisMulti.isUnknown()) {
			return true;
		}
		return false;
	}

	public void storeState(Hashtable table) {
	}
	
	public void restoreState(Hashtable table) {
	}

}
