/*
 * Diff item labelled DIFFERENT_NAME whose propagate hands the list to propagateSameName.
 */
package unnamed;

import java.util.List;

public class NameConflict extends DiffItem {

	public NameConflict(Object one, Object other, boolean ancestor) {
		super(one, other, ancestor);
		label = DIFFERENT_NAME;
	}

	public void propagate(List list) {
		propagateSameName(list);
	}

}
