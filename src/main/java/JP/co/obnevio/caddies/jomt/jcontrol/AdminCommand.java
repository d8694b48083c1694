package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.awt.Frame;
import java.io.IOException;
import java.rmi.RemoteException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ClientServiceProxy;
import unnamed.FrameTitleHolder;
import unnamed.JomtEntityStore;
import unnamed.AdministrationDialog;
import unnamed.ProjectAddDialog;
import unnamed.ResourceLoader;
import unnamed.ServiceSession;

/**
 * サーバのプロジェクト、グループ、ユーザを管理するダイアログを開くコマンド。
 * The dialog makes most changes itself and closes with a code; the addition of a project, the
 * removal of a user or a group and the backup are left to this command, and the dialog opens
 * again with the lists read anew until it is closed.
 */
public class AdminCommand extends ServerLongCommand {

    /**
     * @return the resource key of the category the dialog opens with, or null for the projects
     */
    public String getCategoryKey() {
        return null;
    }

    public void execute() {
        try {
            if (AppContext.editorHolder.currentAdmin == null) {
                super.setBusy(false);
                AppLog.reportWarning("app", "noAdminLogin");
                return;
            }
            Frame frame = (Frame) ((FrameTitleHolder) AppContext.currentProject
                .getManagementView().getMainFrame()).getComponent();
            String category = getCategoryKey() == null
                ? null : ResourceLoader.getInstance().getString(getCategoryKey());
            while (AppContext.editorHolder.currentAdmin != null) {
                ClientServiceProxy admin = AppContext.editorHolder.currentAdmin;
                AdministrationDialog dialog = new AdministrationDialog(frame, admin.getProjectNames(),
                    admin.getGroups(), admin.getUsers(), category);
                super.setBusy(false);
                dialog.setVisible(true);
                super.setBusy(true);
                category = dialog.getSelectedCategory();
                int result = dialog.getResult();
                if (result == 1) {
                    return;
                } else if (result == 3) {
                    addProject(admin, dialog.newProjectDialog);
                } else if (result == 6) {
                    RemoveGroupWSCommand command = new RemoveGroupWSCommand(dialog.getSelectedGroup());
                    executeCommand(command);
                    report(command.getError(), "deleteGroup");
                } else if (result == 9) {
                    RemoveUserWSCommand command = new RemoveUserWSCommand(dialog.getSelectedUser());
                    executeCommand(command);
                    if (command.getError() instanceof NoAccountException) {
                        AppLog.reportWarning("app", "can'tDeleteUserForDeleted");
                    } else {
                        report(command.getError(), "deleteUser");
                    }
                } else if (result == 11) {
                    executeCommand(new BackUpWSCommand());
                }
            }
        } catch (Throwable t) {
            super.setBusy(false);
            report(t, null);
        } finally {
            super.finish();
        }
    }

    /**
     * Adds the project entered in the dialog to the server and tells how it went.
     */
    private static void addProject(ClientServiceProxy admin, ProjectAddDialog entered) {
        try {
            addProject(admin, entered.getProjectName(), entered.getFilePath(), entered.getComment());
            report(null, "addProject");
        } catch (IOException e) {
            AppLog.reportWarning("app", "tellBadContent");
        } catch (Throwable t) {
            report(t, null);
        }
    }

    /**
     * Adds a project to the server, with the model of the given project file.
     * @param comment the first entry of the project's history
     */
    public static void addProject(ClientServiceProxy admin, String name, String path,
        String comment) throws Exception {
        JomtEntityStore store = new JomtEntityStore();
        store.setFilter(AppContext.currentProject.getManagementView().getMainFrame());
        store.setEntityRoot(store.readEntityRoot(path));
        admin.getService().addProject(name, ExportXMIWSCommand.toXmi(new Project(store)), comment);
    }

    /**
     * Tells the user how a request to the server ended: the message of success, or the message
     * for the failure. A lost session also ends the login.
     * @param error the failure, or null on success
     * @param doneKey the message of success, or null for none
     */
    public static void report(Throwable error, String doneKey) {
        if (error == null) {
            if (doneKey != null) {
                AppLog.requestFeedback("app", doneKey);
            }
        } else if (error instanceof NeedReBootException) {
            String reason = ((NeedReBootException) error).getFaultReason();
            reason = reason.substring(reason.indexOf(" ") + 1);
            if (reason.equals("OUT_OF_MEMORY")) {
                AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
            } else if (reason.equals("NO_LICENCE")) {
                AppLog.reportBug("app", "noServerLicense");
            } else {
                AppLog.reportBug("app", "NeedReBoot");
            }
        } else if (error instanceof DBException) {
            AppLog.reportWarning("app", "DBError");
        } else if (error instanceof RemoteException) {
            String message = error.getMessage();
            if (message != null && message.substring(message.indexOf(" ") + 1).equals("NO_SESSION")) {
                AppLog.reportWarning("app", "can'tConnect");
                AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                if (AppContext.editorHolder.currentAdmin != null) {
                    AppContext.editorHolder.currentAdmin.setProjectName(null);
                    AppContext.editorHolder.setService(null);
                }
                if (AppContext.editorHolder.currentUser != null) {
                    AppContext.editorHolder.currentUser.setCurrentUser(null);
                    AppContext.editorHolder.currentUser.setCurrentProject(null);
                    AppContext.editorHolder.setSession((ServiceSession) null);
                    AppContext.editorHolder.loggedIn = false;
                }
            } else {
                AppLog.reportWarning("app", "FailToConnect");
            }
        } else {
            AppLog.logException(error);
        }
    }
}
