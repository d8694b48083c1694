package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.List;

import unnamed.AppContext;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.FigureComposite;

/**
 * Selects every figure of the active diagram editor.
 */
public class SelectAllCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor != null) {
            selectAll(editor);
        }
    }

    /**
     * Selects every figure of the editor's canvas and repaints it.
     * @param editor the editor
     */
    public static void selectAll(DiagramEditor editor) {
        List figures = editor.getDiagramCanvas().getFigures();
        editor.selectItems((FigureComposite[]) figures.toArray(new FigureComposite[figures.size()]));
    }
}
