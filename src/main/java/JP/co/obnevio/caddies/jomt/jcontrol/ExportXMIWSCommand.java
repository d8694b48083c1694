package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.lock.HadBeenLockedException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoEnoughPermissionException;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.io.StringWriter;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.DrawingUtil;
import unnamed.ModelTree;
import unnamed.ModelTreeController;
import unnamed.ServiceSession;
import unnamed.XmiExporter;

/**
 * Saves the current project to the team server (Team Server > Save to Server): its model goes
 * to the server as XMI and becomes the model of the project the user is logged in to, which
 * Open from Server (ImportXMIWSCommand) merges into the projects of the other members.
 */
public class ExportXMIWSCommand extends ServerLongCommand {

    public void execute() {
        try {
            ServiceSession session = AppContext.editorHolder.currentUser;
            Project project = AppContext.projectController.getCurrentProject();
            if (session == null || project == null) {
                super.setBusy(false);
                AppLog.reportWarning("app", "noLogin");
                return;
            }
            session.getServiceStub().checkIn(toXmi(project));
            // the server now holds every change: the project tree marks none as modified
            ModifyHistoryManager.getManager().clearHistory();
            if (AppContext.currentProject.getOverviewWindow() != null) {
                ((ModelTree) ((ModelTreeController) AppContext.currentProject.getOverviewWindow()
                    .getUmlSelection()).getTree()).repaint();
            }
            super.setBusy(false);
            AppLog.requestFeedback("app", "tellExported");
        } catch (HadBeenLockedException e) {
            super.setBusy(false);
            AppLog.reportWarning("app", "packageBeLock");
        } catch (NoEnoughPermissionException e) {
            super.setBusy(false);
            AppLog.reportWarning("app", "hasNoCheckinPermission");
        } catch (Throwable t) {
            super.setBusy(false);
            AdminCommand.report(t, null);
        } finally {
            super.finish();
        }
    }

    /**
     * @return the model of the project as the XMI that the server keeps
     */
    public static String toXmi(Project project) throws Exception {
        DrawingUtil.prepareForExport(project.doc);
        StringWriter out = new StringWriter();
        XmiExporter.writeProject(project, out);
        return out.toString();
    }
}
