package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;

import unnamed.AppContext;
import unnamed.BaseCommand;

/**
 * Saves the current project: under its own file when it has one, else through "save as".
 */
public class SavePrjSeqCommand extends BaseCommand {

    /** Whether the project was saved. */
    private boolean completed = false;

    public void execute() {
        completed = false;
        Project project = AppContext.projectController.getCurrentProject();
        if (project == null) {
            return;
        }
        String name = project.doc.getDocumentName();
        // An untitled project, or one whose file is gone, is saved as a new file.
        if (name == null || name.equals("no_title") || !new File(name).exists()) {
            SaveAsPrjCommand command = new SaveAsPrjCommand();
            executeCommand(command);
            completed = command.isSuccessful();
        } else {
            SavePrjCommand command = new SavePrjCommand();
            executeCommand(command);
            completed = command.getResult() == 0;
        }
    }

    /**
     * @return true when the project was saved
     */
    public boolean isCompleted() {
        return completed;
    }
}
