package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when an entity is absent from, or cannot be named in, an entity root.
 */
public class BadEntityException extends RuntimeException {

    public BadEntityException(String message) {
        super(message);
    }
}
