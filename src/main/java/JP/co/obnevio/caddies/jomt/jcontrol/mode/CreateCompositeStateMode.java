/*
 * Runs a diagram editing mode in which a left-button release places a new 50 by 50 composite state
 * at the pointer, inside whichever composite state lies under it. Mouse moves and drags refresh
 * hoveredState and the dashed preview rectangle through updateStateTarget, and the preview is
 * added to the canvas on enter and removed on exit. A release first commits any label still being
 * edited. It then builds a CreateCompositeStateCommand with the presentation, diagram, parent
 * state and Shift flag and runs it through executeCommand. With Shift held, the hover target and
 * preview are reset so another state can be placed straight away.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateCompositeStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractLabelNode;
import unnamed.AppContext;
import unnamed.CompositeStateLocator;
import unnamed.PresentationHelper;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;

public class CreateCompositeStateMode extends DiagramMode {

	/**
	 * Composite state under the pointer, refreshed on each move and found again at release; it is
	 * handed to the command through setCompositeState, and null means none was found.
	 */
	private UCompositeState hoveredState = null;
	
    private PlainRectangleFigure previewFigure;

    public CreateCompositeStateMode() {
        // The preview starts as an empty rectangle and is passed to updateStateTarget on every
        // move.
        this.previewFigure = new PlainRectangleFigure(0.0, 0.0, 0.0, 0.0);
        previewFigure.setStrokeStyle(3);
        previewFigure.setStrokeWidth(2);
        previewFigure.setFillStyle(0);
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    /**
     * Reads the tool setting uml.state.action_visibility, or its default, and applies it to every
     * action of the new state at once, so they all start with the same visibility.
     */
    public void applyActionVisibility(ICompositeStatePresentation presentation) {
        boolean bActionVisibility =
            AppContext.toolHolder.getBooleanWithDefault("uml.state.action_visibility");
        presentation.setAllActionVisibility(bActionVisibility);
    }
    
    public void mouseReleased(MouseEvent mouseevent) {
        if (!SwingUtilities.isLeftMouseButton(mouseevent)) {
            return;
        }
        // A label still in edit is finished before the selection is cleared, so its typed name is
        // kept and not lost when the new state is created.
        AbstractLabelNode label = (AbstractLabelNode) editor.getEditingLabel();
        if (label != null) {
            applyNameEdit(mouseevent, label);
            label.setEditing(false);
            canvas.commitEdit();
        }
        canvas.clearSelection();

        CreateCompositeStateCommand create = new CreateCompositeStateCommand();

        ICompositeStatePresentation pc = new CompositeStatePresentation();

        // Pixel coordinates are converted to model units so the new location is stored in the same
        // units as the other presentations.
        double unitX = converter.toModelX(mouseevent.getX());
        double unitY = converter.toModelY(mouseevent.getY());
        Pnt2d p = new Pnt2d(unitX, unitY);

        UStateChartDiagram diagram =
            (UStateChartDiagram) editor.getDiagram();
        UCompositeState top = (UCompositeState) diagram.getStateMachine().getTop();
        // The parent is looked up again at the release point instead of using the last hover
        // value, since a release can come with no move before it.
        hoveredState = CompositeStateLocator.findCompositeStateAt(diagram, p);

        double lenX = 50;
        double lenY = 50;

        pc.setWidth(lenX);
        pc.setHeight(lenY);
        pc.setLocation(p);

        // Depth is one below a reference: at top level or over empty space it is the presentation
        // count minus one, e.g. 7 presentations give 6; inside a nested state it is that state's
        // first presentation depth minus one, e.g. parent depth 4 gives 3.
        if (hoveredState == null || hoveredState == top) {
        	pc.setDepth(PresentationHelper.countPresentations(editor.getDiagram()) - 1);
        } else {
        	pc.setDepth(((IStateVertexPresentation) hoveredState.getPresentations().get(0)).getDepth() - 1);
        }
        
        applyActionVisibility(pc);
        create.setPresentation(pc);
        create.setDiagram(editor.getDiagram());
        create.setUpdateFlag(mouseevent.isShiftDown());
        create.setCompositeState(hoveredState);

        executeCommand(new RunEvent(
            mouseevent.getSource(),
            mouseevent.getID(),
            "CreateCompositeState",
            create,
            mouseevent.getModifiers()));

        // Consumed so other listeners on the canvas do not act on the same release.
        mouseevent.consume();

        context.repaint();

        // Clearing hoveredState and re-adding an empty preview makes the next move start from no
        // target.
        if (mouseevent.isShiftDown()) {
        	hoveredState = null;
            previewFigure.setRect(0.0, 0.0, 0.0, 0.0);
            context.addFigure(previewFigure);
        }
    }

    public void mousePressed(MouseEvent mouseevent) {
        // Right presses are left unconsumed for other handlers.
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            return;
        }
        mouseevent.consume();
    }

    public void mouseEntered(MouseEvent mouseevent) {
        context.addFigure(previewFigure);
        mouseevent.consume();
    }

    public void mouseExited(MouseEvent mouseevent) {
        context.removeFigure(previewFigure);
        mouseevent.consume();
    }

    /**
     * Drags count as moves, so the preview keeps following the pointer while a non-right button is
     * held.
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
		// updateStateTarget gets the previous target and returns the one to keep, which is stored
		// back for the next call.
		hoveredState = updateStateTarget(hoveredState, previewFigure, p);
        mouseevent.consume();
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }
}
