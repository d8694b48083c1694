/*
 * On a left-button release over a lifeline, builds a termination presentation centred on the
 * lifeline horizontally and on the pointer vertically, wraps it with the lifeline in a command,
 * and fires that command as a "CreateTermination" run event. Presses are only consumed, so that
 * other listeners do not act on them.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTerminationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.RunEvent;

/**
 * Ends the lifeline clicked on with a termination mark, at the height clicked.
 */
public class CreateTerminationMode extends DiagramMode {

    public void mousePressed(MouseEvent e) {
        // Right presses are left unconsumed, so they still reach other handlers.
        if (!SwingUtilities.isRightMouseButton(e)) {
            e.consume();
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        IJomtPresentation target = findPresentation(findPresentationsNear(e, 4));
        // A release anywhere but on a lifeline does nothing, so no termination is created without
        // a lifeline.
        if (!(target instanceof IClassifierRolePresentation)) {
            return;
        }
        IClassifierRolePresentation lifeline = (IClassifierRolePresentation) target;
        canvas.clearSelection();
        ITerminationPresentation presentation = new TerminationPresentation();
        presentation.setWidth(TerminationPresentation.WIDTH);
        presentation.setHeight(TerminationPresentation.HEIGHT);
        Pnt2d p = toModelPoint(e);
        // For example, a lifeline starting at x 100 and 80 wide, with a mark 20 wide, gives x 130;
        // a click at y 300 with a mark 20 high gives y 290.
        presentation.setLocation(new Pnt2d(
            lifeline.getMinX() + (lifeline.getWidth() - TerminationPresentation.WIDTH) / 2,
            p.y - TerminationPresentation.HEIGHT / 2));

        CreateTerminationCommand cmd = new CreateTerminationCommand();
        cmd.setPresentation(presentation);
        cmd.setDiagram(editor.getDiagram());
        cmd.setLifeline(lifeline);
        // Holding Shift at the release sets the command's repaint flag.
        cmd.setRepaint(e.isShiftDown());
        fireEvent(new RunEvent(e.getSource(), e.getID(), "CreateTermination", cmd,
                               e.getModifiers()));
        e.consume();
        context.update();
    }
}
