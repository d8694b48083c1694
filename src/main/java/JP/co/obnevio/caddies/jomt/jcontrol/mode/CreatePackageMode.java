/*
 * Replaces the classifier command with a package command that receives the presentation, the
 * diagram, the container and the auto-select flag. The package presentation and mode name are
 * supplied here; the container rule is inherited from CreateClassifierMode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;

import unnamed.BaseCommand;

/**
 * Creates packages, inside the package or subsystem they are drawn in.
 */
public class CreatePackageMode extends CreateClassifierMode {

    /**
     * @return the command that creates the package of this mode
     */
    public CreatePackageCommand createPackageCommand() {
        // This is a hook: a subclass can return its own package command and still reuse
        // prepareCommand.
        return new CreatePackageCommand();
    }

    public BaseCommand prepareCommand(ILabelPresentation presentation, IRectPresentation container,
                                      boolean autoSelect) {
        CreatePackageCommand cmd = createPackageCommand();
        // The cast needs an IPackagePresentation, so a subclass that overrides createPresentation
        // must keep returning one.
        cmd.setPackagePresentation((IPackagePresentation) presentation);
        cmd.setDiagram(editor.getDiagram());
        // Unlike notes, packages keep the container, so a package drawn inside another is created
        // there.
        cmd.setContainerPresentation(container);
        cmd.setAutoSelect(autoSelect);
        return cmd;
    }

    public ILabelPresentation createPresentation() {
        return new PackagePresentation();
    }

    public String getModeName() {
        return "CreatePackage";
    }
}
