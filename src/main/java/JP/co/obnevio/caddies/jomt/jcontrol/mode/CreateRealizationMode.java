/*
 * Checks and creates a usage from a classifier to an interface it realizes. isValidEnds first
 * applies the dependency mode's own checks, then scans the source model's client dependencies for
 * a usage that already reaches the target, and the anonymous command builds the usage once the
 * relation is finished. getInvalidMessage returns a key that isValidEnds sets, so it only has
 * meaning after that call.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;

import java.util.Iterator;

import unnamed.EntityStore;

/**
 * Draws a realization (a usage) from a classifier to the interface it realizes. The usage's own
 * rules refuse other ends; the same realization twice is refused here.
 */
public class CreateRealizationMode extends CreateDependencyMode {

    private String invalidMessage = "RealizeInvalid";

    public boolean isValidEnds() {
        // Reset on every call so that a "RealizeExists" from an earlier check is not reported for
        // a later refusal of another kind.
        invalidMessage = "RealizeInvalid";
        if (!super.isValidEnds()) {
            return false;
        }
        for (Iterator it = ends[0].getModel().getClientDependencys().iterator(); it.hasNext();) {
            UDependency dependency = (UDependency) it.next();
            // Only usages count, so another kind of dependency to the same supplier does not block
            // a new realization.
            if (dependency instanceof UUsage && dependency.getSupplier().contains(ends[1].getModel())) {
                invalidMessage = "RealizeExists";
                return false;
            }
        }
        return true;
    }

    public String getInvalidMessage() {
        return invalidMessage;
    }

    /**
     * The presentation runs from the interface, the supplier.
     */
    public boolean isReversed() {
        return true;
    }

    public IBinaryRelationPresentation createPresentation() {
        return new UsagePresentation();
    }

    public CreateRelationCommand createCommand() {
        return new CreateRelationCommand() {
            public UModelElement createModel(EntityStore doc) {
                // The target presentation's model is passed first and the source's second.
                return new SimpleUsage(doc).createUsage(targetPresentation.getModel(),
                                                        sourcePresentation.getModel());
            }
        };
    }

    public String getCommandName() {
        return "CreateRealization";
    }
}
