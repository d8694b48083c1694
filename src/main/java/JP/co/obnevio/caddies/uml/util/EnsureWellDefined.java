package JP.co.obnevio.caddies.uml.util;

/**
 * A model element that checks its own well-formedness rules.
 */
public interface EnsureWellDefined {

	/**
	 * Checks the rules of the element.
	 *
	 * @throws JP.co.obnevio.caddies.uml.exception.UMLSemanticsException when one is broken.
	 */
	void ensureWellFormed();
}
