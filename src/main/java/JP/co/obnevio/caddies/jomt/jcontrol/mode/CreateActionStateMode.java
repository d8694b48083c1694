/*
 * Editor mode that places a new action state where the left mouse button is released. While the
 * mouse moves, it tracks the composite state and swimlane under the pointer with a bounds figure,
 * which is added when the mouse enters and removed when it leaves. On release it finishes any open
 * label edit and builds a 90 by 40 presentation at the model point. It takes the depth from the
 * composite state found there and fires a command event. getStereotype returns null here and,
 * being public, can be overridden to give the new state a stereotype.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateActionStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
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

public class CreateActionStateMode extends DiagramMode{
    //////////////////////////////////////////////////////////////////
    // Others.
    private UCompositeState compositeState = null;
    /**
     * Target tracked by mouseMoved alongside compositeState and reset after a Shift release.
     */
    private ISwimlanePresentation swimlane = null;

    /**
     * Zero-sized rectangle handed to the target updates in mouseMoved; it is on the canvas only
     * while the pointer is over it.
     */
    private PlainRectangleFigure bounds
        = new PlainRectangleFigure(0.0,0.0,0.0,0.0);
    //////////////////////////////////////////////////////////////////
    // Constructor

    public CreateActionStateMode(){
        super();
        bounds.setDrawMode(3);
        bounds.setMoveMode(2);
        bounds.setWidth(0);
    }

    //////////////////////////////////////////////////////////////////
    // MouseListener

    public void mouseClicked(MouseEvent e){
    }
    public void mousePressed(MouseEvent e){
        // Right presses are left unconsumed so other listeners still receive them.
        if(SwingUtilities.isRightMouseButton(e)){
            return;
        }
        e.consume();
    }

    public void mouseReleased(MouseEvent e){
        if(!SwingUtilities.isLeftMouseButton(e)){
            return;
        }
        
        // Finish a name edit that is still in progress.
        AbstractLabelNode n = (AbstractLabelNode) editor.getEditingLabel();
        if ( n!=null ) {
            applyNameEdit( e, n );
            n.setEditing(false);
            canvas.refresh();
        }

        canvas.clearSelection();
        
        CreateActionStateCommand cmd = new CreateActionStateCommand();
        IActionStatePresentation presentation
            = new ActionStatePresentation();

        // Screen pixels are converted to model coordinates, so the location does not depend on the
        // zoom.
        double cx = converter.toModelX(e.getX());
        double cy = converter.toModelY(e.getY());
        Pnt2d location = new Pnt2d(cx,cy);
        UStateChartDiagram diagram
            = (UStateChartDiagram)editor.getDiagram();
        UCompositeState compositeStateTop = (UCompositeState)diagram.getStateMachine().getTop();
        // Overwrites the target tracked by mouseMoved with the composite state actually found at
        // the release point.
        compositeState = CompositeStateLocator.findCompositeStateAt(
                diagram,location);

        presentation.setLocation(location);
        presentation.setWidth(90);
        presentation.setHeight(40);
        // Place the new state just above the enclosing composite state, or on top of the diagram
        if ( compositeState == null || compositeState == compositeStateTop) {
            // With 12 presentations on the diagram, for example, the new state gets depth 11.
            presentation.setDepth(
                    PresentationHelper.countPresentations( editor.getDiagram()) - 1 );
        } else {
            // Takes the composite state's first presentation; if its depth is 5, the new state
            // gets 4.
            IStateVertexPresentation p =
                (IStateVertexPresentation)compositeState.getPresentations().get(0);
            presentation.setDepth(p.getDepth() - 1 );
        }

        cmd.setPresentation(presentation);
        cmd.setDiagram(editor.getDiagram());
        // Shift is passed on as the command's suppress-update flag, matching the repeated
        // placement handled below.
        cmd.setSuppressUpdate(e.isShiftDown());
        cmd.setCompositeState(compositeState);
        cmd.setStereotype(getStereotype());

        fireEvent(
            new RunEvent(
                e.getSource(), e.getID(),
                "CreateActionState", cmd, e.getModifiers()));

        e.consume();

        context.update();

        // With Shift held, both targets are reset and the zero-sized bounds figure is added again,
        // so another action state can be placed from a clean state.
        if(e.isShiftDown()){
            compositeState = null;
            swimlane = null;
            this.bounds.setRect(0.0,0.0,0.0,0.0);
            context.addFigure(this.bounds);
        }
    }

    public String getStereotype() {
        return null;
    }

    //////////////////////////////////////////////////////////////////
    // MouseMotionListener

    public void mouseEntered(MouseEvent e){
        context.addFigure(bounds);
        e.consume();
    }

    public void mouseExited(MouseEvent e){
        context.removeFigure(bounds);
        e.consume();
    }

    public void mouseDragged(MouseEvent e){
        if(SwingUtilities.isRightMouseButton(e)){
            return;
        }
        e.consume();
    }

    public void mouseMoved(MouseEvent e){
        double cx = converter.toModelX(e.getX());
        double cy = converter.toModelY(e.getY());
        Pnt2d dropPoint = new Pnt2d(cx,cy);

        // The returned targets replace the fields, so they describe the last pointer position.
        compositeState = updateStateTarget(compositeState,bounds, dropPoint);
        swimlane = updateSwimlaneTarget(swimlane,bounds, dropPoint);

        e.consume();
    }

    //////////////////////////////////////////////////////////////////
    // Key Listener

    public void keyTyped(KeyEvent e){
    }

    public void keyPressed(KeyEvent e){
    }

    public void keyReleased(KeyEvent e){
    }
}
