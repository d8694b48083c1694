/*
 * Edits the grid of the active editor's diagram through a style-map dialog. The grid's visibility,
 * intervals and color go into a map under "grid." keys, and the dialog edits that map. On OK the
 * values read back are written to the grid and the editor.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.BaseCommand;
import unnamed.ColorValue;
import unnamed.DiagramEditor;
import unnamed.GridLines;
import unnamed.ProjectView;
import unnamed.RgbColor;
import unnamed.StyleMapHolder;
import unnamed.ViewLocator;

/**
 * 現在のダイアグラムのグリッド設定ダイアログを開くコマンド。
 */
public class OpenGridDialogCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        GridLines grid = editor.getDiagramState().getDiagram().getGrid();
        // The dialog starts from the grid of the diagram.
        Map values = new HashMap();
        values.put("grid.diagram_visibility", Boolean.valueOf(editor.isGridVisible()));
        // Intervals are doubles on the grid but go to the dialog as whole numbers, so an interval
        // of 12.5 shows as 12 and comes back as 12.0 if left as it is.
        values.put("grid.interval_x", new Integer((int) grid.getIntervalX()));
        values.put("grid.interval_y", new Integer((int) grid.getIntervalY()));
        // With no line color, no color key is sent, and the grid's color changes only if the
        // dialog returns one.
        if (grid.lineColor != null) {
            values.put("grid.color", new RgbColor(grid.lineColor.getColor()));
        }
        StyleMapHolder dialog =
            AppContext.uiFactory.createStyleMapHolder((ProjectView) ViewLocator.getMainView());
        dialog.setStyleMap(values);
        dialog.setEnabled(true);
        // 1 is OK.
        if (dialog.getStyleCount() != 1) {
            return;
        }
        values = dialog.getStyleMap();
        // A key missing from the returned map leaves that grid setting as it was.
        Integer intervalX = (Integer) values.get("grid.interval_x");
        if (intervalX != null) {
            grid.setIntervalX(intervalX.doubleValue());
        }
        Integer intervalY = (Integer) values.get("grid.interval_y");
        if (intervalY != null) {
            grid.setIntervalY(intervalY.doubleValue());
        }
        ColorValue color = (ColorValue) values.get("grid.color");
        if (color != null) {
            grid.setColor(color);
        }
        // Also repaints the diagram.
        editor.setGridVisible(((Boolean) values.get("grid.diagram_visibility")).booleanValue());
    }
}
