package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when a change to an entity store is made outside an open transaction, or a transaction
 * cannot be committed.
 */
public class BadTransactionException extends RuntimeException {

    public BadTransactionException(String message) {
        super(message);
    }
}
