/*
 * Reuses the package-creation mode, swapping in a subsystem command and a subsystem presentation,
 * so placement and container handling are those of packages.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateSubsystemCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;

/**
 * Creates subsystems, inside the package or subsystem they are drawn in.
 */
public class CreateSubsystemMode extends CreatePackageMode {

    /**
     * Overrides the package mode's command factory.
     */
    public CreatePackageCommand createPackageCommand() {
        return new CreateSubsystemCommand();
    }

    public ILabelPresentation createPresentation() {
        return new SubsystemPresentation();
    }

    public String getModeName() {
        return "CreateSubsystem";
    }
}
