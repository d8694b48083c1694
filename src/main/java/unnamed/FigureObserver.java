package unnamed;

/**
 * TODO
 */
public interface FigureObserver {
}
