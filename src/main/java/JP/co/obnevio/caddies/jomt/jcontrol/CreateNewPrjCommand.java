/*
 * Replaces the open project with a fresh default one. A modified project may first be saved, with
 * or without a question to the user, and is then closed. The new project gets its model and views,
 * and its modified state and undo history are cleared.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DrawingUtil;

/**
 * Closes the current project and opens a new, empty one.
 */
public class CreateNewPrjCommand extends BaseCommand {

    /** Whether a modified project is saved before it is closed. */
    private boolean confirmSave = true;

    /** Whether the save question is shown; without it a modified project is saved at once. */
    private boolean showDialog = true;

    public void setConfirmSave(boolean confirmSave) {
        this.confirmSave = confirmSave;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void execute() {
        try {
            Project current = AppContext.projectController.getCurrentProject();
            if (current != null) {
                if (confirmSave && current.doc.isModified()) {
                    // Starts at YES so that, with the dialog off, a modified project is saved
                    // without asking.
                    int answer = JOptionPane.YES_OPTION;
                    if (showDialog) {
                        answer = AppLog.reportInfo("app", "askSaveFile");
                    }
                    if (answer == JOptionPane.YES_OPTION) {
                        SavePrjSeqCommand save = new SavePrjSeqCommand();
                        executeCommand(save);
                        // A save that does not complete stops the command, so the current project
                        // stays open.
                        if (!save.isCompleted()) {
                            return;
                        }
                    } else if (answer == JOptionPane.CANCEL_OPTION) {
                        return;
                    }
                }
                ClosePrjCommand close = new ClosePrjCommand();
                close.setProject(current);
                executeCommand(close);
            }

            Project project = new Project();
            project.createDefaultModel(true, true);
            AppContext.projectController.setProject(project);
            // In read-only mode no view is bound or created for the new project.
            if (!AppContext.readOnlyMode) {
                AppContext.viewHolder.bindProject(project);
            }
            project.syncProperty();
            DrawingUtil.createNewProject(project.doc);
            if (!AppContext.readOnlyMode) {
                CreateProjectViewCommand command = new CreateProjectViewCommand();
                command.setProject(project);
                executeCommand(command);
                AppContext.viewHolder.refresh();
            }
            // Done last so that the setup steps above leave the new project unmodified and with
            // nothing to undo.
            project.doc.clearModified();
            project.clearAllUndoableEdit();
            AppContext.editorHolder.projectOpen = true;
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
