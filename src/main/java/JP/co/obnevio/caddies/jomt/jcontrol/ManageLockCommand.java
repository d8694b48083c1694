/*
 * Opens the lock management dialog for the current project, starting at the package chosen in the
 * overview tree, and queues a lock update command when the dialog reports result 1. Without a
 * logged-in user it only warns, and without a project or document it returns quietly. The busy
 * flag is cleared before the dialog is shown and raised again only for the follow-up update. The
 * finish call in the finally block runs on every path.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EditEvent;
import unnamed.ElementTreePanel;
import unnamed.ElementUserObject;
import unnamed.EnterpriseModelRepository;
import unnamed.EntityStore;
import unnamed.FrameTitleHolder;
import unnamed.JTreeView;
import unnamed.LockDialog;
import unnamed.ProjectViewEditor;

public class ManageLockCommand extends ServerLongCommand {
    public void execute() {
        try {
            if (AppContext.serverContext.currentUser == null) {
                super.setBusy(false);

                AppLog.reportWarning("app", "noLogin");  //$NON-NLS-1$

                return;
            }

            Project project = AppContext.projectAccessor.getCurrentProject();
            if(project == null) return;
            EntityStore doc = project.doc;
            if (doc == null) {
                return;
            }
            UPackage currentPackage = null;


            ProjectViewEditor tree = AppContext.viewManager.getOverviewWindow();

            // Any active panel other than an element tree makes the dialog start at the model
            // stored under the "ProjectModel" entry.
            if (!(tree.getActivePanel() instanceof ElementTreePanel)) {
                // OP or 空
                currentPackage = (UModel)doc.getEntry("ProjectModel");
            }

            ElementTreePanel diagramPanel = (tree.getActivePanel() instanceof ElementTreePanel) ? (ElementTreePanel)tree.getActivePanel() : null;
            if (null != diagramPanel) {
                JTreeView treeView = (JTreeView)diagramPanel.getTreeController();
                JTree jTree = (JTree) treeView.getTree();

                // Only the first selected path is used; with no selection, currentPackage stays
                // null.
                TreePath[] paths = jTree.getSelectionPaths();

                // 選択が終了に関しては、ノード・プレゼンテーション・Umlエレメントの順に取り出す。
                if((paths != null) && (paths.length > 0)) {
                    TreePath currentPath = paths[0];
                    Object tempObject = currentPath.getLastPathComponent();
                    // A selection whose last component is not a DefaultMutableTreeNode ends the
                    // command without showing the dialog.
                    if (tempObject instanceof DefaultMutableTreeNode) {
                        DefaultMutableTreeNode selectionNode = (DefaultMutableTreeNode) tempObject;


                        Object obj = selectionNode.getUserObject();
                        if (obj instanceof ElementUserObject) {
                            ElementUserObject presentation = (ElementUserObject)obj;
                            UElement element = presentation.getElement();

                            // A selected element that is not a package leaves currentPackage null
                            // rather than falling back to an enclosing package.
                            if(element instanceof UPackage) {
                                currentPackage = (UPackage)element;
                            }
                        }
                    } else {
                        // ここ「は」ない
                        return;
                    }
                }
            }

            // Fixed 600 by 400 size, centred on the main frame, which also owns the dialog.
            Dimension dimension = new Dimension(600, 400);
            JFrame owner = (JFrame) ((FrameTitleHolder) AppContext.currentProject.getManagementView().getMainFrame()).getFrame();
            EnterpriseModelRepository repo = new EnterpriseModelRepository(doc);
            LockDialog dialog = new LockDialog(owner, repo, currentPackage);
            dialog.setSize(dimension);
            dialog.setLocationRelativeTo(owner);
            super.setBusy(false);
            dialog.setVisible(true);
            // getResult is read as soon as setVisible returns; only 1 leads to the lock update,
            // and any other result ends the command.
            if (dialog.getResult() == 1) {
                super.setBusy(true);

                // 変更ロックの更新をスケジュール
                scheduleLockUpdate();
            }
        } catch (Throwable e) {
            super.setBusy(false);

            AppLog.logException(e);

            return;
        } finally {
            super.finish();
        }
    }

    private void scheduleLockUpdate() {
        executeCommand(new UpdataLockCommand(), EditEvent.THREAD_ANOTHER);
    }
}
