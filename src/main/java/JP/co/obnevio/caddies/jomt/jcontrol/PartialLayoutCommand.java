package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.LayoutCoordinator;

/**
 * Lays out the selected boxes of a class or use case diagram in one column, through
 * LayoutCoordinator.
 */
public class PartialLayoutCommand extends AutoLayoutCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null || editor.getSelectedPresentations() == null) {
            return;
        }
        layout(editor, new ArrayList(Arrays.asList(editor.getSelectedPresentations())));
    }

    protected void computeLayout(LayoutCoordinator coordinator) {
        coordinator.layoutNodes();
    }
}
