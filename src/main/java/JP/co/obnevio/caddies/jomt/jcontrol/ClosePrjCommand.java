/*
 * Closes the project given to setProject: the project controller closes it, SimpleUmlUtil is
 * cleared and the editor holder is marked as having no open project. In read-only mode the view
 * holder and clipboard steps are skipped.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;

public class ClosePrjCommand extends BaseCommand {
    private Project project;

    public void setProject(Project project) {
        this.project = project;
    }

    public void execute() {
        try {
            // With no project set, the command does nothing.
            if (project == null) {
                return;
            }
            if (!AppContext.readOnlyMode) {
                AppContext.viewHolder.removeProject(project);
            }
            AppContext.projectController.closeProject(project);
            if (!AppContext.readOnlyMode) {
                AppContext.viewHolder.setProject(null);
                AppContext.viewHolder.refreshViews();
            }
            SimpleUmlUtil.clear();
            if (!AppContext.readOnlyMode) {
                AppContext.clipboard.closeWindows();
            }
            AppContext.editorHolder.projectOpen = false;
        } catch (Throwable ex) {
            // Any Throwable is caught here, so a failure midway leaves the later steps, such as
            // clearing projectOpen, undone. An OutOfMemoryError only gets a warning report;
            // anything else is logged.
            if (ex instanceof OutOfMemoryError)
                AppLog.reportWarning("app", "OutOfMemoryError");

            else {
                AppLog.logException(ex);
            }
        }
    }
}
