/*
 * Holds a model element's name text as a serializable, cloneable value. Equality and hashing both
 * follow the text, so instances with the same text behave alike as map keys. A null text equals
 * only another null text and hashes to 0.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * The name of a model element. Two names are equal when their texts are equal.
 */
public class UName implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;

	private String name = "";

	public UName() {
	}

	public UName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object o) {
		if (!(o instanceof UName)) {
			return false;
		}
		String other = ((UName) o).getName();
		return name == null ? other == null : name.equals(other);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public Object clone() {
		try {
			// The field copy shares the immutable String, so a later setLabel on one instance
			// leaves the other unchanged.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
