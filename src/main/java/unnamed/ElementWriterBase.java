package unnamed;

/**
 * The controller that DiagramFactory gives for the model store; it follows its views as
 * DefaultFigureListener does.
 */
public class ElementWriterBase extends DefaultFigureListener implements ViewMediator {
}
