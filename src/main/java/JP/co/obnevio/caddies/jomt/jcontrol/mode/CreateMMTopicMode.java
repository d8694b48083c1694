/*
 * Creates mind-map child topics when an existing topic is clicked, and while the pointer moves it
 * draws a ghost rectangle and connector beside the topic under the pointer. A left release near a
 * topic in center-point mode posts a CreateMMTopicCommand with that topic as parent and then
 * resets the ghost layer; outside that mode the release only reports an error. Each move
 * recomputes selection from findTargetTopics, clears figures through reset when a selection was
 * already held, and lays the ghosts out on the selected topic's growth side. Shift sets
 * constrainAxis, and consumeKeys marks whether the ghost figures were last added to the context.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMTopicCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ElementHolder;
import unnamed.EditEvent;
import unnamed.AbstractLabelNode;
import unnamed.LabelView;
import unnamed.MessageLogger;
import unnamed.PolylineFigure;
import unnamed.PresentationStyles;
import unnamed.FigureComposite;
import unnamed.RectangleFigure;
import unnamed.SnapHelper;
import unnamed.StereotypeUtils;

/**
 * Mode for creating mind-map topics: clicking a topic posts a CreateMMTopicCommand,
 * moving the mouse shows a ghost topic and connection line next to the topic under the cursor.
 */
public class CreateMMTopicMode extends DiagramMode {

    /**
     * Refreshed from the Shift key on every move and release by updateAxisConstraint, so it holds
     * the Shift state of the latest of those events.
     */
    public boolean constrainAxis;

    // selection is the presentation view under consideration
    private FigureComposite selection;

    // ghost shapes used while interactively creating topics
    private RectangleFigure ghostShape;
    /**
     * Holds a single point while collapsed, or two points running from the selected topic's edge
     * to the ghost rectangle once laid out.
     */
    private PolylineFigure ghostLine;

    // anchor point used for axis constraint / centering
    public Pnt2d anchorPoint;

    /**
     * Both ghosts start in the same collapsed state that layoutGhost falls back to: a zero-size
     * rectangle and a one-point line at the origin.
     */
    public CreateMMTopicMode() {
        constrainAxis = false;
        selection = null;
        anchorPoint = null;
        // Starting at the origin means constrainPoint measures from (0,0) until a release in
        // center-point mode sets a real anchor.
        anchorPoint = new Pnt2d();
        ghostShape = new RectangleFigure(0.0, 0.0, 0.0, 0.0);
        ghostShape.setColorType(4);
        ghostShape.setLineStyle(2);
        ghostShape.setWidth(0);
        ghostLine = new PolylineFigure();
        Pnt2d ipoint[] = new Pnt2d[1];
        ipoint[0] = new Pnt2d(0.0D, 0.0D);
        ghostLine.setLineStyle(2);
        ghostLine.setPoints(ipoint);
        ghostLine.setColorType(4);
        ghostLine.setWidth(0);
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent) {
        mouseevent.consume();
    }

    /**
     * Handles mouse release: creates a topic under the clicked topic, or reports an invalid target.
     */
    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        dragging = false;
        // Shift is read before the button checks, so constrainAxis already reflects this release
        // when deciding whether to redraw the ghosts below.
        updateAxisConstraint(mouseevent);
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            // A right release creates nothing; cancel clears every context figure, the ghosts and
            // the highlights.
            cancel();
            return;
        }
        double x = converter.toModelX(mouseevent.getX());
        double y = converter.toModelY(mouseevent.getY());
        Pnt2d pnt = new Pnt2d(x, y);
        canvas.clearHighlights();
        List list = findPresentationsNear(mouseevent, getTopicKind());
        // The pending edit is ended after the search, and before any error return, so an open edit
        // is closed even when no topic is created.
        endEdit(mouseevent, true);
        if (!SwingUtilities.isLeftMouseButton(mouseevent)) {
            MessageLogger.reportError("app", "TopicInvalid");
            mouseevent.consume();
            return;
        }
        // A left release with nothing near the pointer reports TopicInvalid and creates nothing.
        if (list == null || list.isEmpty()) {
            MessageLogger.reportError("app", "TopicInvalid");
            mouseevent.consume();
            return;
        }
        IJomtPresentation ijomtpresentation = findPresentation(list);
        // Topics are created only in center-point mode; otherwise the click point becomes the
        // anchor and an error is reported.
        if (isCenterPointMode()) {
            Pnt2d pnt1 = ijomtpresentation.getLocation();
            if (ijomtpresentation instanceof IMMTopicPresentation) {
                double width = ((IMMTopicPresentation) ijomtpresentation).getWidth();
                double height = ((IMMTopicPresentation) ijomtpresentation).getHeight();
                if (isClassifierShape((IRectPresentation) ((IMMTopicPresentation) ijomtpresentation))) {
                    // The anchor sits at the horizontal center and 30% down for a classifier
                    // shape, 50% otherwise. For a topic at (100,50) sized 60 by 20, that gives
                    // (130,56) or (130,60).
                    anchorPoint = new Pnt2d(pnt1.x + (width * 0.5D), pnt1.y + (height * 0.3D));
                } else {
                    anchorPoint = new Pnt2d(pnt1.x + (width * 0.5D), pnt1.y + (height * 0.5D));
                }
                // createTopic ends with reset, which clears all context figures. The ghosts are
                // therefore added back only after it runs, so they survive the reset.
                createTopic(mouseevent, (IMMTopicPresentation) ijomtpresentation);
                if (constrainAxis) {
                    // With Shift held, the ghost is redrawn at once beside the minimum-order
                    // presentation from the same hit list.
                    selection = findMinOrder(list);
                    layoutGhost(pnt1);
                    if (ghostShape != null) {
                        context.addFigure(ghostShape);
                        if (ghostLine != null) {
                            context.addFigure(ghostLine);
                        }
                        consumeKeys = true;
                    }
                    canvas.prepareGhosts();
                    canvas.repaint();
                }
            }
        } else {
            anchorPoint = pnt;
            MessageLogger.reportError("app", "TopicInvalid");
        }
        mouseevent.consume();
    }

    private void cancel() {
        reset();
    }

    /**
     * Besides clearing figures, ghosts and highlights, reset sets consumeKeys to true, so the next
     * mouseMoved skips its opening add and only prepares ghosts; that move adds the figures back
     * later.
     */
    private void reset() {
        consumeKeys = true;
        context.clearFigures();
        canvas.clearGhosts();
        canvas.clearHighlights();
        canvas.repaint();
    }

    /**
     * Creates a mind-map topic via CreateMMTopicCommand, applies a pending name edit and posts an EditEvent
     */
    private void createTopic(MouseEvent mouseevent, IMMTopicPresentation parent) {
        // If a label view exists, its name edit is applied and the view deactivated before the
        // command is posted, so the typed name is kept before creation.
        LabelView labelview = editor.getLabelView();
        if (labelview != null) {
            applyNameEdit(mouseevent, (AbstractLabelNode) labelview);
            labelview.setActive(false);
            canvas.restoreFocus();
        }

        CreateMMTopicCommand createmmtopiccommand = new CreateMMTopicCommand();
        canvas.clearSelection();
        createmmtopiccommand.setParentTopic(parent);
        createmmtopiccommand.setFlag(mouseevent.isShiftDown());
        // The cast requires the editor's diagram to be a UMindMapDiagram; any other diagram throws
        // ClassCastException here.
        createmmtopiccommand.setMindMapDiagram((UMindMapDiagram) editor.getDiagram());
        postEditEvent(new EditEvent(mouseevent.getSource(), mouseevent.getID(), "CreateMMTopic", createmmtopiccommand, mouseevent.getModifiers()));
        reset();
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        mouseevent.consume();
    }

    /**
     * Returns which presentation kinds can be selected for topic creation
     */
    private int getTopicKind() {
        return 1;
    }

    /**
     * Returns whether the canvas option for center point mode is set
     */
    private boolean isCenterPointMode() {
        return editor.getDiagramState().getCanvasOption().isSetCenterPntMode();
    }

    /**
     * Returns whether the IRectPresentation is a classifier shape in notation 1 whose model passes the stereotype check
     */
    private boolean isClassifierShape(IRectPresentation ipresentation) {
        // Only classifier presentations in notation 1 whose model passes the interface stereotype
        // check count; that choice moves the anchor to 30% of the height instead of 50%.
        if (ipresentation instanceof IClassifierPresentation && ipresentation.getNotationType() == 1) {
            return StereotypeUtils.isInterfaceStereotype(ipresentation.getModel());
        }
        return false;
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent) {
        mouseevent.consume();
    }

    @Override
    public void mouseExited(MouseEvent mouseevent) {
        mouseevent.consume();
    }

    @Override
    public void mouseDragged(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            return;
        }
        mouseevent.consume();
    }

    /**
     * While moving, update ghost topic rectangle & trailing line, update selection, refresh canvas
     */
    @Override
    public void mouseMoved(MouseEvent mouseevent) {
        // Order per move: read Shift, make sure the ghosts are on the context, turn the pointer
        // into a constrained model point, snap it, pick the target topic, then lay out and repaint
        // the ghosts.
        updateAxisConstraint(mouseevent);
        if (!consumeKeys) {
            context.addFigure(ghostShape);
            if (ghostLine != null) {
                context.addFigure(ghostLine);
            }
            consumeKeys = true;
        } else {
            canvas.prepareGhosts();
        }
        Pnt2d pnt = toModelPoint(mouseevent);
        pnt = constrainPoint(pnt);
        // Snapping shifts the selected presentation's bounds origin by the pointer's offset from
        // anchorPoint, asks SnapHelper for a correction vector at that shifted origin, and adds
        // the vector to the pointer.
        if (SnapHelper.isSnapActive(mouseevent) && selection != null) {
            ElementHolder elementholder = (ElementHolder) selection.getUserObject();
            if (elementholder != null) {
                Pnt2d pnt1 = getBoundsOrigin((JomtPresentation) elementholder.getPresentation());
                pnt1.x += pnt.x - anchorPoint.x;
                pnt1.y += pnt.y - anchorPoint.y;
                Vec2d vec2d = SnapHelper.snapOffset(pnt1, getEditorSupport());
                pnt.x = pnt.x + vec2d.x;
                pnt.y = pnt.y + vec2d.y;
            }
        }
        List list = findTargetTopics(mouseevent);
        // With no selection held, a new one is taken only from a non-null hit list. With one held,
        // the canvas selection and ghost figures are cleared first, and then selection is replaced
        // or set to null.
        if (selection == null) {
            if (list != null) {
                selection = findMinOrder(list);
            }
        } else {
            canvas.clearSelection();
            reset();
            if (list == null) {
                selection = null;
            } else {
                selection = findMinOrder(list);
            }
        }
        // The ghosts are re-added after layout because the reset above may have removed them from
        // the context.
        layoutGhost(pnt);
        if (ghostShape != null) {
            context.addFigure(ghostShape);
            if (ghostLine != null) {
                context.addFigure(ghostLine);
            }
            consumeKeys = true;
            canvas.prepareGhosts();
            canvas.repaint();
        } else {
            canvas.prepareGhosts();
            canvas.repaint();
        }
        mouseevent.consume();
    }

    @Override
    public void keyTyped(KeyEvent keyevent) {
    }

    @Override
    public void keyPressed(KeyEvent keyevent) {
    }

    @Override
    public void keyReleased(KeyEvent keyevent) {
    }

    /**
     * Updates the axis constraint flag when shift is down
     */
    private void updateAxisConstraint(MouseEvent mouseevent) {
        if (mouseevent.isShiftDown()) {
            constrainAxis = true;
        } else {
            constrainAxis = false;
        }
    }

    /**
     * Positions the ghost topic shape and ghost connection line beside the currently selected topic,
     * or collapses them when no topic is selected.
     */
    private void layoutGhost(Pnt2d mouse) {
        if (selection != null) {
            ElementHolder elementholder = (ElementHolder) selection.getUserObject();
            if (elementholder != null) {
                IUPresentation iupresentation = elementholder.getPresentation();
                if (iupresentation instanceof IMMTopicPresentation) {
                    IMMTopicPresentation immtopicpresentation = (IMMTopicPresentation) iupresentation;
                    // A root topic grows to the right only when its child count is even and its
                    // growth direction is "left_and_right". For example, 2 children go right and 3
                    // go left; any other direction always goes left. A non-root topic follows its
                    // own "right" position, and any other position goes left.
                    if (immtopicpresentation.isRoot()) {
                        // root special handling
                        if (immtopicpresentation.getAllChildrenTopicNumber() % 2 == 0 && PresentationStyles.getGrowthDirectionOrDefault(immtopicpresentation).equals("left_and_right")) {
                            layoutRightGhost(immtopicpresentation);
                        } else {
                            layoutLeftGhost(immtopicpresentation);
                        }
                    } else if (immtopicpresentation.getPosition().equals("right")) {
                        layoutRightGhost(immtopicpresentation);
                    } else {
                        layoutLeftGhost(immtopicpresentation);
                    }
                } else {
                    // A selection whose holder presentation is not a topic collapses both ghosts,
                    // the same as having no holder or no selection.
                    ghostShape.setRect(0.0D, 0.0D, 0.0D, 0.0D);
                    Pnt2d ipoint[] = new Pnt2d[1];
                    ipoint[0] = new Pnt2d(0.0D, 0.0D);
                    ghostLine.setPoints(ipoint);
                }
            } else {
                ghostShape.setRect(0.0D, 0.0D, 0.0D, 0.0D);
                Pnt2d ipoint1[] = new Pnt2d[1];
                ipoint1[0] = new Pnt2d(0.0D, 0.0D);
                ghostLine.setPoints(ipoint1);
            }
        } else {
            ghostShape.setRect(0.0D, 0.0D, 0.0D, 0.0D);
            Pnt2d ipoint2[] = new Pnt2d[1];
            ipoint2[0] = new Pnt2d(0.0D, 0.0D);
            ghostLine.setPoints(ipoint2);
        }
    }

    private void layoutRightGhost(IMMTopicPresentation immtopicpresentation) {
        // The ghost has a fixed size of 57 by 23.09375 and sits one horizontal space past the
        // topic's right edge. For a topic at (100,50) of width 80 with space 30, the ghost goes to
        // (210,50), and the line runs from (180,61.546875) to (210,61.546875).
        double width = 57D;
        double height = 23.09375D;
        ghostShape.setRect(immtopicpresentation.getLocation().x + immtopicpresentation.getRect().width + PresentationStyles.getHorizontalSpace(immtopicpresentation), immtopicpresentation.getLocation().y, width, height);
        Pnt2d ipoint[] = new Pnt2d[2];
        ipoint[0] = new Pnt2d(immtopicpresentation.getLocation().x + immtopicpresentation.getRect().width, immtopicpresentation.getLocation().y + height * 0.5D);
        ipoint[1] = new Pnt2d(ghostShape.getX(), ghostShape.getY() + height * 0.5D);
        ghostLine.setPoints(ipoint);
    }

    private void layoutLeftGhost(IMMTopicPresentation immtopicpresentation) {
        double width = 57D;
        double height = 23.09375D;
        // Mirrors the right layout. For a topic at (300,50) with space 30, the ghost's x is 300 -
        // 57 - 30 = 213, and the line runs from (300,61.546875) to the ghost's right edge at
        // (270,61.546875).
        ghostShape.setRect(immtopicpresentation.getLocation().x - width - PresentationStyles.getHorizontalSpace(immtopicpresentation), immtopicpresentation.getLocation().y, width, height);
        Pnt2d ipoint[] = new Pnt2d[2];
        ipoint[0] = new Pnt2d(immtopicpresentation.getLocation().x, immtopicpresentation.getLocation().y + height * 0.5D);
        ipoint[1] = new Pnt2d(ghostShape.getX() + width, ghostShape.getY() + height * 0.5D);
        ghostLine.setPoints(ipoint);
    }

    /**
     * Finds presentations that may be targets for ghost topics, preferring kind 256 over kind 4
     */
    public List findTargetTopics(MouseEvent mouseevent) {
        // Hits of kind 256 win over kind 4 whenever both are non-empty. If both are empty or null,
        // null is returned, which clears selection in mouseMoved.
        List list = null;
        endEdit(mouseevent, false);
        List list1 = findPresentationsAt(mouseevent, 4, true);
        List list2 = findPresentationsAt(mouseevent, 256, true);
        if (list2 != null && !list2.isEmpty()) {
            list = list2;
        } else if (list1 != null && !list1.isEmpty()) {
            list = list1;
        }
        return list;
    }

    /**
     * Constrains a point to horizontal/vertical axes relative to anchorPoint when constrainAxis active.
     */
    private Pnt2d constrainPoint(Pnt2d pnt2d) {
        // Keeps whichever axis moved farther from anchorPoint and pins the other to the anchor.
        // With anchor (100,100), point (150,120) becomes (150,100); on a tie, x is pinned.
        Pnt2d pnt2d1 = new Pnt2d(pnt2d);
        if (constrainAxis) {
            if (Math.abs(pnt2d.x - anchorPoint.x) > Math.abs(pnt2d.y - anchorPoint.y)) {
                pnt2d1.y = anchorPoint.y;
            } else {
                pnt2d1.x = anchorPoint.x;
            }
        }
        return pnt2d1;
    }

    private Pnt2d getBoundsOrigin(JomtPresentation jomtpresentation) {
        // Returns the top-left corner of the presentation's bounds rectangle, which snapping uses
        // as the reference point.
        Rectangle2d rectangle2d = jomtpresentation.getBoundsRect();
        return new Pnt2d(rectangle2d.getX(), rectangle2d.getY());
    }
}
