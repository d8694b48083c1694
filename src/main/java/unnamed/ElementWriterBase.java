package unnamed;

/**
 * The ViewMediator that DiagramFactory.createViewMediator gives; it follows its views as
 * DefaultFigureListener does.
 */
public class ElementWriterBase extends DefaultFigureListener implements ViewMediator {
}
