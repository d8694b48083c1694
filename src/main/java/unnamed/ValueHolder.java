package unnamed;

/**
 * Mutable holder for a tag, its values and a multiplicity. reset() returns all three to their
 * initial values.
 */
public class ValueHolder {
    public String tag = null;
    public String[] values = null;
    public int multiplicity = 0;

    /**
     * Resets the fields to null or 0.
     */
    public void reset() {
        tag = null;
        values = null;
        multiplicity = 0;
    }
}
