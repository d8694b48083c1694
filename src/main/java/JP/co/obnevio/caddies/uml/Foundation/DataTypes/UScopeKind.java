/*
 * Label-based value for a feature's scope: INSTANCE and CLASSIFIER are shared constants, yet the
 * public constructor can build more, and such an instance equals a constant of the same label
 * without being that object.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Whether a feature belongs to each instance or to the classifier itself.
 */
public final class UScopeKind implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;
	public static final UScopeKind INSTANCE =
		new UScopeKind("instance");
	public static final UScopeKind CLASSIFIER =
		new UScopeKind("classifier");

	private String label = null;

	public UScopeKind(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	public boolean equals(Object o) {
		return o != null && getClass() == o.getClass()
			&& label.equals(o.toString());
	}

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	/**
	 * The copy shares the label string; CloneNotSupportedException cannot occur here because the
	 * class implements Cloneable.
	 */
	public Object clone() {
		UScopeKind cloneType = null;
		try {
			cloneType = (UScopeKind) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		return cloneType;
	}
}
