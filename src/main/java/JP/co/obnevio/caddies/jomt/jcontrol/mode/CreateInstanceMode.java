package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateInstanceCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.BaseCommand;

/**
 * Click-to-create mode for instances, drawn inside the node instance they are placed on.
 * Subclasses choose the command, the presentation and the name.
 */
public abstract class CreateInstanceMode extends CreateClassifierMode {

    /**
     * @return the command that creates the instance of this mode
     */
    public abstract CreateInstanceCommand createInstanceCommand();

    public BaseCommand prepareCommand(ILabelPresentation presentation, IRectPresentation container,
                                      boolean autoSelect) {
        CreateInstanceCommand cmd = createInstanceCommand();
        cmd.setPresentation(presentation);
        cmd.setDiagram(editor.getDiagram());
        cmd.setContainerPresentation(container);
        cmd.setAutoSelect(autoSelect);
        return cmd;
    }

    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        return presentation instanceof INodeInstancePresentation;
    }
}
