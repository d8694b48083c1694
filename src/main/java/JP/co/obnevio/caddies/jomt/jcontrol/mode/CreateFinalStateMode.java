/*
 * Runs a mode that places a final state at a left-button release, sized to the presentation's
 * default width and height and put in the composite state under the pointer. Moves and drags track
 * both the hovered composite state and the hovered swimlane through the preview rectangle, which
 * is added on enter and removed on exit. A release commits any label being edited, works out the
 * depth from the parent state and runs a CreateFinalStateCommand through executeCommand. With
 * Shift held, the hover targets and the preview are reset so another final state can be placed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateFinalStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractLabelNode;
import unnamed.CompositeStateLocator;
import unnamed.PresentationHelper;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;

public class CreateFinalStateMode extends DiagramMode {

	private UCompositeState hoveredState = null;
	
	/**
	 * Tracked alongside hoveredState by mouseMoved and cleared together with it after a Shift
	 * placement.
	 */
	public ISwimlanePresentation hoveredSwimlane = null;
	
    private PlainRectangleFigure previewFigure;

    public CreateFinalStateMode() {
        this.previewFigure = new PlainRectangleFigure(0.0, 0.0, 0.0, 0.0);
        previewFigure.setStrokeStyle(3);
        previewFigure.setStrokeWidth(2);
        previewFigure.setFillStyle(0);
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    public void mouseReleased(MouseEvent mouseevent) {
        if (!SwingUtilities.isLeftMouseButton(mouseevent)) {
            return;
        }
        // Finishing an open label edit first keeps its typed name before the selection is cleared.
        AbstractLabelNode label = (AbstractLabelNode) editor.getEditingLabel();
        if (label != null) {
            applyNameEdit(mouseevent, label);
            label.setEditing(false);
            canvas.commitEdit();
        }
        canvas.clearSelection();

        CreateFinalStateCommand create = new CreateFinalStateCommand();

        IFinalStatePresentation pf = new FinalStatePresentation();

        double unitX = converter.toModelX(mouseevent.getX());
        double unitY = converter.toModelY(mouseevent.getY());
        Pnt2d p = new Pnt2d(unitX, unitY);

        // The size comes from the presentation's own defaults, unlike the fixed 50 by 50 of
        // composite states.
        pf.setWidth(pf.getDefaultWidth());
        pf.setHeight(pf.getDefaultHeight());
        pf.setLocation(p);

        UStateChartDiagram diagram =
            (UStateChartDiagram) editor.getDiagram();
        // Looked up again at the release point, since no move may have come since the last hover
        // update.
        hoveredState = CompositeStateLocator.findCompositeStateAt(diagram, p);
        UCompositeState top =
            (UCompositeState) diagram.getStateMachine().getTop();
        // At the top state the depth is presentation count minus one, e.g. 9 presentations give 8;
        // inside a nested state it is one below that state's first presentation depth, e.g. 3
        // gives 2.
        if (hoveredState == top) {
            pf.setDepth(
                PresentationHelper.countPresentations(editor.getDiagram())
                    - 1);
        } else {
            pf.setDepth(
                ((ICompositeStatePresentation) hoveredState
                    .getPresentations()
                    .get(0))
                    .getDepth()
                    - 1);
        }

        create.setPresentation(pf);
        create.setDiagram(editor.getDiagram());
        create.setUpdateFlag(mouseevent.isShiftDown());
        create.setCompositeState(hoveredState);

        executeCommand(new RunEvent(
            mouseevent.getSource(),
            mouseevent.getID(),
            "CreateFinalState",
            create,
            mouseevent.getModifiers()));

        context.repaint();

        if (mouseevent.isShiftDown()) {
        	hoveredState = null;
        	hoveredSwimlane = null;
            previewFigure.setRect(0.0, 0.0, 0.0, 0.0);
            context.addFigure(previewFigure);
        }

        // Consumed last, after the Shift reset, so other listeners on the canvas do not act on the
        // same release.
        mouseevent.consume();
    }

    public void mousePressed(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            return;
        }
        mouseevent.consume();
    }

    public void mouseEntered(MouseEvent mouseevent) {
        // The preview is shown only while the pointer is over the canvas, so no outline stays
        // behind after it leaves.
        context.addFigure(previewFigure);
        mouseevent.consume();
    }

    public void mouseExited(MouseEvent mouseevent) {
        context.removeFigure(previewFigure);
        mouseevent.consume();
    }

    /**
     * Drags count as moves, so both hover targets keep updating while a non-right button is held.
     */
    public void mouseDragged(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            return;
        }
        mouseMoved(mouseevent);
    }

    public void mouseMoved(MouseEvent mouseevent) {
        double unitX = converter.toModelX(mouseevent.getX());
        double unitY = converter.toModelY(mouseevent.getY());
        Pnt2d p = new Pnt2d(unitX, unitY);
		hoveredState = updateStateTarget(hoveredState, previewFigure, p);
		// The swimlane target is updated after the state target, with the same preview figure and
		// point p; each call gets the previous target and returns the one to keep.
		hoveredSwimlane = updateSwimlaneTarget(hoveredSwimlane, previewFigure, p);
        mouseevent.consume();
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }
}
