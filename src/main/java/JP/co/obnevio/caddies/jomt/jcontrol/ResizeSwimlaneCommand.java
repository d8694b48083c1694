/*
 * Resizes one swimlane of an activity diagram inside a transaction. The lane to its right is
 * shifted by offset, the lane gets its new size and optional location, and SwimlaneUtils then
 * aligns the diagram's swimlanes against it. The lane comes from setSwimlane or, failing that,
 * from the editor's single selection. Width and height must be set and non-zero.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorReporter;
import unnamed.SwimlaneUtils;

public class ResizeSwimlaneCommand extends BaseCommand {

    private ISwimlanePresentation swimlane = null;
    public double width = 0.0;
    public double height = 0.0;
    public Pnt2d location = null;
    /**
     * Displacement passed unchanged to the right-hand neighbour's move.
     */
    public Vec2d offset = null;

    public ResizeSwimlaneCommand() {
    }

    public void setSwimlane(ISwimlanePresentation swimlane) {
      this.swimlane = swimlane;
    }

    public void setSize(double width, double height) {
         this.width = width;
         this.height = height;
    }

    public void setLocation(Pnt2d location) {
         this.location = location;
    }

    public void setOffset(Vec2d offset) {
         this.offset = offset;
     }

	public void execute() {
		EntityStore doc = AppContext.projectController.getProject().doc;
        if (doc == null) {return;}
        try {
            DiagramEditor editor = AppContext.currentProject.
                                  getDiagramEditor();
            // The selection is used only when no swimlane was set. Anything other than exactly one
            // selected swimlane ends the command.
            if(swimlane == null && editor != null){
                UPresentation[] psFigures = editor.getSelectedPresentations();
                if(psFigures.length != 1
                   || !(psFigures[0] instanceof ISwimlanePresentation)
                ) {
                    return;
                }
                swimlane = (ISwimlanePresentation)psFigures[0];
            }
            // An editor is needed for its diagram even when the swimlane was set directly. That
            // diagram is cast to UActivityDiagram.
            if(editor == null) {
                return;
            }
            UActivityDiagram ad = (UActivityDiagram)editor.getDiagram();
            if (swimlane == null || width == 0 || height == 0) {return;}
            try {
                doc.beginTransaction();

                // The right neighbour is moved before this lane is resized and aligned.
                moveRightLane();

                swimlane.setSize(width, height);
                if (location != null){
                    swimlane.setLocation(location);
                }
                SwimlaneUtils.alignSwimlanes(ad,swimlane);
                doc.commitTransaction();
            } catch (BadTransactionException e) {
                ErrorReporter.debugPrint("ResizeCommand#execute() : bad transaction");
                AppLog.logException(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * A lane with no right neighbour skips the move, so offset is not read.
     */
    private void moveRightLane() {
      ISwimlanePresentation rightSwimlane = swimlane.getRightLane();
      if(rightSwimlane != null) {
          rightSwimlane.move(offset);
      }
    }

}
