/*
 * Opens an editor for the diagram selected in the project view's diagram tree through
 * OpenDiagramEditorCommand's execute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import unnamed.AppContext;
import unnamed.ViewportTransform;

/**
 * Opens the diagram selected in the diagram list of the project view.
 */
public class OpenDiagramEditorFromTabCommand extends OpenDiagramEditorCommand {

    public void execute() {
        Object target = AppContext.currentProject.getOverviewWindow().getViewTree().getSelectedObject();
        // A selection that is not a diagram, or no selection, opens nothing.
        if (!(target instanceof UDiagram)) {
            return;
        }
        // Setting the view info first also keeps the parent's execute from falling back to the
        // search panel's selection.
        setDiagramViewInfo(new DiagramViewInfo((UDiagram) target, new ViewportTransform()));
        super.execute();
    }
}
