/*
 * Sets or clears the right-angle constraint on each binary relation among the active editor's
 * selected presentations, all in one transaction on the current project's store, and then repaints
 * the canvas. setArgument has to run before execute to choose the value; without it, true is used.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;

/**
 * Turns the right angle drawing of the selected relations on ("true") or off ("false").
 */
public class SetRightAngleConstraintCommand extends BaseCommand {

    /**
     * Default when setArgument is never called, so the constraint is turned on.
     */
    private boolean rightAngle = true;

    /**
     * The argument after "%" in the command name.
     */
    public void setArgument(String argument) {
        // Only "true", in any letter case, gives true; any other text, null included, turns the
        // constraint off.
        rightAngle = Boolean.valueOf(argument).booleanValue();
    }

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        IUPresentation[] selected = editor.getSelectedPresentations();
        if (selected == null || selected.length == 0) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < selected.length; i++) {
                // Other kinds of selected element, such as boxes, are skipped without error.
                if (selected[i] instanceof IBinaryRelationPresentation) {
                    EntityStore.recordModifyIfActive(selected[i]);
                    ((IBinaryRelationPresentation) selected[i]).setRightAngleConstraint(rightAngle);
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            // After a rollback the canvas is still repainted below.
            doc.rollbackTransaction();
        }
        editor.getDiagramCanvas().repaintCanvas();
    }
}
