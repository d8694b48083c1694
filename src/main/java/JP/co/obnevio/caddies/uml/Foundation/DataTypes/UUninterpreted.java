package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Text that the model keeps without interpreting it, such as the body of an expression. Two
 * values are equal when their texts are equal.
 */
public class UUninterpreted implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;

	private String body = "";

	/**
	 * The element whose definition this text is; set when a search finds the text.
	 */
	private UModelElement definitionInv = null;

	public UUninterpreted() {
	}

	public UUninterpreted(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public UModelElement getDefinitionInv() {
		return definitionInv;
	}

	public void setDefinitionInv(UModelElement element) {
		this.definitionInv = element;
	}

	public String toString() {
		return body;
	}

	public boolean equals(Object o) {
		if (!(o instanceof UUninterpreted)) {
			return false;
		}
		String other = ((UUninterpreted) o).getBody();
		return body == null ? other == null : body.equals(other);
	}

	public int hashCode() {
		return body == null ? 0 : body.hashCode();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
