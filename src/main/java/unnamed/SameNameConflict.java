package unnamed;

/**
 * Two elements of the same kind with the same name but different IDs, one in each project.
 */
public class SameNameConflict extends DiffItem {

    public SameNameConflict(Object first, Object second, boolean checked) {
        super(first, second, checked);
        label = SAME_NAME_DIFFERENT_ID;
    }

    /**
     * true gives the first element, false the second.
     */
    public Object getLinkedObject(boolean firstSide) {
        return firstSide ? first : second;
    }
}
