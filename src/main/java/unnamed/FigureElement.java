package unnamed;

/**
 * TODO
 */
public interface FigureElement {
}
