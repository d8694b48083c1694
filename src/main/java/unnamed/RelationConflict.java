package unnamed;

import java.util.List;

/**
 * Diff item holding a pair of compared values.
 */
public class RelationConflict extends DiffItem {

    /**
	 * Constructs a new RelationConflict instance.
	 * 
	 * @param left
	 *            the first object
	 * @param right
	 *            the second object
	 * @param isMatch
	 *            match flag passed to the base item
	 */
    public RelationConflict(Object left, Object right, boolean isMatch) {
        super(left, right, isMatch);
        // The label is always DIFFERENT_RELATION, whatever isMatch is.
        label = DIFFERENT_RELATION;
    }

    public void propagate(List reviewTree) {
        super.propagate(reviewTree);
    }

    public Object getLinkedObject(boolean isFirst) {
    	// true selects the left value, false the right.
    	return isFirst ? first : second;
    }

}
