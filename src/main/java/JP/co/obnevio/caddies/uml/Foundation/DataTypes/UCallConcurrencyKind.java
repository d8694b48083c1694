/*
 * Label-based value for how an operation handles concurrent calls: SEQUENTIAL is the one shared
 * constant, yet the public constructor can build others, and such an instance equals a constant
 * with the same label without being the same object.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * How an operation behaves when it is called concurrently.
 */
public final class UCallConcurrencyKind implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;
	public static final UCallConcurrencyKind SEQUENTIAL =
		new UCallConcurrencyKind("sequential");

	private String label = null;

	public UCallConcurrencyKind(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	/**
	 * The other label is read through toString, so new UCallConcurrencyKind("sequential") equals
	 * SEQUENTIAL and shares its hash code.
	 */
	public boolean equals(Object o) {
		return o != null && getClass() == o.getClass()
			&& label.equals(o.toString());
	}

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	public Object clone() {
		UCallConcurrencyKind cloneType = null;
		try {
			cloneType = (UCallConcurrencyKind) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		return cloneType;
	}
}
