/*
 * Closes every diagram editor of the current project, then lays out again the tab pane that held
 * them; any exception is logged instead of thrown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.JTabbedPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EditorContainer;
import unnamed.EditorView;

public class CloseAllDiagramEditorCommand extends BaseCommand {
    public void execute() {
        try {
            AppContext.currentProject.closeAllDiagramEditors();
            EditorView ev = (EditorView) AppContext.currentProject.getDiagramTabbedPane();
            if (ev != null) {
                // The editor view's component is cast to JTabbedPane and laid out again once its
                // editors are gone.
                JTabbedPane tabbedPane = (JTabbedPane)((EditorContainer)ev).getComponent();
                tabbedPane.doLayout();
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
