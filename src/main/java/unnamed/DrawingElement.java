package unnamed;

/**
 * An element shown on a drawing panel: a figure or a layer of figures.
 */
public interface DrawingElement {

    /** True when the element's hit filter shares a bit with the flags. */
    public boolean hasFlag(int flags);

    public boolean isSelected();
}
