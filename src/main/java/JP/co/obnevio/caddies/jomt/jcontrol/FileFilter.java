package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Chooses the items that a FileChooserDialog lists.
 */
public interface FileFilter {

    /**
     * @param item a FileChooserItem
     * @return true when the item is listed
     */
    public boolean accept(Object item);
}
