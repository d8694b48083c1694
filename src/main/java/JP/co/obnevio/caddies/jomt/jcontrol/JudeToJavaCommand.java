/*
 * Exports selected classifiers of the project model as Java source files. execute asks for an
 * output directory first, then shows a tree dialog whose content provider lists packages and
 * collected classifiers by namespace. After confirmation it checks whether any target .java file
 * already exists read-only; if one does, nothing is written and an error is reported. Otherwise
 * JavaSourceExporter writes the selection. findReadOnlyFiles relies on buildFilePath and
 * buildPackagePath to predict each classifier's file path, and exceptions are logged, not
 * rethrown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ClassSelectionDialog;
import unnamed.ComponentView;
import unnamed.ErrorReporter;
import unnamed.JavaSourceExporter;
import unnamed.JomtEntityStore;
import unnamed.ComponentHandle;
import unnamed.ModelTraversal;
import unnamed.ResourceLoader;

/**
 * モデルを JavaCode に出力するためのコマンド
 */
public class JudeToJavaCommand extends BaseCommand {

    public void execute() {

        try {

            // モデルデータベースがなければ何もしない。
            JomtEntityStore modelStore =
                AppContext.projectController.getProject().doc;

            // Without a model store only a debug line is printed; the user sees no dialog.
            if (modelStore == null) {
                ErrorReporter.debugPrint(" Displays Message ");
                return;
            }

            // ダイアログを表示するのに適当なフレームを見つけて、他のモーダルな
            // ダイアログと切り替わるようにします。
            JFrame dialogParent = null;
            ComponentHandle view =
                AppContext.currentProject.getManagementView().getMainFrame();
            // If the main frame is not a ComponentView, the dialogs get a null parent.
            if (view instanceof ComponentView) {
                dialogParent = (JFrame) ((ComponentView) view).component;
            }

            String workingDirectory = AppContext.getWorkingDirectory();
            JFileChooser saveBox = new JFileChooser(workingDirectory);
            saveBox.setFileSelectionMode(
                JFileChooser.DIRECTORIES_ONLY);
            saveBox.setApproveButtonToolTipText(
                ResourceLoader.getInstance().getString(
                    "JudeToJavaSelectDirectryTitle"));
            if (saveBox.showDialog(
                dialogParent,
                ResourceLoader.getInstance().getString(
                    "JudeToJavaSelectTitle"))
                    != JFileChooser.APPROVE_OPTION) {
                return;

            }
            // 新しい作業ディレクトリを設定
            AppContext.setWorkingDirectory(saveBox.getSelectedFile().getPath());

            JavaSourceExporter jse = new JavaSourceExporter(modelStore);
            // The classifier list is collected once and used both by the tree's content provider
            // and by the final export.
            final List list = jse.collectClassifiers();

            ClassSelectionDialog csd =
                new ClassSelectionDialog(
                    dialogParent,
                    new ClassSelectionDialog.ContentProvider() {
                        private List classifiers = list;
                        private JomtEntityStore store = modelStore;
                        // root is a private sentinel object, so it never equals any model element.
                        private Object root = new Object();

                        public Object getRoot() {
                            return root;
                        }

                        public boolean isSelectable(Object element) {
                            // Only the root and packages report as selectable; classifiers appear
                            // as children but return false here.
                            return element == root
                                || element instanceof UPackage;
                        }

                        public List getChildren(Object element) {
                            // パッケージのリストを取得して、その中の各々の
                            // 子をリストとして構築する。
                            final UNamespace toScan =
                                ((element == root)
                                    ? (UNamespace) null
                                    : (UNamespace) element);
                            final List result = new ArrayList();
                            for (Iterator eachChild = store.getElements();
                                eachChild.hasNext();
                                ) {
                                final Object each = eachChild.next();
                                // Elements that are neither collected classifiers nor packages are
                                // skipped, so no other model elements appear in the tree.
                                if ((!classifiers.contains(each)) && (!(each instanceof UPackage)))
                                    continue;
                                final UModelElement eachElem = (UModelElement) each;
                                // The namespace is compared by identity, so only direct children
                                // of the scanned namespace match.
                                if (eachElem.getNamespace() != toScan)
                                    continue;
                                result.add(each);
                            }
                            return result;
                        }
                    });
            csd.setTitle(ResourceLoader.getInstance().getString(
                "JudeToJavaSelectJavaTitle"));
            csd.setSize(550, 400);
            csd.setLocationRelativeTo(dialogParent);
            csd.setVisible(true);

            // ユーザがダイアログで選択しキャンセルなら何もしない。
            if (!csd.isConfirmed()) {
                return;
            }

            // エクスポートするクラスの一覧を取得
            final List exportTargetClasses = csd.getSelectedItems();

            // 出力フォルダの指定
            String filepath = saveBox.getSelectedFile().getPath();

            // 出力フォルダに読み取り専用のファイルが存在するかを判定する。
            // 存在する場合にはそれを列挙する。
            List lst = findReadOnlyFiles(filepath, exportTargetClasses);
            // A single read-only target stops the whole export, so none of the selected classes
            // are written.
            if (!lst.isEmpty()) {
                // JavaCodeの出力に失敗しました。
                AppLog.reportError("app", "cannotWriteExportFile");
                return;
            } else {
                jse.exportClassifiers(filepath, exportTargetClasses);
                AppLog.logEvent("app", "tellExported");
            }

        } catch (Exception ee) {
            AppLog.logException(ee);
        }
    }

    private List findReadOnlyFiles(String targedDir, List classifierList) {
        List result = new ArrayList();
        for (Iterator i = classifierList.iterator(); i.hasNext();) {
            Object item = i.next();
            // Items that are not UClassifier, such as packages, are skipped.
            if (item instanceof UClassifier) {
                String sanitizedName =
                    JavaSourceExporter.sanitizeFileName(
                        buildFilePath((UClassifier) item, targedDir));
                File javaFile = new File(sanitizedName);
                // Missing files pass; only existing files without write permission are collected.
                if (javaFile.exists() && !javaFile.canWrite()) {
                    result.add(javaFile);
                }
            }
        }
        return result;
    }

    private String buildFilePath(UClassifier classifier, String baseDir) {

        // A null classifier yields an empty path.
        if (classifier == null) {
            return "";
        }
        UNamespace owner = classifier.getNamespace();

        StringBuffer sb = new StringBuffer(baseDir);
        // Example: base "/out" and a classifier Foo in package b under package a under the project
        // model give "/out/a\b/Foo.java". A classifier directly under the project model, or not in
        // a package, gives "/out//Foo.java".
        if (!baseDir.endsWith("/")) {
            sb.append("/");
        }
        if (owner instanceof UPackage) {
            sb.append(buildPackagePath((UPackage) owner));
        }

        sb.append("/");
        sb.append(classifier.getNameString());
        sb.append(".java");
        return sb.toString();
    }

    private String buildPackagePath(UPackage pack) {
        String result = "";
        JomtEntityStore jes = AppContext.projectController.getProject().doc;
        if (jes == null) {
            return result;
        }
        // The project model itself adds no directory level, and without a model store the path
        // part is empty.
        if (pack == ModelTraversal.getProjectModel(jes)) {
            return result;
        } else {
            UPackage it = pack;
            StringBuffer sb = new StringBuffer(it.getName().getName());
            // The loop walks outward, putting each enclosing package name and a backslash in
            // front, and stops at the project model or a null namespace. Every enclosing namespace
            // is cast to UPackage.
            for (it = (UPackage) it.getNamespace(); it != null; it = (UPackage) it.getNamespace()) {
                if (it == ModelTraversal.getProjectModel(jes)) {
                    break;
                }
                sb.insert(0, '\\');
                sb.insert(0, it.getName().getName());
            }
            return sb.toString();
        }
    }
}
