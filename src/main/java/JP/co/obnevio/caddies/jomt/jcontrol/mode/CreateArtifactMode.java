/*
 * Classifier-creation mode for artifacts. It supplies an artifact command and presentation and
 * allows placement only inside a component.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateArtifactCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

public class CreateArtifactMode extends CreateClassifierMode {

    public CreateClassifierCommand createCommand() {
        return new CreateArtifactCommand();
    }

    public ILabelPresentation createPresentation(){
        return new ArtifactPresentation();
    }

    // for undo description
    public String getCommandName() {
        return "CreateComponent";
    }

    /**
     * Override super class method.
     * Only component presentations are accepted.
     */
    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        // Any container that is not a component presentation is rejected, including null, since
        // instanceof is false for null.
        if (presentation instanceof IComponentPresentation) {
            return true;
        } else {
            return false;
        }
    }
}
