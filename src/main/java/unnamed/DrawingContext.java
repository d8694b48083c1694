package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * A view that shows a diagram through a camera and can scroll it.
 */
public interface DrawingContext {

    public ViewportTransform getCamera();

    public DiagramCanvas getDiagramCanvas();

    public UPresentation[] getSelectedPresentations();

    public void repaintView();

    public void scrollBy(Vec2d offset);
}
