/*
 * Replaces the current project with a new one built from an XMI file. Any user or admin server
 * session is ended first, each only after a Yes answer. Then the file is picked, a modified
 * current project may be saved, and that project is closed. The XMI is read, checked and parsed
 * into project.doc, and a ProjectModel is created if it is missing. The document is named
 * "no_title", made current, corrected with CorrectInvalidModelCommand and shown in a new project
 * view. The subclasses reuse xmiFile and the same read checks but merge instead of replacing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ClientServiceProxy;
import unnamed.ComponentView;
import unnamed.DocParserFactory;
import unnamed.DrawingUtil;
import unnamed.EmptyNotifier;
import unnamed.ProjectFileFilter;
import unnamed.ServiceSession;
import unnamed.XmiModelLoader;
import unnamed.XmiReader;

/**
 * XMI ファイルのインポート実行クラス
 */
public class ImportXMICommand extends ServerLongCommand {
    /**
     * The project to fill; one set beforehand is reused, otherwise execute creates a new one.
     */
    public Project project = null;
    /**
     * When this is set before execute, the file dialog is skipped.
     */
    public File xmiFile = null;

    public void execute() {
        try {
            // ログアウト処理
            if (AppContext.editorHolder.currentUser != null) {
                super.setRunning(false);
                // Any answer but Yes keeps the session and ends the import.
                if (AppLog.reportDebug("app", "Logout") != JOptionPane.YES_OPTION) {
                    return;
                }
                // Locks are released before the session ends; then the server status and the
                // session are cleared.
                AppContext.editorHolder.currentUser.releaseAllLocks();
                AppContext.editorHolder.currentUser.endSession();
                AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                AppContext.editorHolder.setServiceSession( (ServiceSession) null);
                AppContext.editorHolder.loggedIn = false;
            }

            // ログアウト処理(管理者)
            if (AppContext.editorHolder.currentAdmin != null) {
                super.setRunning(false);
                if (AppLog.reportDebug("app", "adminLogout") !=
                        JOptionPane.YES_OPTION) {
                    return;
                }
                AppContext.editorHolder.currentAdmin.endAdminSession();
                AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                AppContext.editorHolder.
                        setServiceProxy( (ClientServiceProxy) null);
            }

            // インポート対象のファイルが未指定なら、ダイアログで選択する。
            if (xmiFile == null) {
                //最初にカレントディレクトリの取得を行う。
                String currentPath = AppContext.getWorkingDirectory();
                JFileChooser fc = new JFileChooser(currentPath);

                // ファイルフィルターの追加
                String[] ext = new String[] {
                               "xmi", "xml"};
                ProjectFileFilter filter = new ProjectFileFilter(ext, "XMI Files");
                fc.addChoosableFileFilter(filter);
                // The XMI filter is both added and selected, so the chooser opens showing only xmi
                // and xml files.
                fc.setFileFilter(filter);

                // ファイルダイアログをセンターにする。
                ComponentView view = (ComponentView) AppContext.
                                     currentProject.getManagementView().
                                     getMainFrame();
                Component parent = view.getComponent();

                // ファイルダイアログを開く
                super.setRunning(false);
                int option = fc.showOpenDialog(parent);

                // Cancelling or closing the chooser leaves everything unchanged.
                if (option != JFileChooser.APPROVE_OPTION) {
                    return;
                }

                super.setRunning(true);
                xmiFile = fc.getSelectedFile();
                AppContext.setWorkingDirectory(xmiFile.getParent());
            }
            if (!xmiFile.canRead()) {
                super.setRunning(false);
                AppLog.reportWarning("app", "tellOpenFail");
                return;
            }

            Project oldPrj = AppContext.projectController.getCurrentProject();
            if (oldPrj != null) {
                // Yes saves first and stops if the save did not complete; Cancel stops; No
                // continues without saving.
                if (oldPrj.doc.isModified()) {
                    super.setRunning(false);
                    int opt = AppLog.reportInfo("app", "askSaveFile");
                    if (opt == JOptionPane.YES_OPTION) {
                        SavePrjSeqCommand savePrjCmd = new SavePrjSeqCommand();
                        executeCommand(savePrjCmd);
                        if (!savePrjCmd.isCompleted()) {
                            return;
                        }
                    } else if (opt == JOptionPane.CANCEL_OPTION) {
                        return;
                    }
                    super.setRunning(true);
                }
            }

            // 移行前のプロジェクトをクローズする。
            if (oldPrj != null) {
                // The old project is closed before the new one is filled and made current.
                ClosePrjCommand closeCmd = new ClosePrjCommand();
                closeCmd.setProject(oldPrj);
                executeCommand(closeCmd);
            }

            if (project == null) {
                project = new Project();
            }
            project.doc.setFilter(AppContext.currentProject.getManagementView().
                                              getMainFrame());

            //通常のプロジェクト作成處理
            EmptyNotifier.notifyInfo("XMLImporter.preRead");
            String xmiString = XmiReader.readXmi(xmiFile);
            EmptyNotifier.notifyWarning("XMLImporter.preRead");
            int encodeType = XmiReader.getEncodingType();
            // Encoding type 0 or no text means the file could not be read as XMI.
            if (encodeType == 0 || xmiString == null) {
                super.setRunning(false);
                super.finish();
                AppLog.reportWarning("app", "XMIreadError");
                return;
            }
            XmiModelLoader reader;
            if (encodeType == 1) {
                //UTF-8の場合
                reader = DocParserFactory.createParser(true);
            } else {
                reader = DocParserFactory.createParser(false);
            }
            // Text shorter than the reader's getVersion value is rejected with the same
            // XMIreadError.
            if (xmiString.length() < reader.getVersion()) {
                super.setRunning(false);
                super.finish();
                AppLog.reportWarning("app", "XMIreadError");
                return;
            }
            //XMIを読み込みその内容を持つEntityRootをJomtEntityStoreにセットする。
            EmptyNotifier.notifyInfo("prj.doc.importXMI");

            // Malformed XMI stops the import with XMIreadError before the project becomes current.
            try {
                project.doc.importXmi(xmiString, reader, "");
            } catch (SAXParseException e) {
                super.setRunning(false);
                super.finish();
                AppLog.reportWarning("app", "XMIreadError");
                return;
            }

            EmptyNotifier.notifyWarning("prj.doc.importXMI");

            try {
                project.doc.getEntry("ProjectModel");
            } catch (BadEntityException ex) {
                //ProjectModelが無い場合、ProjectModelを作成する

                project.doc.setTransactionOn(false);
                UModelImp projectModel = new UModelImp();
                this.project.doc.addEntity(projectModel);
                this.project.doc.setEntry("ProjectModel", projectModel);
                this.project.doc.setTransactionOn(true);

            }
            this.project.doc.setDocumentName("no_title");

            // The project is made current and shown before the correction and view commands run,
            // so they act on it.
            AppContext.projectController.setCurrentProject(project);
            AppContext.currentProject.getManagementView().setProject(project);
            DrawingUtil.createNewProject(project.doc);

            // プロジェクトのプロパティを同期する。
            project.syncProperty();

            executeCommand(new CorrectInvalidModelCommand());

            CreateProjectViewCommand createView = new CreateProjectViewCommand();
            createView.setProject( this.project);
            executeCommand(createView);
            AppContext.currentProject.getManagementView().refreshView();

            // As the last step, the document is attached to the current project view.
            project.doc.attach(AppContext.currentProject);
        } catch (IOException ex) {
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
