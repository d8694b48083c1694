/*
 * A visibility within a namespace, as a label-holding value with four shared constants: public,
 * protected, private and package. Instances are compared by exact class and label, and hashed by
 * label. A freshly built instance with a matching label therefore counts as the same visibility in
 * sets and maps.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Visibility of a model element within its namespace.
 */
public final class UVisibilityKind implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;
	public static final UVisibilityKind PUBLIC =
		new UVisibilityKind("public");
	public static final UVisibilityKind PROTECTED =
		new UVisibilityKind("protected");
	public static final UVisibilityKind PRIVATE =
		new UVisibilityKind("private");
	public static final UVisibilityKind PACKAGE =
		new UVisibilityKind("package");

	private String label = null;

	public UVisibilityKind(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	/**
	 * Compared by class and label, so a separately built instance equals the matching constant.
	 */
	public boolean equals(Object o) {
		// Reads the other label through toString. This instance's label must be non-null, or
		// NullPointerException is thrown.
		return o != null && getClass() == o.getClass()
			&& label.equals(o.toString());
	}

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	public Object clone() {
		UVisibilityKind cloneType = null;
		try {
			cloneType = (UVisibilityKind) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		return cloneType;
	}
}
