package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.DiagramEditor;
import unnamed.MessageLine;

/**
 * Base of the modes that draw a relation between two presentations. A press on any element
 * starts the relation, so that finishRelation refuses a wrong source with the mode's message
 * rather than the press moving it; presses on empty places add bend points; the release on the
 * target, after a drag or a press on it, ends it, and finishRelation then creates it. A right
 * press or Escape cancels.
 */
public abstract class CreateRelationMode extends DiagramMode {

    /** Source and target presentation. */
    public IJomtPresentation[] ends = new IJomtPresentation[2];

    /** The start point, then the bend points, in model coordinates. */
    public List points = new ArrayList();

    /** Where the relation started, in model coordinates. */
    public Pnt2d startPoint = null;

    /** Where the relation ended, in model coordinates. */
    public Pnt2d endPoint = null;

    /** Whether the last press was on the end, so that its release ends the relation. */
    private boolean closing = false;

    /** Line shown while the relation is drawn. */
    public MessageLine previewLine = null;

    /** Figure that carries the arrow head of the preview; the preview line itself. */
    public MessageLine arrowLine = null;

    /**
     * Creates the relation between ends[0] and ends[1].
     */
    public abstract void finishRelation(MouseEvent e);

    /**
     * @return the kind of figures the ends are looked for among
     */
    public int getLineType() {
        return 1;
    }

    /**
     * @return whether a relation may start and end on the same presentation
     */
    public boolean allowsSelfLink() {
        return true;
    }

    /**
     * @return whether the presentation, never null, can be an end of the relation
     */
    public boolean isValidEndpoint(IJomtPresentation target) {
        return target != null && target.getModel() != null;
    }

    /**
     * Sets the look of the preview line.
     * @param v whether the line is drawn solid
     * @param h whether the line is drawn with a head
     */
    public void setLineStyle(boolean v, boolean h) {
    }

    /**
     * Sets the arrow head of the preview.
     */
    public void configureArrow() {
    }

    /**
     * Prepares the editor for a new relation.
     */
    public void beginRelation(DiagramEditor diagramEditor) {
        diagramEditor.prepareCreation();
    }

    /**
     * @return the preview path: the start, the bend points and the pointer
     */
    public Pnt2d[] getPathPoints(MouseEvent e) {
        Pnt2d[] path = new Pnt2d[points.size() + 1];
        points.toArray(path);
        path[path.length - 1] = toModelPoint(e);
        return path;
    }

    /**
     * @return the bend points
     */
    public Pnt2d[] getBendPoints() {
        return (Pnt2d[]) points.subList(1, points.size()).toArray(new Pnt2d[0]);
    }

    /**
     * @return the presentation nearest to the pointer among the found figures, or null
     */
    public IJomtPresentation pickPresentation(List figures) {
        return findPresentation(figures);
    }

    /**
     * Gives the relation presentation the bend points and both ends.
     */
    public void applyPathPoints(IBinaryRelationPresentation presentation) {
        presentation.setPoints(getBendPoints());
        if (ends[0] instanceof IRectPresentation) {
            adjustSourceEnd(presentation, (IRectPresentation) ends[0]);
        }
        if (ends[1] instanceof IRectPresentation) {
            adjustTargetEnd(presentation, (IRectPresentation) ends[1]);
        }
    }

    /**
     * Anchors the source end where the relation started, relative to the source's bounds. The
     * command joins the relation to its ends, in its transaction, so that an undo parts them.
     */
    public void adjustSourceEnd(IBinaryRelationPresentation presentation, IRectPresentation source) {
        presentation.setSourceEnd(relativeX(source, startPoint), relativeY(source, startPoint));
    }

    /**
     * Anchors the target end where the relation ended, relative to the target's bounds.
     */
    public void adjustTargetEnd(IBinaryRelationPresentation presentation, IRectPresentation target) {
        presentation.setTargetEnd(relativeX(target, endPoint), relativeY(target, endPoint));
    }

    private static double relativeX(IRectPresentation rect, Pnt2d p) {
        return rect.getWidth() == 0 ? 0.5 : (p.x - rect.getMinX()) / rect.getWidth();
    }

    private static double relativeY(IRectPresentation rect, Pnt2d p) {
        return rect.getHeight() == 0 ? 0.5 : (p.y - rect.getMinY()) / rect.getHeight();
    }

    /**
     * Drops the relation being drawn.
     */
    public void cancelRelation() {
        if (previewLine != null) {
            context.removeFigure(previewLine);
            previewLine = null;
            arrowLine = null;
        }
        ends[0] = null;
        ends[1] = null;
        points = new ArrayList();
        startPoint = null;
        closing = false;
        canvas.repaint();
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            cancelRelation();
            e.consume();
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        IJomtPresentation target = pickPresentation(findPresentationsNear(e, getLineType()));
        if (startPoint == null) {
            if (target == null) {
                return;
            }
            beginRelation(editor);
            ends[0] = target;
            startPoint = toModelPoint(e);
            points = new ArrayList();
            points.add(startPoint);
            previewLine = new MessageLine();
            arrowLine = previewLine;
            setLineStyle(true, true);
            configureArrow();
            context.addFigure(previewLine);
        } else if (isEnd(target)) {
            // The release ends the relation, so that it goes to no other mode.
            closing = true;
        } else {
            points.add(toModelPoint(e));
        }
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        if (startPoint == null || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        IJomtPresentation target = pickPresentation(findPresentationsNear(e, getLineType()));
        if (closing || target != ends[0]) {
            closing = false;
            end(e, target);
        }
        e.consume();
    }

    /**
     * @return whether the relation can end on the presentation
     */
    private boolean isEnd(IJomtPresentation target) {
        return target != null && isValidEndpoint(target) && (target != ends[0] || allowsSelfLink());
    }

    /**
     * Ends the relation on the target when it is one.
     */
    private void end(MouseEvent e, IJomtPresentation target) {
        if (!isEnd(target)) {
            return;
        }
        ends[1] = target;
        endPoint = toModelPoint(e);
        context.removeFigure(previewLine);
        finishRelation(e);
        previewLine = null;
        arrowLine = null;
        ends[0] = null;
        ends[1] = null;
        points = new ArrayList();
        startPoint = null;
        canvas.repaint();
        context.update();
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mouseMoved(MouseEvent e) {
        if (startPoint != null) {
            previewLine.setPoints(getPathPoints(e));
            canvas.invalidateGhosts();
            canvas.paintGhosts();
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelRelation();
        }
    }
}
