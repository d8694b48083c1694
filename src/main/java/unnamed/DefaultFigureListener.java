package unnamed;

/**
 * TODO
 */
public class DefaultFigureListener implements FigureListener {
}
