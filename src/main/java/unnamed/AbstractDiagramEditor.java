package unnamed;

/**
 * Base of the views that edit one diagram, as the workspace keeps them in its list of panes.
 */
public abstract class AbstractDiagramEditor extends AbstractDiagramView {
}
