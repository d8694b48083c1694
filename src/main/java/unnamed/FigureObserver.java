package unnamed;

/**
 * A figure that listens to the selection changes of another figure.
 */
public interface FigureObserver extends StateChangeListener {
}
