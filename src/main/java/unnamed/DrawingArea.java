package unnamed;

/**
 * TODO
 */
public interface DrawingArea {
}
