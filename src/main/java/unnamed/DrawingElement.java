package unnamed;

/**
 * TODO
 */
public interface DrawingElement {
}
