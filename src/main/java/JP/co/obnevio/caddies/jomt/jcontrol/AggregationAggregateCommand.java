/*
 * When exactly one diagram element is selected, sets its aggregation kind to aggregate by running
 * a ModifyAggregationCommand. The command gets the element's presentation and the last click
 * point, converted from screen pixels into diagram coordinates.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.ViewportTransform;

public class AggregationAggregateCommand extends BaseCommand {
    public void execute() {
        try {
            DiagramEditor diagramEditor = AppContext.currentProject.getDiagramEditor();
            Object[] selectedObjects = diagramEditor.getSelectedObjects();
            // No selection, or more than one selected element, makes the command do nothing.
            if (selectedObjects.length != 1) {
                return;
            }

            IUPresentation pWalker = ((ElementUserObject) selectedObjects[0]).getPresentation();
            Point clickPoint = getLastPoint();
            ViewportTransform viewport = diagramEditor.getCamera();
            // The camera converts the click's pixel coordinates into world coordinates, which the
            // delegated command receives as its location.
            double ptX = viewport.toWorldX(clickPoint.x);
            double ptY = viewport.toWorldY(clickPoint.y);
            ModifyAggregationCommand command = new ModifyAggregationCommand();
            command.setPresentation(pWalker);
            command.setAggregationKind(UAggregationKind.AGGREGATE);
            command.setLocation(new Pnt2d(ptX, ptY));
            executeCommand(command);
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }
}
