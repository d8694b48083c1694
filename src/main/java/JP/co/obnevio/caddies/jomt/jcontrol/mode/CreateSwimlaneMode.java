package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateSwimlaneCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;

import unnamed.BaseCommand;

/**
 * Creates swimlanes on activity diagrams: the first one at the top left, taking in the nodes
 * drawn so far, the next ones left or right of the lane clicked in.
 */
public class CreateSwimlaneMode extends CreateClassifierMode {

    public BaseCommand prepareCommand(ILabelPresentation presentation, IRectPresentation container,
                                      boolean autoSelect) {
        CreateSwimlaneCommand cmd = new CreateSwimlaneCommand();
        cmd.setPresentation(presentation);
        cmd.setDiagram(editor.getDiagram());
        cmd.setRepaint(autoSelect);
        return cmd;
    }

    public ILabelPresentation createPresentation() {
        ILabelPresentation presentation = new SwimlanePresentation();
        presentation.setWidth(presentation.getMinWidth());
        presentation.setHeight(presentation.getMinHeight());
        return presentation;
    }

    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        return false;
    }

    public String getModeName() {
        return "CreateSwimlane";
    }
}
