package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.CompositeStateLocator;
import unnamed.PresentationHelper;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;

/**
 * Click-to-create mode for pseudo states: a left-button release creates one at the cursor, in
 * the composite state under it. Subclasses choose the command, the presentation and the name.
 */
public abstract class CreatePseudoStateMode extends DiagramMode {

    /** Composite state under the cursor, or null. */
    private UCompositeState compositeState = null;

    /** Feedback rectangle around the composite state under the cursor. */
    private PlainRectangleFigure bounds = new PlainRectangleFigure(0.0, 0.0, 0.0, 0.0);

    public CreatePseudoStateMode() {
        super();
        bounds.setDrawMode(3);
        bounds.setMoveMode(2);
        bounds.setWidth(0);
    }

    /**
     * @return the command that creates the pseudo state
     */
    public abstract CreatePseudoStateCommand createCommand();

    /**
     * @return the presentation of the new pseudo state
     */
    public abstract IPseudoStatePresentation createPresentation();

    /**
     * @return the command name, also shown in the undo description
     */
    public abstract String getModeName();

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        canvas.clearSelection();
        Pnt2d location = new Pnt2d(converter.toModelX(e.getX()), converter.toModelY(e.getY()));
        UStateChartDiagram diagram = (UStateChartDiagram) editor.getDiagram();
        compositeState = CompositeStateLocator.findCompositeStateAt(diagram, location);

        IPseudoStatePresentation presentation = createPresentation();
        // A pseudo state keeps the size it is given; forks and joins start as a bar longer than
        // their default size.
        PseudoStatePresentation initial = (PseudoStatePresentation) presentation;
        presentation.setAutoResize(false);
        presentation.setWidth(initial.getInitialWidth());
        presentation.setHeight(initial.getInitialHeight());
        presentation.setLocation(location);
        // Just in front of the enclosing state, or in front of the whole diagram.
        if (compositeState == null || compositeState == diagram.getStateMachine().getTop()) {
            presentation.setDepth(PresentationHelper.countPresentations(diagram) - 1);
        } else {
            IStateVertexPresentation p =
                (IStateVertexPresentation) compositeState.getPresentations().get(0);
            presentation.setDepth(p.getDepth() - 1);
        }

        CreatePseudoStateCommand cmd = createCommand();
        cmd.setPresentation(presentation);
        cmd.setDiagram(diagram);
        cmd.setCompositeState(compositeState);
        cmd.setAutoSelect(e.isShiftDown());
        fireEvent(new RunEvent(e.getSource(), e.getID(), getModeName(), cmd, e.getModifiers()));
        e.consume();
        context.update();
    }

    public void mouseEntered(MouseEvent e) {
        context.addFigure(bounds);
        e.consume();
    }

    public void mouseExited(MouseEvent e) {
        context.removeFigure(bounds);
        e.consume();
    }

    public void mouseMoved(MouseEvent e) {
        Pnt2d location = new Pnt2d(converter.toModelX(e.getX()), converter.toModelY(e.getY()));
        compositeState = updateStateTarget(compositeState, bounds, location);
        e.consume();
    }
}
