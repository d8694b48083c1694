package unnamed;

/**
 * A figure that can be linked to another figure and follow its selection.
 */
public interface FigureElement {
}
