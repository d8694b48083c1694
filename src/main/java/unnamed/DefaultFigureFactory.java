package unnamed;

/**
 * TODO
 */
public class DefaultFigureFactory implements FigureFactory {
}
