package unnamed;

/**
 * The resource loader under another name, with the edition of the product.
 */
public class EditionType extends ResourceLoader {

    /**
     * Returns the edition, the Target of the property file.
     */
    public static String getEdition() {
        return getTarget();
    }
}
