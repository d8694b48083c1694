/*
 * Imports an XMI file into a separate Project and merges it into the current project by handing
 * the resulting root to ImportModelCommand. The file comes from xmiFile or from a dialog limited
 * to xmi and xml entries. Reading ends with an XMIreadError warning when the encoding type is 0,
 * no text was read, or the text is shorter than the reader's getVersion value. A document without
 * a ProjectModel entry gets a new UModelImp registered under that key before the merge, and finish
 * runs in the finally block on every path.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;

import java.io.IOException;

import unnamed.ArchiveStore;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.DocParserFactory;
import unnamed.XmiModelLoader;
import unnamed.XmiReader;

/**
 * XMI ファイルのインポート実行クラス
 */
public class ImportXMIByNameCommand extends ImportXMICommand {

    /** How the imported diagrams are merged: "addDgm", "replaceDgm" or null. */
    private String diagramMode = null;

    /**
     * The argument after "%" in the command name: the diagram mode.
     */
    public void setArgument(String argument) {
        // The argument is stored unchanged; ImportModelCommand.setDiagramMode reads it later,
        // ignoring case.
        diagramMode = argument;
    }

    public void execute() {
        try {
            if (xmiFile == null) {
                String currentPath = AppContext.getWorkingDirectory();
                ArchiveStore dialog = AppContext.fileDialogFactory.createDialog(currentPath, "Open Dialog");
                dialog.removeEntries(new String[] {"xmi", "xml"}, "XMI Files ");
                // Running is off while the dialog waits for the user, and it is turned back on
                // only when a file was chosen.
                super.setRunning(false);
                if (!dialog.isModified()) {
                    return;
                }
                super.setRunning(true);
                xmiFile = dialog.getOutputFile();
                AppContext.setWorkingDirectory(xmiFile.getParent());
            }
            if (!xmiFile.canRead()) {
                super.setRunning(false);
                AppLog.reportWarning("app", "tellOpenFail");
                return;
            }
            Project _project = new Project();

            String xmiString = XmiReader.readXmi(xmiFile);
            int encodeType = XmiReader.getEncodingType();
            if (encodeType == 0 || xmiString == null) {
                super.setRunning(false);
                super.finish();
                AppLog.reportWarning("app", "XMIreadError");
                return;
            }
            XmiModelLoader reader;
            // Encoding type 1 selects the parser created with true; any other non-zero type gets
            // the one created with false.
            if (encodeType == 1) {
                //UTF-8の場合
                reader = DocParserFactory.createParser(true);
            } else {
                reader = DocParserFactory.createParser(false);
            }
            if (xmiString.length() < reader.getVersion()) {
                super.setRunning(false);
                super.finish();
                AppLog.reportWarning("app", "XMIreadError");
                return;
            }
            //XMIを読み込みその内容を持つEntityRootをJomtEntityStoreにセットする。
            _project.doc.importXmi(xmiString, reader, "");

            try {
                _project.doc.getEntry("ProjectModel");
            } catch (BadEntityException ex) {
                //ProjectModelが無い場合、ProjectModelを作成する

                _project.doc.setTransactionOn(false);
                // Transactions are switched off while the new ProjectModel is added and
                // registered, then switched back on.
                UModelImp projectModel = new UModelImp();
                _project.doc.addEntity(projectModel);
                _project.doc.setEntry("ProjectModel", projectModel);
                _project.doc.setTransactionOn(true);

            }

            EntityRoot entityRoot = _project.doc.getEntityRoot();

            // rootGiven set to true makes ImportModelCommand use this root instead of opening its
            // own file dialog.
            ImportModelCommand importModelByName = new ImportModelCommand();
            importModelByName.setEntityRoot(entityRoot);
            importModelByName.setRootGiven(true);
            importModelByName.setDiagramMode(diagramMode);

            executeCommand(importModelByName);

        } catch (IOException ex) {
            // An IO failure gets the same tellOpenFail warning as an unreadable file; any other
            // exception is only logged.
            super.setRunning(false);
            AppLog.reportWarning("app", "tellOpenFail");
            return;
        } catch (Exception ex) {
            super.setRunning(false);
            AppLog.logException(ex);
            return;
        } finally {
                super.finish();
            }
    }

}
