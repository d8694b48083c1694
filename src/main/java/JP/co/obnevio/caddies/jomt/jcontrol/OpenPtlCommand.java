/*
 * Imports a Rose model file into a new project. The file text is read while the listed object
 * sections are filtered out, then parsed by ModelParser into the project's document inside a
 * transaction. Afterwards the project gets a .jude path and is bound to the views. A missing file
 * shows tellOpenFail. A parse exception aborts the transaction and removes the project. A token
 * error shows only a message and keeps what was parsed.
 */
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
import unnamed.DrawingUtil;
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
            try {
                // file must be set: a null file makes FileReader throw NullPointerException, which
                // the outer catch logs.
                ptlReader = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {
                AppLog.showError("app", "tellOpenFail");
                return;
            }

            // The model is built into a new project, which the parser finds as the current one.
            Project project = new Project();
            // The last three characters are dropped, so "/m/zoo.mdl" becomes "/m/zoo." and then
            // "/m/zoo.jude". This relies on a three-letter extension, which all four Rose
            // extensions have.
            String name = file.getAbsolutePath();
            // 拡張子の "ptl" を "jude" に置き換える
            name = name.substring(0, name.length() - 3) + "jude";

            AppContext.projectAccessor.setProject(project);
            // The transaction opened here is ended after a successful parse or aborted on a parse
            // exception.
            project.doc.beginTransaction();

            SimpleModel factory = new SimpleModel(project.doc);
            UModel model = factory.createRootModel();
            // The root model is named after the file, e.g. "zoo" for "/m/zoo.mdl".
            model.setNameString(file.getName().substring(0, file.getName().length() - 4));

            project.doc.putEntity("ProjectModel", model);

            // Sections starting with these tokens are passed to the filter to be left out of the
            // text given to the parser.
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
                // Exceptions and TokenMgrError are caught separately: an Exception drops the
                // import, while the Error lets it continue with a partial model.
                parser.parse();
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLog.showError("app", "tellBadContent");
                project.doc.abortTransaction();
                AppContext.projectAccessor.removeProject(project);
                return;
            } catch (TokenMgrError te) {
                AppLog.showMessage("app", "tokenMgrError");
            }

            // Clearing the modified flag keeps the freshly imported project from counting as
            // unsaved.
            if (project.doc.isModified()) {
                project.doc.clearModified();
            }
            project.doc.endTransaction();

            //プロジェクトにプロジェクト名をつける
            project.doc.setProjectPath(name);
            AppContext.mainView.getManagementView().setProject(project);
            AppContext.viewHolder.bindProject(project);
            project.syncProperty();
            DrawingUtil.createNewProject(project.doc);
            // Undo history is cleared, so none of the import steps can be undone.
            project.clearAllUndoableEdit();

            CreateProjectViewCommand command = new CreateProjectViewCommand();
            command.setProject(project);
            executeCommand(command);
            AppContext.viewHolder.refresh();

            AppContext.mainView.getManagementView().updateTitle();
            AppContext.projectAccessor.setProjectName(project.doc.getProjectPath());
            project.doc.addObserver(AppContext.mainView);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
