package unnamed;

/**
 * TODO
 */
public class FigureCommand {
}
