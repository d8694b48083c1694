package JP.co.obnevio.caddies.jomt.jcontrol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ServiceSession;

/**
 * Opens the model of the team server's project (Team Server > Open from Server, and after each
 * login): the XMI that the members saved to the server (ExportXMIWSCommand) is merged into the
 * current project by the elements' ids. For a local project just created at the login the merge
 * takes its default choices without a dialog.
 */
public class ImportXMIWSCommand extends ImportXMIByUUIDCommand {

    private static final String SHOW_DIALOG = "merge_model.show_conflict_table";

    /** Whether the merge takes its default choices without the dialog. */
    private boolean defaultSelections = false;

    /**
     * @param defaultSelections true to merge without the dialog, taking the default choices, so
     * that a project just created gets the whole model of the server
     */
    public void setDefaultSelections(boolean defaultSelections) {
        this.defaultSelections = defaultSelections;
    }

    public void execute() {
        ServiceSession session = AppContext.editorHolder.currentUser;
        try {
            if (session == null) {
                super.setBusy(false);
                AppLog.reportWarning("app", "noLogin");
                return;
            }
            String xmi = session.getServiceStub().checkOut();
            // Nothing was saved to the server yet: there is nothing to merge.
            if (xmi == null || xmi.equals("")) {
                return;
            }
            xmiFile = File.createTempFile("server", ".xml");
            xmiFile.deleteOnExit();
            Writer out = new OutputStreamWriter(new FileOutputStream(xmiFile), "UTF-8");
            out.write(xmi);
            out.close();
        } catch (Throwable t) {
            super.setBusy(false);
            AdminCommand.report(t, null);
            return;
        }
        // The merge shows its dialog only while this setting is on; the user's own value comes
        // back afterwards.
        String table = AppContext.toolHolder.getString(SHOW_DIALOG);
        if (defaultSelections) {
            AppContext.toolHolder.setString(SHOW_DIALOG, "false");
        }
        try {
            super.execute();
        } finally {
            AppContext.toolHolder.remove(SHOW_DIALOG);
            AppContext.toolHolder.setString(SHOW_DIALOG, table);
            xmiFile.delete();
        }
    }
}
