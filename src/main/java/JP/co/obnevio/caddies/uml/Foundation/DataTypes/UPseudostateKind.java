/*
 * The kind of a state-machine pseudo-state, as a label-holding value with seven shared constants:
 * initial, deepHistory, shallowHistory, join, fork, choice and junction. The constructor is
 * public, so a separately built instance can exist. Equality checks the exact class and the label,
 * read from the other object's toString. hashCode uses the same label, so equal instances hash
 * alike.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Kind of a pseudo-state of a state machine.
 */
public final class UPseudostateKind implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;
	public static final UPseudostateKind INITIAL =
		new UPseudostateKind("initial");
	public static final UPseudostateKind DEEP_HISTORY =
		new UPseudostateKind("deepHistory");
	public static final UPseudostateKind SHALLOW_HISTORY =
		new UPseudostateKind("shallowHistory");
	public static final UPseudostateKind JOIN =
		new UPseudostateKind("join");
	public static final UPseudostateKind FORK =
		new UPseudostateKind("fork");
	public static final UPseudostateKind CHOICE =
		new UPseudostateKind("choice");
	public static final UPseudostateKind JUNCTION =
		new UPseudostateKind("junction");

	private String label = null;

	public UPseudostateKind(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	/**
	 * Compared by class and label, so a separately built instance equals the matching constant.
	 */
	public boolean equals(Object o) {
		// Because getClass must match exactly, an object of another class with the same toString
		// text is not equal. This instance's label must be non-null, or the call throws
		// NullPointerException.
		return o != null && getClass() == o.getClass()
			&& label.equals(o.toString());
	}

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	public Object clone() {
		UPseudostateKind cloneType = null;
		try {
			// Cloning copies only the label reference, so the copy equals the original.
			cloneType = (UPseudostateKind) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		return cloneType;
	}
}
