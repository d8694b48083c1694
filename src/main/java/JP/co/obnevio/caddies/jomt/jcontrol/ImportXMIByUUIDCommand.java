/*
 * Imports an XMI file into a separate Project and merges it into the current project through
 * ImportModelByUUIDCommand, then runs CorrectInvalidModelCommand. File selection and the read
 * checks match the other XMI imports: the dialog is limited to xmi and xml entries, and an
 * encoding type of 0, no text, or text shorter than the reader's getVersion value ends with
 * XMIreadError. A missing ProjectModel entry is created before the merge. silentMode is passed on
 * to the merge command, and finish always runs in the finally block.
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
 * XMI ファイルのインポート実行クラス。ID（UUID）を元にXMI形式モデルをインポートする。
 */
public class ImportXMIByUUIDCommand extends ImportXMICommand {

    /**
     * UUIDモード
     */
    public boolean uuidMode = false;

    /**
     * Whether the merge runs without its dialog, keeping the local side.
     */
    public boolean silentMode = false;

    public void execute() {
        try {
            if (xmiFile == null) {
                String currentPath = AppContext.getWorkingDirectory();
                ArchiveStore dialog = AppContext.fileDialogFactory.createDialog(currentPath, "Open Dialog");
                dialog.removeEntries(new String[] {"xmi", "xml"}, "XMI Files ");
                // Running is off while the dialog is open and back on only when a file was picked.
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
            // Encoding type 1 gets the parser created with true; any other non-zero type gets the
            // one created with false.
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
                UModelImp projectModel = new UModelImp();
                _project.doc.addEntity(projectModel);
                _project.doc.setEntry("ProjectModel", projectModel);
                _project.doc.setTransactionOn(true);

            }

            EntityRoot entityRoot = _project.doc.getEntityRoot();

            ImportModelByUUIDCommand importModelByUUID = new ImportModelByUUIDCommand();

            // The merge command is given this command as its server command.
            importModelByUUID.setServerCommand(this);

            //マージするルートを渡す
            importModelByUUID.setEntityRoot(entityRoot);
            // rootGiven set to true stops the merge command from opening a .jude file of its own.
            importModelByUUID.setRootGiven(true);
            importModelByUUID.setSilentMode(silentMode);
            executeCommand(importModelByUUID);

            // The correction runs only after the merge command has returned without throwing.
            executeCommand(new CorrectInvalidModelCommand());

        } catch (IOException ex) {
            // An IO failure shows tellOpenFail; any other exception is logged, and finish still
            // runs.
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
