package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMLinkCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

import javax.swing.SwingUtilities;

import unnamed.BoundsUtil;
import unnamed.EditEvent;
import unnamed.MessageLine;

/**
 * Mode that creates mind-map link lines by pressing, dragging and releasing the mouse.
 */
public class CreateMMLinkMode extends DiagramMode {

    // ghost line shown while dragging
    private MessageLine ghostLine;

    // start point in model coordinates
    private Pnt2d startPoint;

    // press location in screen coordinates
    private Point pressPoint;

    // current end point in model coordinates
    private Pnt2d currentPoint;

    // start and end points of the ghost line
    public Pnt2d[] points;

    /**
     * idle is true between gestures. A left press sets it false; a completed line, a non-left
     * release or Escape sets it true again.
     */
    public boolean idle;
    /**
     * moved becomes true on the first move or drag after a press. A release without movement
     * creates nothing.
     */
    public boolean moved;

    public CreateMMLinkMode() {
        idle = true;
        moved = false;
        int length = 2;
        // Two points are reused for the whole mode: index 0 is the press location and index 1
        // follows the mouse.
        points = new Pnt2d[length];
        for (int i = 0; i < points.length; ++i) {
            points[i] = new Pnt2d();
        }
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent) {
        mouseevent.consume();
    }

    /**
     * Finishes the link on release: a left button creates a LinePresentation and posts
     * a CreateMMLinkCommand, any other button cancels.
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        if (!idle) {
            // currentPoint is null until a press sets it and again after a line is created, so a
            // stray release is ignored.
            if (currentPoint == null) {
                return;
            }
            // A click without movement leaves the gesture open (idle stays false). The next
            // release after a move still completes the line.
            if (!moved) {
                return;
            }
            // Any other button drops the ghost and returns to idle without posting a command.
            if (!SwingUtilities.isLeftMouseButton(event)) {
                context.removeFigure(ghostLine);
                canvas.repaint();
                idle = true;
                return;
            }
            // The end point is taken from the release location, not from currentPoint.
            double x = converter.toModelX(event.getX());
            double y = converter.toModelY(event.getY());

            // line from the start point to the release point
            Line2D.Double line = createLine(startPoint.x, startPoint.y, x, y);
            ILinePresentation link = new LinePresentation();
            ILinePresentation linepresentation = link;
            linepresentation.setStartLocation(new Pnt2d(line.getX1(), line.getY1()));
            linepresentation.setEndLocation(new Pnt2d(line.getX2(), line.getY2()));
            // Depth is one less than the diagram's presentation count. For example, 3
            // presentations give depth 2.
            linepresentation.setDepth(BoundsUtil.countPresentations(editor.getDiagram()) - 1);
            CreateMMLinkCommand command = new CreateMMLinkCommand();
            command.setLinePresentation(linepresentation);
            command.setDiagram(editor.getDiagram());
            command.setFlag(event.isShiftDown());
            postEditEvent(new EditEvent(event.getSource(), event.getID(), "CreateMMLink", command, event.getModifiers()));
            context.removeFigure(ghostLine);
            canvas.repaint();
            idle = true;
            // Clearing these makes later moves and releases no-ops until the next left press.
            currentPoint = null;
            moved = false;
            event.consume();
        }
    }

    /**
     * Starts the link on a left press: records the start point and shows the ghost line.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        // Right presses return without consuming the event.
        if (SwingUtilities.isRightMouseButton(event)) {
            return;
        }
        if (idle) {
            if (!SwingUtilities.isLeftMouseButton(event)) {
                return;
            }
            // Only a left press while idle starts a line. A press during an open gesture is only
            // consumed.
            editor.prepareCreation();
            pressPoint = new Point(event.getX(), event.getY());
            ghostLine = new MessageLine();
            ghostLine.setColorType(3);
            context.addFigure(ghostLine);
            double x = converter.toModelX(event.getX());
            double y = converter.toModelY(event.getY());
            startPoint = new Pnt2d(x, y);
            points[0].set(startPoint);
            // A non-null currentPoint marks an open gesture for mouseMoved and mouseReleased.
            currentPoint = new Pnt2d();
            moved = false;
            idle = false;
            event.consume();
        }
        event.consume();
    }

    @Override
    public void mouseDragged(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            return;
        }
        mouseMoved(mouseevent);
    }

    /**
     * Moves the end of the ghost line to the mouse position and repaints it.
     */
    @Override
    public void mouseMoved(MouseEvent mouseevent) {
        mouseevent.consume();
        // Moves before any press only consume the event.
        if (currentPoint == null) {
            return;
        }
        moved = true;
        double x = converter.toModelX(mouseevent.getX());
        double y = converter.toModelY(mouseevent.getY());
        currentPoint.set(x, y);
        // Written into the reused end point; points[0] keeps the press location.
        points[1].set(currentPoint.x, currentPoint.y);
        ghostLine.setPoints(points);
        canvas.invalidateGhosts();
        canvas.paintGhosts();
        dispatchMouse(mouseevent);
    }

    @Override
    public void keyTyped(KeyEvent keyevent) {
    }

    @Override
    public void keyPressed(KeyEvent keyevent) {
    }

    @Override
    public void keyReleased(KeyEvent keyevent) {
        // Escape cancels the link
        if (keyevent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            context.removeFigure(ghostLine);
            canvas.repaint();
            idle = true;
        }
    }

    /**
     * Creates a Line2D.Double
     */
    private Line2D.Double createLine(double x0, double y0, double x1, double y1) {
        return new Line2D.Double(x0, y0, x1, y1);
    }
}
