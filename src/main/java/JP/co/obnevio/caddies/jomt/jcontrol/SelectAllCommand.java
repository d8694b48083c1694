package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppContext;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.FigureComposite;

/**
 * Selects every element shown in the active diagram editor.
 */
public class SelectAllCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor != null) {
            selectAll(editor);
        }
    }

    /**
     * Selects what a rubber band around the whole diagram selects and repaints it: the outermost
     * selectable figures of kind 1 (boxes and lines), not the parts drawn inside them such as the
     * circle of an icon.
     * @param editor the editor
     */
    public static void selectAll(DiagramEditor editor) {
        List figures = editor.getDiagramCanvas().getFigures();
        List items = new ArrayList();
        Set inside = new HashSet();
        // every figure comes before the figures it holds
        for (int i = 0; i < figures.size(); i++) {
            FigureComposite figure = (FigureComposite) figures.get(i);
            if (!inside.contains(figure) && (!figure.selectable || figure.hasFlag(1))) {
                inside.addAll(figure.getAllDescendants());
                if (figure.selectable) {
                    items.add(figure);
                }
            }
        }
        editor.selectItems((FigureComposite[]) items.toArray(new FigureComposite[items.size()]));
    }
}
