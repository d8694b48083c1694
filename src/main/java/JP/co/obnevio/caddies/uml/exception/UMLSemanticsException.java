package JP.co.obnevio.caddies.uml.exception;

/**
 * Thrown when a change would break a well-formedness rule of the UML model, such as a unique
 * name. The message is a key of the "uml" resources.
 */
public class UMLSemanticsException extends RuntimeException {

    public UMLSemanticsException() {
        super();
    }

    public UMLSemanticsException(String message) {
        super(message);
    }
}
