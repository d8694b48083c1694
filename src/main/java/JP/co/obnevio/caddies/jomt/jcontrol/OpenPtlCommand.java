package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.StringReader;

import unnamed.TokenMgrError;
import unnamed.ParenthesesFilter;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ModelParser;
import unnamed.AppContext;

/**
 * PTLをオープンするコマンドです。
 */
public class OpenPtlCommand extends BaseCommand {

    /** ファイル。 */
    public File file;

    /**
     * PTLファイルを読み込んでプロジェクトを生成します。
     */
    public void execute() {
        try {
            BufferedReader ptlReader = null;
            // A missing file shows tellOpenFail before the current project is touched.
            try {
                ptlReader = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {
                AppLog.showError("app", "tellOpenFail");
                return;
            }

            // The current project is reused, not replaced, so one must already exist.
            Project project = AppContext.projectAccessor.getProject();
            // The last three characters are swapped for "jude", e.g. "/m/a.ptl" becomes
            // "/m/a.jude". Any name is expected to end in a three-letter extension.
            String name = file.getAbsolutePath();
            // 拡張子の "ptl" を "jude" に置き換える
            name = name.substring(0, name.length() - 3) + "jude";

            //プロジェクトにプロジェクト名をつける
            project.doc.setProjectPath(name);
            AppContext.projectAccessor.setProject(project);
            AppContext.mainView.getManagementView().setProject(project);
            // A parse Exception aborts this transaction. A TokenMgrError only shows a message, and
            // whatever was parsed is committed.
            project.doc.beginTransaction();

            SimpleModel factory = new SimpleModel(project.doc);
            UModel model = factory.createRootModel();
            model.setNameString(project.doc.getDocumentName());

            project.doc.putEntity("ProjectModel", model);

            // The parser sees only the filter's output. These object kinds are passed in as tokens
            // to skip.
            String[] skipTokens = {
                "object UseCaseDiagram",
                "object UseCase",
                "object InteractionDiagram",
                "object Mechanism",
                "object ObjectDiagram",
            };
           String s = ParenthesesFilter.readStrippingCalls(ptlReader, // read stream
                    skipTokens); // skip token

            StringReader reader = new StringReader(s);
            ModelParser parser = new ModelParser(reader);

            try {
                parser.parse();
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLog.showError("app", "tellBadContent");
                project.doc.abortTransaction();
                return;
            } catch (TokenMgrError te) {
                AppLog.showMessage("app", "tokenMgrError");
            }

            // The modified flag is cleared before the transaction ends and undo history after, so
            // the imported project starts unmodified with nothing to undo.
            if (project.doc.isModified()) {
                project.doc.clearModified();
            }
            project.doc.endTransaction();

            project.syncProperty();
            project.clearAllUndoableEdit();

            CreateProjectViewCommand command = new CreateProjectViewCommand();
            command.setProject(project);
            executeCommand(command);

            AppContext.mainView.getManagementView().updateTitle();
            AppContext.projectAccessor.setProjectName(project.doc.getProjectPath());
            project.doc.addObserver(AppContext.mainView);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
