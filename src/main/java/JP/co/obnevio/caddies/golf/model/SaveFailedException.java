package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when an entity store could not be written to its file.
 */
public class SaveFailedException extends Exception {

    public SaveFailedException() {
        super();
    }
}
