package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;

/**
 * Opens the diagram of a "Search All Related Dgm" item and selects the element's presentation in
 * it. The argument is the diagram's hash code and the presentation's id, joined by "+".
 */
public class OpenDiagramEditorWithTargetPresentationCommand extends OpenDiagramEditorCommand {

    private String presentationId;

    public void setArgument(String argument) {
        int plus = argument.indexOf('+');
        super.setArgument(argument.substring(0, plus));
        presentationId = argument.substring(plus + 1);
    }

    public void execute() {
        super.execute();
        if (editor == null) {
            return;
        }
        List presentations = editor.getDiagram().getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            IUPresentation presentation = (IUPresentation) presentations.get(i);
            if (presentation.getId().equals(presentationId)) {
                editor.selectPresentation(presentation);
            }
        }
    }
}
