package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/**
 * A difference between the current project (the base, first side) and an imported model (the
 * reference, second side). An item is selected when the reference side is taken over.
 */
public class DiffItem extends MergeConflict {

    public DiffItem(Object base, Object ref, boolean checked) {
        super(base, ref, checked);
    }

    public Object getBase() {
        return first;
    }

    public Object getRef() {
        return second;
    }

    public void setRef(Object ref) {
        setSecond(ref);
    }

    /**
     * @return true when the reference side is taken over
     */
    public boolean isSelected() {
        return !firstSide;
    }

    public void setSelected(boolean selected) {
        setFirstSide(!selected);
    }

    /**
     * Marks the item as handled.
     */
    public void setModified(boolean modified) {
        setChecked(modified);
    }

    /**
     * Marks the item as a conflict between both sides.
     */
    public void setConflicted(boolean conflicted) {
        setMarked(conflicted);
    }

    /**
     * @return true when the element exists in the base but no longer in the reference
     */
    public boolean isDeleted() {
        return first != null && second == null;
    }

    /**
     * @return true when the element lies in another namespace in the reference than in the base
     */
    public boolean isMoved() {
        if (!(first instanceof UModelElement) || !(second instanceof UModelElement)) {
            return false;
        }
        UNamespace base = ((UModelElement) first).getNamespace();
        UNamespace ref = ((UModelElement) second).getNamespace();
        if (base == null || ref == null) {
            return base != ref;
        }
        return !base.getId().equals(ref.getId());
    }
}
