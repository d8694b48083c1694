package unnamed;

/**
 * Host of a diagram editing view.
 */
public interface DiagramHost extends ChangeSource {

	void buildMapCanvas();

	DiagramCanvas getDiagram();

	ViewportTransform getMenu();

	void clearSelection();

	FigureList getCanvas();

	void commit();

	void addItem(DiagramEditor panel);

	RectangleFigure2 getModel();

	void layout();

	void dispose();
}
