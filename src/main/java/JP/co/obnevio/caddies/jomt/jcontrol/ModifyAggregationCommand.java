/*
 * Sets the aggregation kind on one end of a drawn association, choosing the end nearer to the
 * given point, and runs the change as a ModAggregationCommand through executeCommand. Call the
 * three setters before execute. Execute does nothing when the location is null, when the
 * presentation is not a binary relation, or when its model is not an association.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import unnamed.BaseCommand;

/**
 * Sets the aggregation kind of the association end nearer to the given point: the source end
 * is connection 0, the target end connection 1.
 */
public class ModifyAggregationCommand extends BaseCommand {

    private IUPresentation presentation;

    /**
     * Not checked for null here; it goes to ModAggregationCommand unchanged.
     */
    private UAggregationKind aggregationKind;

    private Pnt2d location;

    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    public void setAggregationKind(UAggregationKind aggregationKind) {
        this.aggregationKind = aggregationKind;
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    public void execute() {
        if (!(presentation instanceof IBinaryRelationPresentation)
            || !(presentation.getModel() instanceof UAssociation) || location == null) {
            return;
        }
        IBinaryRelationPresentation relation = (IBinaryRelationPresentation) presentation;
        // For example, distances of 4 to the source and 10 to the target pick index 0. A tie also
        // picks the source end, because of the <= below.
        double toSource = location.distance(relation.getSourceEndPnt());
        double toTarget = location.distance(relation.getTargetEndPnt());
        ModAggregationCommand command = new ModAggregationCommand();
        command.association = (UAssociation) presentation.getModel();
        command.connectionIndex = toSource <= toTarget ? 0 : 1;
        command.aggregationKind = aggregationKind;
        executeCommand(command);
    }
}
