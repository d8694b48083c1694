/*
 * Turns left-button mouse gestures on the diagram canvas into selection changes. A press applies
 * any in-place label edit, adds a NoteBody rubber-band figure and records the anchor in model
 * coordinates. Each drag reshapes that figure and sets consumeKeys, which the release reads as "a
 * rectangle was dragged"; without a drag, the release is handled as a point click. The release can
 * toggle the result against the old selection, selects it, fires a "Depth" RunEvent for the
 * selected presentations, and ends in endSelection, which removes the rubber band and clears the
 * press state. A double click fires an "OpenPropertyView" command for the figure under the pointer
 * instead.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.DepthCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPropertyViewCommand;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ErrorReporter;
import unnamed.Figure;
import unnamed.AbstractLabelNode;
import unnamed.FigureComposite;
import unnamed.ElementUserObject;
import unnamed.NoteBody;
import unnamed.PolylineFigure;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;

/**
 *
 Diagram Selection Mode.
*/
public class DefaultSelectionMode extends DiagramMode
{
    /**
     * Rubber-band figure created on each left press and removed again by endSelection.
     */
    private NoteBody selectionFigure;

    /**
     * Model coordinates of the press, used as the fixed corner of the rectangle. A release without
     * a drag replaces it with the release point.
     */
    private Pnt2d anchorPoint;
    /**
     * Screen pixels of the left press. While it is null, mouseDragged ignores events; endSelection
     * sets it back to null.
     */
    private Point pressPoint;
    /**
     * Reused holder for the current drag position in model coordinates.
     */
    private Pnt2d currentPoint;

    /**
     * Rubber-band corners in drawing order: anchor, (current.x, anchor.y), current, (anchor.x,
     * current.y).
     */
    private Pnt2d corners[];
    /**
     * Previous mouse position in screen pixels, not model units, compared with each drag event to
     * find its direction.
     */
    private Pnt2d lastPoint;
    /**
     * Single rectangle shared by computeSelectionRect and the click probe in mouseReleased; each
     * use overwrites it, so a returned reference is only valid until the next call.
     */
    private Rectangle hitRect2 = new Rectangle();

    /**
     * Static, so all instances share it and each constructor sets it again; it is used only for
     * the point-click selectInRect call.
     */
    private static int selectFlags;

    public DefaultSelectionMode()
    {
        super();

        corners = new Pnt2d[4];
        for (int i = 0; i < corners.length; i++) {
            corners[i] = new Pnt2d();
        }
        currentPoint = new Pnt2d();

        // Resulting value is 0x41.
        selectFlags = 0;
        selectFlags |= 1;
        selectFlags |= 0x40;
    }

    ////////////////////////////////////////////////////////////////////////
    // MouseListener, MouseMotionListener

    public void mouseClicked(MouseEvent e)
    {
        // ダブルクリックでプロパティビューを開く
        if( e.getClickCount() >=2 ){
            // A double click returns here, before the single-click checks below.
            openPropertyView(e);
            return;
        }

        if( e.getModifiers() != InputEvent.BUTTON1_MASK ){
            return;
        }

    }

    public void mousePressed(MouseEvent e)
    {
        // Set even for a right press. consumeKeys starts false so that the release counts as a
        // click unless mouseDragged runs in between.
        dragging = true;
        consumeKeys = false;

        // A right press returns before pressPoint and the rubber band are set, so mouseDragged and
        // mouseReleased skip it.
        if (SwingUtilities.isRightMouseButton(e))
        {
            return;
        }

        editor.onOpen();

        pressPoint = new Point(e.getX(), e.getY());
        lastPoint = new Pnt2d(e.getX(), e.getY());

        // A label left in edit mode by an earlier click gets its typed name applied before a new
        // selection starts.
        AbstractLabelNode lastNameNode = (AbstractLabelNode) editor.getEditingLabel();
        if(lastNameNode != null) {
            applyNameEdit(e, lastNameNode);
            lastNameNode.setEditing(false);
        }

        // 四角形フィギュアを作成
        selectionFigure = new NoteBody();
        selectionFigure.setMode( 3 );
        context.addFigure(selectionFigure);

        // アンカーポイントを決定(矩形の左上)
        double dx = converter.toModelX(e.getX());
        double dy = converter.toModelY(e.getY());

        // Unlike pressPoint and lastPoint, the anchor is kept in model coordinates.
        anchorPoint = new Pnt2d(dx, dy);
        corners[0].set(anchorPoint);
    }

    public void mouseReleased(MouseEvent e)
    {
        dragging = false;

        if (SwingUtilities.isRightMouseButton(e))
        {
            return;
        }

        // Model coordinates are truncated to int, because computeSelectionRect and the probe boxes
        // work on whole units.
        int x = (int) converter.toModelX(e.getX());
        int y = (int) converter.toModelY(e.getY());

        List hits = null;
        Rectangle bounds = null;
        // Rectangle path: consumeKeys is true only when a drag followed this press.
        if (consumeKeys && pressPoint != null)
        {
            bounds = computeSelectionRect(anchorPoint.x, anchorPoint.y, x, y);
            hits = canvas.findFiguresInRect(bounds, 64, true);
        }
        else
        {
            anchorPoint = new Pnt2d(x,y);
            bounds = hitRect2;
            // java.awt.Rectangle rounds outward to ints, so for a release at (40,20) this probe
            // covers (39,19) to (41,21).
            bounds.setRect(x - 0.01, y - 0.01, 0.02, 0.02);
            hits = canvas.findFiguresInRect(bounds, 64, true);

            // At most one hit is kept as it is. With no hits, the anchor now equals the release
            // point, so computeSelectionRect gets dx = dy = 0 and returns the 6x6 box around it.
            // Several hits, or a null list, lead to a second probe just below the point.
            if(hits != null && hits.size() <= 1) {
                if(hits.size() == 0) {
                    bounds = computeSelectionRect(anchorPoint.x, anchorPoint.y, x, y);
                    hits = canvas.findFiguresInRect(bounds, 64, true);
                }
            }
            else {
                bounds.setRect(x, y+1.5, 0.02, 0.02);
                hits = canvas.findFiguresInRect(bounds, 64, true);
            }
        }

        // 選択済みのラベルをクリックした場合は編集状態にする: a drag counts as a click only within
        // the 6x6 click box, so a rectangle dragged from a selected label edits nothing
        if( (!consumeKeys || bounds.width <= 6 && bounds.height <= 6) && hits != null && hits.size() != 0 &&
            ((FigureComposite)hits.get(0)).isSelected()
             && !e.isShiftDown() && !e.isControlDown()) {
            if(hits.get(0) instanceof AbstractLabelNode) {
                ((AbstractLabelNode)hits.get(0)).setEditing(true);

                endSelection();
                return;
            }

        }

        // The old selection is saved, and the canvas is used only to compute the new hits, which
        // are read back and cleared. The final set is then applied once through selectItems.
        List oldSelection = canvas.getSelectedFigures();
        canvas.clearSelection();

        if( !consumeKeys )
        {
            // A click passes selectFlags; a dragged rectangle passes 1.
            editor.selectInRect( bounds, selectFlags, true );
        }
        else
        {
            editor.selectInRect( bounds, 1 );
        }
        List newSelection = canvas.getSelectedFigures();
        canvas.clearSelection();

        List tempSelection = newSelection;
        // Shift or Ctrl toggles the selection. Figures already selected are dropped and new ones
        // are added. A selected PlainRectangleFigure or PolylineFigure sharing the presentation of a
        // hit is removed too. For example, old {A} and hit {A, B} give {B}.
        if  (e.isShiftDown() || e.isControlDown()) {
            // Selected PlainRectangleFigure or PolylineFigure items in the old selection whose
            // presentation matches a new hit.
            List outModelSelection = findCounterparts(tempSelection, oldSelection);

            for(int i=0; i<tempSelection.size(); i++) {
                Object p = tempSelection.get(i);

                if( oldSelection.contains(p) || hasCounterpart(p, outModelSelection) ) {
                    oldSelection.remove(p);
                    continue;
                }


                oldSelection.add(p);
            }

            oldSelection.removeAll( outModelSelection );
            tempSelection = oldSelection;
        }

        // NewSelectしたものをセットする
        FigureComposite[] fcArray = (FigureComposite[])tempSelection.toArray(new FigureComposite[tempSelection.size()]);

        editor.selectItems(fcArray);

        // Every selected figure's user object must be an ElementUserObject. Each presentation is
        // listed once for the DepthCommand.
        List newSelList = new ArrayList();
        for( int i=0; i<tempSelection.size(); i++ ) {
            ElementUserObject element = ((ElementUserObject)((FigureComposite) tempSelection.get(i)).getUserObject());
            if( element == null ) continue;

            IUPresentation p = element.getPresentation();
            if( p == null ) continue;

            if( !newSelList.contains(p)) {
                newSelList.add(p);
            }

        }

        if( !newSelList.isEmpty()) {
            // 奥行き順序を変更
            DepthCommand dc = new DepthCommand();
            dc.setPresentations(newSelList);
            dc.setDiagram(editor.getDiagram());

            // The DepthCommand travels in a RunEvent named "Depth" with the source, id and
            // modifiers of the release event.
            fireEvent(new RunEvent(e.getSource(), e.getID(),
                "Depth", dc, e.getModifiers()));
        }

        AbstractLabelNode lastNameNode = (AbstractLabelNode) editor.getEditingLabel();
        if(lastNameNode != null) {
            // While a label is being edited, it is drawn once unselected and then marked selected
            // again before the final repaint.
            lastNameNode.setSelected(false);
            canvas.repaintAll();
            lastNameNode.setSelected(true);
        }

        canvas.repaintAll();

        endSelection();
    }

    public void endSelection()
    {
        // Null only when no left press has happened yet.
        if (selectionFigure != null) {
            context.removeFigure(selectionFigure);
        }
        this.pressPoint = null;
        // Cleared so that the next release counts as a click unless another drag occurs.
        consumeKeys = false;
        dragging = false;

        canvas.resetState();
        canvas.refreshState();
        canvas.redrawView();
    }

    /*
	 * ドラッグ操作
	 */
	public void mouseDragged(MouseEvent e)
    {
        // Relies on anchorPoint, lastPoint and selectionFigure set by a left-button mousePressed.
        // A right-button press returns before setting them, and a press the move mode consumed
        // (on selected messages or activations, which it does not move) never reaches this mode.
        if ( !SwingUtilities.isLeftMouseButton(e) || pressPoint == null ) return;

		boolean movedTARight = true;
        boolean movedTADown  = true;
        boolean movedTALeft  = true;
        boolean movedTAUp    = true;

        // マウス座標を取得
        int mouseX = e.getX();

        // The position is clamped to 0..width-1 and 0..height-1, so the rubber band stays on the
        // canvas while the pointer leaves it.
        int maxMouseX = editor.getDiagramCanvas().getCanvasWidth();

        if (mouseX < 0) {
            mouseX = 0;
        } else if (mouseX >= maxMouseX) {
            mouseX = maxMouseX - 1;
        }

        int mouseY = e.getY();

        int maxMouseY = editor.getDiagramCanvas().getCanvasHeight();

        if (mouseY < 0) {
            mouseY = 0;
        } else if (mouseY >= maxMouseY) {
            mouseY = maxMouseY - 1;
        }

		double dx = converter.toModelX(mouseX);
		double dy = converter.toModelY(mouseY);

		currentPoint.set(dx, dy);

		// 現在の座標を設定
		corners[1].set(currentPoint.x, anchorPoint.y );
		// The corners array is reused on every event, and setPoints below receives the same array
		// each time.
		corners[2].set(currentPoint.x, currentPoint.y );
		corners[3].set(anchorPoint.x,  currentPoint.y );

		// マウスが左右どちらかに移動しているかのチェック
        if        ( e.getX() > lastPoint.x) {
            movedTALeft  = false;
        } else if ( e.getX() < lastPoint.x) {
            movedTARight = false;
        } else { // 変化なし
            movedTALeft = false;
            movedTARight = false;
		}

        // マウスが上下どちらかに移動しているかのチェック
        if        ( e.getY() > lastPoint.y) {
            movedTADown = false;
        } else if ( e.getY() < lastPoint.y) {
            movedTAUp   = false;
        } else { // 変化なし
            movedTADown = false;
            movedTAUp = false;
        }

		canvas.invalidateView();

		dispatchMouseWithFlags( e,
                                movedTALeft,
                                movedTARight,
                                movedTADown,
                                movedTAUp );

		//選択枠を設定
        selectionFigure.setPoints(corners);

        canvas.invalidateView();

        canvas.redrawView();

		// Tells mouseReleased to use the dragged rectangle rather than a click probe.
		consumeKeys = true;

		lastPoint.x = e.getX();
		lastPoint.y = e.getY();

		// Consumed so that other listeners on the canvas do not handle this drag.
		e.consume();
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
        // Enter applies a name typed in place, as a press on the canvas does
        AbstractLabelNode lastNameNode = (AbstractLabelNode) editor.getEditingLabel();
        // No mouse event exists here, so null is passed to applyNameEdit.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && lastNameNode != null) {
            applyNameEdit(null, lastNameNode);
            lastNameNode.setEditing(false);
        }
        // The canvas state is refreshed after every key release, not only after Enter.
        canvas.resetState();
        canvas.refreshState();

        canvas.redrawView();
    }

    private Rectangle computeSelectionRect(double x0, double y0, double x1, double y1)
    {
        // Differences are truncated. Anchor (10,10) and release (14,13) give dx=4 and dy=3, so the
        // result is the 6x6 box at (7,7). Anchor (50,40) and release (20,90) give dx=-30 and
        // dy=50, so the result is (20,40,30,50).
        int dx = (int) (x1 - x0);
        int dy = (int) (y1 - y0);

        int left = (int) x0;
        int top = (int) y0;
        int right = (int) x1;
        int bottom = (int) y1;

        if (Math.abs(dx) <= 6 && Math.abs(dy) <= 6)
        {
            hitRect2.setRect(left - 3, top - 3, 6, 6);
        }
        else
        {
            // Here at least one of |dx| or |dy| is above 6. Replacing a zero by 1 gives a
            // one-unit-wide rectangle and lets one of the four sign branches below apply.
            if (dx == 0)
                dx = 1;
            if (dy == 0)
                dy = 1;

            if (dx > 0 && dy > 0)
            {
                hitRect2.setRect(left, top, dx, dy);
            }
            else if (dx > 0 && dy < 0)
            {
                // The release is above the anchor, so the release y becomes the top and the height
                // is -dy.
                hitRect2.setRect(left, bottom, dx, -dy);
            }
            else if (dx < 0 && dy > 0)
            {
                hitRect2.setRect(right, top, -dx, dy);
            }
            else if (dx < 0 && dy < 0)
            {
                hitRect2.setRect(right, bottom, -dx, -dy);
            }
            else
            {
                // impossible
                ErrorReporter.reportImpossibleAction();
            }
        }

        return hitRect2;
    }

    public void openPropertyView(MouseEvent e){
        List plist = findPresentationsAt(e, 1, false);
        if( plist == null || plist.size() < 1 ){
            return;
        }
        // The figure used is whatever findMinOrder picks among the hits. Its user object must be
        // an ElementUserObject with a presentation.
        Figure f = (Figure) findMinOrder( plist );
        ElementUserObject el = ((ElementUserObject)f.getUserObject());

    	//modeless open property view
        JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement modelElem =
                     el.getPresentation().getModel();
        // The property view gets the model element of the figure's presentation and is opened
        // through a fired RunEvent, not directly.
        OpenPropertyViewCommand setOPC = new OpenPropertyViewCommand();
        setOPC.setElement(modelElem);
        fireEvent( new RunEvent( e.getSource(), e.getID(), "OpenPropertyView", setOPC, e.getModifiers() ));

    }

    /**
     * Pairs a PlainRectangleFigure with the first PolylineFigure in list whose presentation is the
     * same object, or the reverse. Any other type gives null.
     */
    private Object findCounterpart(Object p, List list)
    {
        if( p instanceof PlainRectangleFigure) {
            ElementUserObject element = (ElementUserObject)((PlainRectangleFigure)p).getUserObject();

            for( int k=0; k<list.size(); k++ ) {
                Object q = list.get(k);
                if( q instanceof PolylineFigure ) {
                    ElementUserObject qElement = (ElementUserObject)((PolylineFigure)q).getUserObject();
                    // Presentations are compared by identity, not by equals.
                    if( qElement.getPresentation() == element.getPresentation() ) {
                        return q;
                    }
                }
            }
        } else if( p instanceof PolylineFigure) {

            ElementUserObject element = (ElementUserObject)((PolylineFigure)p).getUserObject();

            for( int k=0; k<list.size(); k++ ) {
                Object q = list.get(k);
                if( q instanceof PlainRectangleFigure ) {
                    ElementUserObject qElement = (ElementUserObject)((PlainRectangleFigure)q).getUserObject();
                    if( qElement.getPresentation() == element.getPresentation() ) {
                        return q;
                    }
                }
            }
        }

        return null;
    }

    private boolean hasCounterpart(Object p, List list)
    {
        return findCounterpart(p, list) != null;
    }

    /**
     * For each item of list1, collects its counterpart from list2, keeping each counterpart once.
     */
    private List findCounterparts(List list1, List list2)
    {
        List cuts = new ArrayList();

        for( int i=0; i<list1.size(); i++ ) {
            Object p = list1.get(i);

            Object q = findCounterpart(p, list2);

            if( q != null && !cuts.contains(q) ) {
                cuts.add(q);
            }
        }

        return cuts;
    }
}
