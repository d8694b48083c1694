/*
 * A parameter's direction, as a label-holding value with shared constants for "in", "out" and
 * "return". The constructor is public, so other instances can be built. Such an instance still
 * equals a constant with the same label, and toString, equals and hashCode all go by the label.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Direction in which a parameter passes its value.
 */
public final class UParameterDirectionKind implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;
	public static final UParameterDirectionKind IN =
		new UParameterDirectionKind("in");
	public static final UParameterDirectionKind OUTPUT =
		new UParameterDirectionKind("out");
	public static final UParameterDirectionKind RETURN =
		new UParameterDirectionKind("return");

	private String label = null;

	public UParameterDirectionKind(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	/**
	 * Compared by class and label, so a separately built instance equals the matching constant.
	 */
	public boolean equals(Object o) {
		// The other side's label is read through toString. A null label on this instance makes
		// this line throw NullPointerException, while hashCode returns 0 for it.
		return o != null && getClass() == o.getClass()
			&& label.equals(o.toString());
	}

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	public Object clone() {
		UParameterDirectionKind cloneType = null;
		try {
			// A shallow field copy; the immutable label String is shared.
			cloneType = (UParameterDirectionKind) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		return cloneType;
	}
}
