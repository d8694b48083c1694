package JP.co.obnevio.caddies.uml.exception;

/**
 * Thrown when a change would break the structure of the UML model.
 */
public class UMLStructuralException extends RuntimeException {

    public UMLStructuralException(String message) {
        super(message);
    }
}
