package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * The place in a use case's behaviour where an extension point lies, kept as text. XMI import
 * builds it from the text of ExtensionPoint.location.
 */
public class ULocationReference implements Serializable {

	public static final long serialVersionUID = 1L;

	private String label = "";

	public ULocationReference() {
	}

	public ULocationReference(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}
}
