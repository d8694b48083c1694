/*
 * Declares what a diagram canvas host provides beyond input mediation: canvas, camera, layer,
 * frame and lifecycle.
 */
package unnamed;

public interface DiagramHost extends InputMediator {

	void buildMapCanvas();

	DiagramCanvas getDiagram();

	ViewportTransform getCamera();

	void clearSelection();

	FigureList getLayer();

	void commit();

	void addItem(DiagramEditor panel);

	PlainRectangleFigure getFrame();

	void layout();

	void dispose();
}
