package JP.co.obnevio.caddies.golf.util;

/**
 * Thrown when the user cancels a long task from its progress dialog.
 */
public class CancelException extends Exception {

    public CancelException() {
        super();
    }
}
