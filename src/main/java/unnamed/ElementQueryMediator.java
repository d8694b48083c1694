package unnamed;

/**
 * The controller that DiagramFactory gives for the preferences.
 */
public interface ElementQueryMediator extends FigureListener {
}
