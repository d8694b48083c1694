/*
 * Draws associations, built on the dependency mode. Both ends must be classifier presentations
 * whose model is a UClassifier. It creates an AssociationPresentation whose name-direction
 * visibility comes from the tool settings, and hands creation to CreateAssociationCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateAssociationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import unnamed.AppContext;

/**
 * Draws an association between two classifiers: classes, interfaces, actors, use cases,
 * components or nodes.
 */
public class CreateAssociationMode extends CreateDependencyMode {

    public boolean isValidEnds() {
        // Both ends[0] and ends[1] must pass the check; one bad end rejects the whole relation.
        return isValidEndpoint(ends[0]) && isValidEndpoint(ends[1]);
    }

    public boolean isValidEndpoint(IJomtPresentation target) {
        // A null target fails the instanceof test. A classifier presentation whose model is not a
        // UClassifier is rejected too.
        return target instanceof IClassifierPresentation && target.getModel() instanceof UClassifier;
    }

    public String getInvalidMessage() {
        return "AssociateInvalid";
    }

    public IBinaryRelationPresentation createPresentation() {
        AssociationPresentation presentation = new AssociationPresentation();
        // Only new associations read this setting; existing ones keep their own value.
        presentation.setNameDirectionVisible(AppContext.toolHolder.getBooleanWithDefault(
            "uml.association_name_direction_visibility"));
        return presentation;
    }

    public CreateRelationCommand createCommand() {
        return new CreateAssociationCommand();
    }

    public String getCommandName() {
        return "CreateAssociation";
    }
}
