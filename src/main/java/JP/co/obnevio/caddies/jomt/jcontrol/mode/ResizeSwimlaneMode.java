/*
 * Resizes a swimlane by letting the user drag its right or bottom edge line. A press picks the
 * figure under the cursor, checks that it is a PointSequenceMidpoint tagged "rightLine" or
 * "bottomLine" whose presentation is a swimlane, and records which handle rectangle holds the
 * press. Each drag swaps in a new feedback line held at the minimum size and forwards direction
 * flags. The release turns the mouse position into a new width or height, enforces
 * minWidth/minHeight, fires a "ResizeSwimlane" command, selects the lane and calls reset. The
 * fields carry the target, the lane and the last mouse point from one event to the next, and reset
 * clears most of them.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ResizeSwimlaneCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.Figure;
import unnamed.ElementUserObject;
import unnamed.FigureComposite;
import unnamed.PointSequenceMidpoint;
import unnamed.PolylineFigure;
import unnamed.RunEvent;
import unnamed.SwimlaneUtils;

/**
 * スイムレーン（パーティション）をリサイズするモード．
 */
public class ResizeSwimlaneMode extends DiagramMode {
    // レーンの線ターゲット
    private FigureComposite targetFigure = null;

    // リサイズするレーンのpresentation
    private ISwimlanePresentation swimlane = null;

    // 押下時の座標
    private Pnt2d pressPoint = new Pnt2d();

    // はさみこみの固定端点
    private Pnt2d anchorPoint = new Pnt2d();

    // 最後にリサイズした座標
    private Pnt2d lastMousePoint = new Pnt2d();

    // ターゲットの所有するfigureのインデックス
    private int handleIndex = -1;

    // フィードバックに使用するポリライン
    private PolylineFigure feedbackLine = null;

    // 最小幅・高さ
    private double minWidth = 10.0;
    /**
     * Both minimums start at 10.0. Only updateMinimumSizes overwrites them, and only while
     * handleIndex is 0. Otherwise they keep their value from earlier drags.
     */
    private double minHeight = 10.0;

    /**
     * clickedイベントを処理する．
     * 何もしない．<br>
     */
    public void mouseClicked(MouseEvent e) {
        return;
    }

    /**
     * Sets dragging before any check, so a right-button press or a double click also leaves
     * dragging true until the next release.
     */
    public void mousePressed(MouseEvent e) {
        dragging = true;
        if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() > 1) {
            return;
        }
        // Ends any pending edit and clears the selection before the hit test. After a successful
        // release, dispatchSelection then makes the resized lane the selected presentation.
        endEdit(e, false);
        context.clearSelection();
        // pressPoint is kept in model coordinates so it can be compared with handle rectangles.
        // lastMousePoint keeps raw event pixels because mouseDragged compares e.getX()/getY()
        // against it to find the drag direction.
        pressPoint.x = converter.toModelX(e.getX());
        pressPoint.y = converter.toModelY(e.getY());
        anchorPoint.x = pressPoint.x;
        anchorPoint.y = pressPoint.y;
        lastMousePoint.x = e.getX();
        lastMousePoint.y = e.getY();
        targetFigure = findTargetFigure(e);

        // This check also stores the lane in swimlane, which getHandleRect needs in order to size
        // its rectangles.
        if (!isSwimlaneSelected()) {
            return;
        }

        // The press must lie inside one handle's rectangle. When no handle contains it, handleIndex
        // stays -1 and the method returns without consuming the event.
        Pnt2d[] handles = ((Figure) targetFigure).getHandlePoints();
        handleIndex = -1;
        for (int i = 0; i < handles.length; i++) {
            Rectangle2d handle = getHandleRect(handles[i]);
            if ((handle != null) && handle.contains(pressPoint.x, pressPoint.y)) {
                handleIndex = i;
                break;
            }
        }
        if (handleIndex == -1) {
            return;
        }
        // The event is consumed only when a handle was hit, so any other press passes on to other
        // listeners.
        e.consume();
    }
    
    /**
     * Finds the largest default height among all lanes of the diagram. Example: lanes with default
     * heights 40 and 60 give minSize 60. Only when handleIndex is 0 does it set minWidth to this
     * lane's default width and minHeight to that maximum.
     */
    private void updateMinimumSizes() {
        List lanes = SwimlaneUtils.getSwimlanes((UActivityDiagram)getDiagram());
        double minSize = 0.0;
        for (Iterator iter = lanes.iterator(); iter.hasNext();) {
            ISwimlanePresentation laneEach = (ISwimlanePresentation) iter.next();
            minSize = Math.max(minSize, laneEach.getDefaultHeight());
        }
        switch (handleIndex) {
        case 0:
            minWidth = swimlane.getDefaultWidth();
            minHeight = minSize;
            break;
        }
    }
    
    /**
     * Returns true only for a PointSequenceMidpoint whose presentation is a swimlane and whose
     * data is "bottomLine" or "rightLine". As a side effect it sets swimlane, and it runs on
     * press, on every drag and on release.
     */
    private boolean isSwimlaneSelected() {
        if (targetFigure == null) {
            return false;
        }
        // The user object is cast before the type checks, so every figure reaching this point must
        // carry an ElementUserObject.
        IUPresentation pres = ((ElementUserObject) targetFigure.getUserObject()).getPresentation();
        if (!(targetFigure instanceof PointSequenceMidpoint)
            || !(pres instanceof ISwimlanePresentation)) {
            return false;
        }
        if (!isBottomLineHandle() && !isRightLineHandle()) {
            return false;
        }
        swimlane = (ISwimlanePresentation) pres;
        return true;
    }

    /**
     * Builds a strip 10 units thick, centred on the handle point, that runs along the whole edge.
     * Example: handle (200,150) on a right line of a lane 100 high gives x 195..205 and y
     * 100..200. For any other line it returns null, which the caller skips.
     */
    private Rectangle2d getHandleRect(Pnt2d handle) {
        // ハンドル座標を中心とした当たり判定の矩形を求める
        Rectangle2d handleRect = null;
        if (isRightLineHandle()) {
            handleRect =
                new Rectangle2d(
                    handle.x - 5.0,
                    handle.y - swimlane.getHeight() / 2.0,
                    10.0,
                    swimlane.getHeight());
        } else if (isBottomLineHandle()) {
            handleRect =
                new Rectangle2d(
                    handle.x - swimlane.getWidth() / 2.0,
                    handle.y - 5.0,
                    swimlane.getWidth(),
                    10.0);
        }
        return handleRect;
    }

    /**
     * Decides by the string form of the user object's data. A null targetFigure counts as no
     * match.
     */
    private boolean isBottomLineHandle() {
        if (targetFigure == null) {
            return false;
        }
        if (((ElementUserObject) targetFigure.getUserObject()).getData().toString().equals(
            "bottomLine")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRightLineHandle() {
        if (targetFigure == null) {
            return false;
        }
        if (((ElementUserObject) targetFigure.getUserObject()).getData().toString().equals(
            "rightLine")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Builds a two-point line along the lane's full height for "rightLine", or its full width for
     * "bottomLine". The coordinate that moves is held at the lane minimum plus the minimum size.
     * Example: minX 100, minWidth 10 and x 80 give a vertical line at x 110.
     */
    private PointSequenceMidpoint createResizedLine(Figure line, double x, double y) {
        ElementUserObject data = (ElementUserObject) targetFigure.getUserObject();
        Pnt2d[] points = new Pnt2d[2];
        points[0] = new Pnt2d();
        points[1] = new Pnt2d();
        
        if (((String)data.getData()).equals("rightLine")) {
            x = Math.max(x, swimlane.getMinX() + minWidth);
            points[0].set(x, swimlane.getMinY());
            points[1].set(x, swimlane.getMaxY());
        } else if (((String)data.getData()).equals("bottomLine")) {
            y = Math.max(y, swimlane.getMinY() + minHeight);
            points[0].set(swimlane.getMinX(), y);
            points[1].set(swimlane.getMaxX(), y);
        }
        PointSequenceMidpoint figure = new PointSequenceMidpoint(points);
        figure.setLineStyle(3);
        return figure;
    }

    /**
     * draggedイベントを処理する．
     * リサイズ後の線をフィードバックとして描画する．<br>
     */
    public void mouseDragged(MouseEvent e) {

        // All four flags start true. The edge type, the minimum size and the direction moved since
        // the last event then clear some of them before dispatch.
        boolean pressedLeft = true;
        boolean pressedRight = true;
        boolean pressedUp = true;
        boolean pressedDown = true;

        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // Checks the target again on every drag. A press that hit no lane edge leaves targetFigure
        // null or of another kind, so nothing is drawn.
        if (!isSwimlaneSelected()) {
            return;
        }

        // Removes the previous feedback line before adding the new one, so only one feedback line
        // is on the canvas at a time.
        if (feedbackLine != null) {
            context.removeFigure(feedbackLine);
        }

        double rx = converter.toModelX(e.getX());
        double by = converter.toModelY(e.getY());
        
        ElementUserObject data = (ElementUserObject) targetFigure.getUserObject();
        Pnt2d location = swimlane.getLocation();
        // A right-line drag never reports up or down movement. Left is also cleared once the mouse
        // sits less than minWidth from the lane's x location.
        if (((String)data.getData()).equals("rightLine")) {
            pressedUp = false;
            pressedDown = false;
            
            if (converter.toModelX(e.getX()) - location.getX() < minWidth) {
                pressedLeft = false;
            }
        } else if (((String)data.getData()).equals("bottomLine")) {
            pressedLeft = false;
            pressedRight = false;
            
            if (converter.toModelY(e.getY()) - location.getY() < minHeight) {
                pressedUp = false;
            }
        }
        // Direction is measured in screen pixels from the previous drag event, and no movement
        // counts as left/up. Example: last x 100 and current x 100 clear pressedRight.
        if (e.getX() > lastMousePoint.x) { // 右
            pressedLeft = false;
        } else { // 左
            pressedRight = false;
        }
        if (e.getY() > lastMousePoint.y) { // 下
            pressedUp = false;
        } else { // 上
            pressedDown = false;
        }
        dispatchMouseWithFlags(e, pressedLeft, pressedRight, pressedUp, pressedDown);
    
        // The line is clamped here, but the size computed on release is clamped again separately.
        feedbackLine = createResizedLine((Figure) targetFigure, rx, by);
        context.addFigure(feedbackLine);
        // Recomputed after the line is built, so new minimums only affect the next drag event.
        updateMinimumSizes();

        lastMousePoint.x = e.getX();
        lastMousePoint.y = e.getY();
        canvas.updateBuffer();
        canvas.redraw();

        e.consume();
    }

    /**
     * releasedイベントを処理する．
     * スイムレーンのリサイズコマンドを実行し，リサイズしたスイムレーンを選択する．<br>
     */
    public void mouseReleased(MouseEvent e) {
        // Clears dragging first, so it is reset even when the checks below return early.
        dragging = false;
        if (!isSwimlaneSelected()) {
            return;
        }
        // No feedback line means no drag got through, so a plain click fires no command.
        if (feedbackLine == null) {
            return;
        }

        ElementUserObject data = (ElementUserObject) targetFigure.getUserObject();

        double originalWidth = swimlane.getWidth();
        double originalHeight = swimlane.getHeight();
        
        // リサイズ後のサイズ
        double width = 0.0;
        double height = 0.0;

        Pnt2d location = swimlane.getLocation();
        // Example: lane location x 100 and mouse at model x 250 give width 150, with the height
        // unchanged.
        if (((String)data.getData()).equals("rightLine")) {
            width = converter.toModelX(e.getX()) - location.getX();
            height = originalHeight;
        } else if (((String)data.getData()).equals("bottomLine")) {
            width = originalWidth;
            height = converter.toModelY(e.getY()) - location.getY();
        }

        if (width < minWidth) {
            width = minWidth;
        }
        if (height < minHeight) {
            height = minHeight;
        }

        ResizeSwimlaneCommand command = new ResizeSwimlaneCommand();
        command.setSwimlane(swimlane);

        command.setSize(width, height);
        command.setLocation(location);
        // The offset holds only the change in width along x. Example: 120 widened to 150 gives
        // (30, 0), and a bottom-line resize gives (0, 0).
        command.setOffset(new Vec2d(width - originalWidth, 0.0));

        // Runs the resize as a named command event carrying the mouse event's source, id and
        // modifiers.
        fireEvent(
            new RunEvent(
                e.getSource(),
                e.getID(),
                "ResizeSwimlane",
                command,
                e.getModifiers()));
        dispatchSelection(new IUPresentation[] { swimlane }, e);

        // Resets after the selection is dispatched, so the swimlane reference is still set when it
        // is used above.
        reset();

        e.consume();
    }

    /**
     * 描画ツールの状態をリセットする．<br>
     */
    public void reset() {
        // Clears the feedback line, the target, the lane and the handle index. pressPoint,
        // anchorPoint, lastMousePoint and the minimum sizes keep their values.
        if (feedbackLine != null) {
            context.removeFigure(feedbackLine);
            feedbackLine = null;
        }
        swimlane = null;
        targetFigure = null;
        handleIndex = -1;
        canvas.clearFeedback();
    }

    public void mouseEntered(MouseEvent e) {
        return;
    }

    public void mouseExited(MouseEvent e) {
        return;
    }

    public void mouseMoved(MouseEvent e) {
        return;
    }

    /**
     * Picks one figure with findMinOrder from those that findPresentationsAt returns at the event.
     * If the result is null, isSwimlaneSelected treats it as no target.
     */
    private FigureComposite findTargetFigure(MouseEvent e) {
        List plist = findPresentationsAt(e, 1, true);
        return findMinOrder(plist);
    }
}
