package unnamed;

/**
 * The mediator that DiagramFactory gives for a ModelElementQueryPanel.
 */
public interface ElementQueryMediator extends EditorMediator {
}
