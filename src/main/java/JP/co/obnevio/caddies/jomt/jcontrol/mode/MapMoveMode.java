/*
 * Pans the selected diagram editor by dragging on the map view. A press adds a copy of the map
 * frame to the map layer. Each drag step scrolls the editor by the pointer movement since the last
 * step. Release removes the copy and clears the drag points.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.MapView;
import unnamed.PlainRectangleFigure;

public class MapMoveMode extends MapMode {

  public Point startPoint;

  public Point lastPoint;

  public PlainRectangleFigure dragFrame;

  public MapMoveMode(MapView mapView) {
    super(mapView);
  }

  public void mousePressed(MouseEvent e) {
    if (!isDragButton(e)) {
      return;
    }
    startPoint = new Point(e.getX(), e.getY());
    PlainRectangleFigure frame = mapView.getMapFrame();
    dragFrame = new PlainRectangleFigure((Rectangle2d) frame.getShape(0));
    dragFrame.setMargin(4);
    dragFrame.setPadding(4);
    mapView.getMapLayer().addFigure(dragFrame);
    lastPoint = startPoint;
    e.consume();
  }

  public void mouseReleased(MouseEvent e) {
    if (!isDragButton(e)) {
      return;
    }
    endDrag();
    e.consume();
  }

  private void endDrag() {
    mapView.getMapLayer().removeFigure(dragFrame);
    dragFrame = null;
    startPoint = null;
    lastPoint = null;
  }

  public void mouseDragged(MouseEvent e) {
    if (!isDragButton(e)) {
      return;
    }

    Point newPoint = new Point(e.getX(), e.getY());
    moveMap(toOffset(lastPoint, newPoint));
    // Offsets are taken from the previous event, not from startPoint.
    lastPoint = newPoint;
    e.consume();
  }

  /**
   * With mouse operation enabled the left button drags, otherwise the right; either way an editor
   * must be selected.
   */
  private boolean isDragButton(MouseEvent e) {
    if (mapView.isMouseOperationEnabled()) {
      if (SwingUtilities.isLeftMouseButton(e) && mapView.getSelectedEditor() != null) {
        return true;
      } else {
        return false;
      }
    }
    if (SwingUtilities.isRightMouseButton(e) && mapView.getSelectedEditor() != null) {
      return true;
    } else {
      return false;
    }
  }

  public void moveMap(Vec2d offset) {
    mapView.getSelectedEditor().scrollBy(offset);
    mapView.getSelectedEditor().repaintView();
  }

  /**
   * Divides pixel movement by the map camera's scale: 20 pixels at scale 0.1 scroll the editor 200
   * units.
   */
  private Vec2d toOffset(Point start, Point end) {
    return new Vec2d((end.x - start.x) / converter.getScale(), (end.y - start.y) / converter.getScale());
  }

}
