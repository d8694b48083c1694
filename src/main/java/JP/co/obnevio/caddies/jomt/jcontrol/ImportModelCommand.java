/*
 * Merges a second model into the current project's document inside one transaction. The second
 * model is either an EntityRoot handed in through setEntityRoot with setRootGiven(true), or a
 * .jude file opened by openModelFile, which first runs four correction commands on it. execute
 * then reports class ID conflicts and collects the diff items between the two roots, unless
 * elements was already set. Next, fixPackageVersions aligns UPackage versions and applies the
 * entities, the diagrams are merged by the mode from setDiagramMode, presentations are marked and
 * the transaction commits. Afterwards the project view is rebuilt, and editors whose diagrams left
 * the document are closed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ArchiveStore;
import unnamed.BaseCommand;
import unnamed.ConnectorItem;
import unnamed.DiagramEditor;
import unnamed.DiffItem;
import unnamed.EmptyNotifier;
import unnamed.JomtEntityStore;
import unnamed.ModelMergeHandler;
import unnamed.AbstractMerger;
import unnamed.ModelTraversal;
import unnamed.OnlyExistConflict;
import unnamed.TypeChecker;

public class ImportModelCommand extends BaseCommand {
    /**
     * Every comparison and merge step goes through this merger; the constructor sets a
     * ModelMergeHandler, and because the field is public a caller can replace it before execute.
     */
    public AbstractMerger modelMerger;

    /**
     * When this is null or empty, which is the default, fixPackageVersions aligns package versions
     * before it applies the entities.
     */
    public String[] filterNames = new String[0];

    /**
     * When true, execute skips the file dialog and merges entityRoot exactly as the caller set it.
     */
    public boolean rootGiven;
    public EntityRoot entityRoot;

    public JomtEntityStore document;
    /**
     * Diff items between the document and entityRoot; execute fills this through collectElements
     * only while it is still null, so a list set beforehand is used unchanged.
     */
    public List elements;
    public int[] selectedIndexes;
    /**
     * addDiagram and replaceDiagram are written only by setDiagramMode, which never sets both to
     * true.
     */
    private boolean addDiagram;
    private boolean replaceDiagram;

    public ImportModelCommand() {
        modelMerger = new ModelMergeHandler();
    }

    public void execute() {
        try {
            EmptyNotifier.notifyInfo("[client]ImportModelCommand.execute()");
            // With no open project there is nothing to merge into, so the command ends without a
            // message.
            Project project = AppContext.projectController.getCurrentProject();
            if (project == null) {
                return;
            }
            document = project.doc;
            EmptyNotifier.clearInfo();
            if (!rootGiven) {
                // インポートするファイル(モデル)を開く
                entityRoot = openModelFile();
                if (entityRoot == null) {
                    return;
                }
            }
            //ProjectModelの名前を、既存モデルのものに合わせる
            ModelTraversal.getProjectModel(entityRoot).setNameString(
                ModelTraversal.getProjectModel(document).getNameString());

            //ClassIDチェックをし
            String preparingLogStr = checkClassIdConflicts();
            // 競合があれば警告する
            if (preparingLogStr != null && !preparingLogStr.equals("")) {
                // The conflict report is only logged and does not stop the import; a null or empty
                // report skips the log.
                AppLog.logRecord("app", "alertForDifferentClassWithSameID",
                                   preparingLogStr);
            }
            EmptyNotifier.notifyError("checkClassIDString");
            try {
                // Every step from here to commit runs in one transaction; a RuntimeException rolls
                // it back and is rethrown, and the outer catch then logs it.
                document.beginTransaction();
                // SimpleUML helpers used during the merge work against the store set here, which
                // is the target document.
                SimpleUmlUtil.setEntityStore(document);
                if (elements == null) {
                    // Each call gets four new empty maps, so no matching state carries over from
                    // an earlier import.
                    elements = collectElements(new HashMap(), new HashMap(), new HashMap(), new HashMap());
                }
                // fixPackageVersions also applies the entities, so the model changes are in the
                // store before mergePresentations merges the diagrams.
                fixPackageVersions();
                mergePresentations(new HashMap());
                EmptyNotifier.notifyError("mergeModel");
                addPresentation();
                EmptyNotifier.notifyError("addPresentation");
                document.clearListeners();
                document.commitTransaction();
                EmptyNotifier.notifyError("commit");
                CreateProjectViewCommand createView = new
                    CreateProjectViewCommand();
                createView.setProject(project);
                // The project view is rebuilt from the committed document before the editors are
                // checked below.
                executeCommand(createView);
                EmptyNotifier.notifyError("createView");
                AppContext.currentProject.refreshAll();
                // The listeners were cleared before the commit, so no store event closes the
                // editors of the diagrams that the import replaced: they are closed here, and the
                // other editors listen to the store again.
                List editors = AppContext.currentProject.getEditors();
                for (int i = 0; i < editors.size(); i++) {
                    DiagramEditor editor = (DiagramEditor) editors.get(i);
                    if (!document.contains(editor.getDiagram())) {
                        AppContext.currentProject.removePane(editor);
                    } else {
                        editor.attachProject(project);
                    }
                }
                // Emptying the undo history after the merge means neither the import nor any
                // earlier edit can be undone afterwards.
                project.clearAllUndoableEdit();

            } catch (RuntimeException x) {
                document.rollbackTransaction();
                throw x;
            } finally {
                EmptyNotifier.notifyWarning("[client]ImportModelCommand.execute()");
            }
        } catch (Exception ex) {
            // Every Exception, including the rethrown RuntimeException, ends here and is only
            // logged; the caller gets no error.
            AppLog.logException(ex);
        }
    }

    /**
     * ファイル選択ダイアログを使って追加モデルを開く。
     * 修正コマンドを実行。
     *
     * @return 新規モデルのEntityRoot
     */
    public EntityRoot openModelFile() throws ClassNotFoundException, IOException {
        String currentPath = AppContext.getWorkingDirectory();
        ArchiveStore dialog = AppContext.fileDialogFactory.createDialog(currentPath, "Open Dialog");

        // A cancelled or invalid dialog returns null, which execute treats as nothing to import.
        if (!dialog.isValid()) {
            return null;
        }

        File file = dialog.getOutputFile();
        // The working directory follows the chosen file, so the next dialog opens in the same
        // folder.
        AppContext.setWorkingDirectory(file.getParent());

        // A name without the .jude suffix, compared ignoring case, gets the suffix appended:
        // "model" becomes "model.jude", while "A.JUDE" stays as it is. Only an appended name is
        // checked for readability here; a name that already had the suffix fails later, inside
        // readEntityRoot.
        if (!file.getAbsolutePath().toLowerCase().endsWith(".jude")) {
            file = new File(file.getAbsolutePath() + ".jude");
            if (!file.canRead()) {
                AppLog.reportWarning("app", "tellBadContent");
                return null;
            }
        }
        // The file is read into a store of its own, apart from the current document, and wrapped
        // in a Project so the correction commands can run on it.
        JomtEntityStore store = new JomtEntityStore();
        store.setFilter(AppContext.currentProject.getManagementView().getMainFrame());
        EntityRoot _entityRoot;
        try {
            _entityRoot = store.readEntityRoot(file.getAbsolutePath());
        } catch (IOException e) {
            // A file that holds no project gets the message that opening it would give.
            AppLog.reportWarning("app", "tellOpenFail");
            return null;
        }
        store.setEntityRoot(_entityRoot);

        Project _project = new Project(store);

        EmptyNotifier.notifyError("createEntityRootFromFile");

        // The four corrections run in this fixed order on the imported model, each with auto save
        // set to "false".
        CorrectModelForProjectModelCommand corModCommWithoutMess1 = new
            CorrectModelForProjectModelCommand();
        corModCommWithoutMess1.setProject(_project);
        corModCommWithoutMess1.setAutoSave("false");
        executeCommand(corModCommWithoutMess1);
        EmptyNotifier.notifyError("CorrectModelForProjectModel");

        CorrectModelForInvalidNamespaceCommand corModCommWithoutMess2 = new
            CorrectModelForInvalidNamespaceCommand();
        corModCommWithoutMess2.setProject(_project);
        corModCommWithoutMess2.setAutoSave("false");
        executeCommand(corModCommWithoutMess2);
        EmptyNotifier.notifyError("CorrectModelForInvalidNamespace");

        CorrectModelForCommentAnnotatedElementCommand
            corModCommWithoutMess3 = new
            CorrectModelForCommentAnnotatedElementCommand();
        corModCommWithoutMess3.setProject(_project);
        corModCommWithoutMess3.setAutoSave("false");
        executeCommand(corModCommWithoutMess3);
        EmptyNotifier.notifyError("CorrectModelForCommentAnnotatedElement");

        // The last correction is held through its CorrectModelCommand type but is set up the same
        // way as the other three.
        CorrectModelCommand corrector = new CorrectMessagePresentationCommand();
        corrector.setProject(_project);
        corrector.setAutoSave("false");
        executeCommand(corrector);
        EmptyNotifier.notifyError("CorrectMessagePresentation");

        return _entityRoot;
    }

    /**
     * Class object for UPackage, loaded by loadClass on first use; because the field is static,
     * every instance reuses it after that.
     */
    public static Class upackageClass;

    public void fixPackageVersions() {
        //フィルタがなければ、
        if (hasNoFilter()) {
            //同じ名前のentityのバージョンを、JOMTEntityStoreのものに合わせる
            for (DiffItem item : (List<DiffItem>)elements) {

                //to AddのUPackage のversionを0にする（JOMTEntityStoreで登録されていないModelElement）
                if (item instanceof OnlyExistConflict) {
                    // When there is no first element and the second is a UPackage, that package's
                    // version is reset to 0; every OnlyExistConflict then moves on to the next
                    // item, whatever it holds.
                    if (item.getFirst() == null
                        && TypeChecker.isInstanceOf(item.getSecond(),
                                upackageClass == null ?
                                upackageClass =
                            loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")
                                : upackageClass)) {
                    ( (UPackage) item.getSecond()).setVersion(0);
                }
                    continue;
                }
                //どちらにも存在するUPackageのバージョンをJOMTEntityStoreのものに合わせる
                if (item instanceof ConnectorItem) {
                    // Connector items on the first side are skipped. For the others, when both
                    // ends are UPackages, the second takes the first's version: a first at 7 and a
                    // second at 2 leaves both at 7.
                    if (item.isFirstSide()) {
                        continue;
                    }
                    if (TypeChecker.isInstanceOf(item.getFirst(),
                                upackageClass == null ?
                                upackageClass =
                                loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")
                                : upackageClass) && TypeChecker.isInstanceOf(item.getSecond(),
                            upackageClass == null ?
                            upackageClass =
                            loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")
                            : upackageClass)) {
                        UPackage fitUMLElement = (UPackage) item.getFirst();
                        ( (UPackage) item.getSecond()).setVersion(fitUMLElement.
                                getVersion());
                }
            }
        }

        }
        // This runs whether or not a filter is set, so filter names only turn off the version
        // alignment above.
        modelMerger.applyEntities(document, entityRoot, elements);
    }

    /**
     * 指定したフィルタ名が無い場合trueを返す。
     *
     * @return 指定したフィルタ名が無い場合true
     */
    public boolean hasNoFilter() {
        // filterNames starts as an empty array, so this returns true unless a caller sets names.
        return filterNames == null || filterNames.length == 0;
    }

    /**
     * ドキュメントとモデル間でCLASSIDが重複していないか調べる。
     *
     * @return ドキュメントとモデルでCLASSIDが重複したentityの端的な情報
     */
    public String checkClassIdConflicts() {
        // Returns the merger's text report for the two roots; execute logs it only when it is
        // non-empty.
        return modelMerger.buildAliasConflictReport(document, entityRoot);
    }

    /**
     * ドキュメントとモデル間の差分をマージする。
     */
        public void mergePresentations(HashMap diagNames) {
        // execute passes diagNames in empty; the two flags from setDiagramMode tell the merger
        // whether to replace diagrams, add them, or do neither.
        modelMerger.mergeRoots(document, entityRoot, diagNames, elements,
                                 replaceDiagram, addDiagram);
                    }

        public void addPresentation() {
        modelMerger.markPresentations(document, entityRoot);
                    }

        /**
         * The argument after "%" in the command name.
         */
        public void setArgument(String argument) {
            // The command argument is read as a diagram mode.
            setDiagramMode(argument);
        }

        public void setDiagramMode(String diagramMode) {
            // Matching ignores case, so "ReplaceDgm" selects replace; null or any other text turns
            // both flags off.
            if (diagramMode != null && diagramMode.equalsIgnoreCase("replaceDgm")) {
                replaceDiagram = true;
                addDiagram = false;
            } else if (diagramMode != null && diagramMode.equalsIgnoreCase("addDgm")) {
                replaceDiagram = false;
                addDiagram = true;
            } else {
                replaceDiagram = false;
                addDiagram = false;
            }
        }

        public void setRootGiven(boolean _rootGiven) {
        rootGiven = _rootGiven;
        }

        public void setEntityRoot(EntityRoot root) {
        entityRoot = root;
        }

        /**
     * 現行モデルと追加モデルで異なる差分を抽出する。
     * @return 現行モデルと追加モデルで異なる差分のリスト
     */
        public List collectElements(HashMap leftNodeMapInDoc,
                       HashMap rightNodeMapInModel, HashMap leftNodeMapInModelTree,
                             HashMap rightNodeMapInModelTree) {
            // The document's own root is passed first and the imported root second, together with
            // the caller's four maps.
            return modelMerger.matchEntities(document.getEntityRoot(), entityRoot,
                                              leftNodeMapInDoc,
                    rightNodeMapInModel, leftNodeMapInModelTree, rightNodeMapInModelTree);
        }

       public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The checked exception becomes NoClassDefFoundError, which is an Error, so the catch
            // of Exception in execute does not handle it.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
