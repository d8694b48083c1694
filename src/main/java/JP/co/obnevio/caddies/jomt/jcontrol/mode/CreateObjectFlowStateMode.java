/*
 * Replaces the classifier command with an object flow state command that receives the
 * presentation, the diagram and the auto-select flag. The presentation starts at its minimum size,
 * and no container is accepted.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateObjectFlowStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;

import unnamed.BaseCommand;

/**
 * Creates object flow states on activity diagrams, in the composite state and the swimlane they
 * are drawn in, which the command finds itself.
 */
public class CreateObjectFlowStateMode extends CreateClassifierMode {

    public BaseCommand prepareCommand(ILabelPresentation presentation, IRectPresentation container,
                                      boolean autoSelect) {
        // The container argument is not passed on; the command gets no container from the mode.
        CreateObjectFlowStateCommand cmd = new CreateObjectFlowStateCommand();
        // This cast relies on createPresentation below returning an ObjectFlowStatePresentation.
        cmd.setObjectFlowStatePresentation((IObjectFlowStatePresentation) presentation);
        cmd.setDiagram(editor.getDiagram());
        cmd.setAutoSelect(autoSelect);
        return cmd;
    }

    public ILabelPresentation createPresentation() {
        // Width and height are set from the presentation's own minimums, so a fresh state starts
        // as small as it allows.
        ILabelPresentation presentation = new ObjectFlowStatePresentation();
        presentation.setWidth(presentation.getMinWidth());
        presentation.setHeight(presentation.getMinHeight());
        return presentation;
    }

    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        // Refusing every container keeps the mode from resolving a container, which fits a command
        // that works out its placement itself.
        return false;
    }

    public String getModeName() {
        return "CreateObjectFlowState";
    }
}
