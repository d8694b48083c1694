/*
 * Zooms the selected diagram editor to a rectangle drawn on the map view. A press records the
 * anchor in map world coordinates and the editor's visible size in its own world units. Dragging
 * draws a frame from the anchor with that size's aspect ratio. Release moves the editor's origin
 * to the frame corner and zooms so the frame's width fills the canvas.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.MapView;
import unnamed.PlainRectangleFigure;
import unnamed.ViewportTransform;

public class MapResizeMode extends MapMode {

  private Pnt2d anchor = new Pnt2d();

  private PlainRectangleFigure resizeFrame;

  private double startWidth;

  private double startHeight;

  private boolean resized;

  public MapResizeMode(MapView mapView) {
    super(mapView);
  }

  public void mousePressed(MouseEvent e) {
    if (!isResizeButton(e)) {
      return;
    }

    anchor.x = converter.toWorldX(e.getX());
    anchor.y = converter.toWorldY(e.getY());

    resizeFrame = new PlainRectangleFigure();
    resizeFrame.setMargin(4);
    resizeFrame.setPadding(4);
    mapView.getMapLayer().addFigure(resizeFrame);
    DiagramCanvas targetCanvas = mapView.getSelectedEditor().getDiagramCanvas();
    ViewportTransform targetConverter = mapView.getSelectedEditor().getCamera();
    // Visible size in editor world units: an 800 by 600 canvas at scale 2 gives 400 by 300.
    startWidth = targetCanvas.getWidth() / targetConverter.getScale();
    startHeight = targetCanvas.getHeight() / targetConverter.getScale();
    resized = false;
    e.consume();
  }

  /**
   * Button roles are the reverse of MapMoveMode's: right when mouse operation is enabled, left
   * otherwise.
   */
  private boolean isResizeButton(MouseEvent e) {
    if (mapView.isMouseOperationEnabled()) {
      if (SwingUtilities.isRightMouseButton(e)
          && mapView.getSelectedEditor() != null) {
        return true;
      } else {
        return false;
      }
    }
    if (SwingUtilities.isLeftMouseButton(e)
        && mapView.getSelectedEditor() != null) {
      return true;
    } else {
      return false;
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (!isResizeButton(e)) {
      return;
    }
    // A press and release with no drag only removes the frame, leaving the view and event
    // untouched.
    if (resized == false) {
      mapView.getMapLayer().removeFigure(resizeFrame);
      return;
    }
    DiagramEditor tosc = mapView.getSelectedEditor();
    double zoom = tosc.getCamera().getScale();

    tosc.getCamera().setWorldOrigin(resizeFrame.getX(), resizeFrame.getY());
    // Zoom 2, start width 400 and a 200-wide frame give zoom 4, so 200 units span the 800-pixel
    // canvas.
    tosc.setZoom(zoom * startWidth / resizeFrame.getWidth(), false);
    tosc.repaintView();
    mapView.getMapLayer().removeFigure(resizeFrame);
    e.consume();
  }

  public void mouseDragged(MouseEvent e) {
    if (!isResizeButton(e)) {
      return;
    }

    resized = true;
    double width = Math.abs(converter.toWorldX(e.getX()) - anchor.x);
    // Height follows the start aspect ratio: with 400 by 300, a width of 200 gives 150.
    double height = width * startHeight / startWidth;

    // The pointer's quadrant relative to the anchor picks the corner, so the frame grows from the
    // anchor toward the pointer.
    if (converter.toWorldX(e.getX()) - anchor.x > 0.0) {
      if (converter.toWorldY(e.getY()) - anchor.y > 0.0) {
        resizeFrame.setRect(anchor.x, anchor.y, width, height);
      } else {
        resizeFrame.setRect(anchor.x, anchor.y - height, width, height);
      }
    } else {
      if (converter.toWorldY(e.getY()) - anchor.y > 0.0) {
        resizeFrame.setRect(anchor.x - width, anchor.y, width, height);
      } else {
        resizeFrame.setRect(anchor.x - width, anchor.y - height, width, height);
      }
    }
    canvas.refresh();
    canvas.repaint();
    e.consume();
  }
}
