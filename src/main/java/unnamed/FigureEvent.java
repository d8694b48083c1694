package unnamed;

/**
 * TODO
 */
public class FigureEvent {
}
