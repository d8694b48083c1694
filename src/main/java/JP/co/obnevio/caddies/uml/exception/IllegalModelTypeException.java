package JP.co.obnevio.caddies.uml.exception;

/**
 * Thrown when a presentation is given a model element of a type it cannot present.
 */
public class IllegalModelTypeException extends Exception {

    public IllegalModelTypeException() {
        super();
    }
}
