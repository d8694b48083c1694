/*
 * Asks the server which model ids are locked for the current user and splits the answer into two
 * id sets for the model tree renderer. It then repaints the tree's package-like nodes on the Swing
 * event thread. execute runs on the caller's thread: it finds the tree and renderer through the
 * overview window, hands the renderer the id arrays and queues this object with invokeLater. run
 * then walks the tree collected in the shared fields, so it relies on execute having set tree
 * first. Server failures set result code 1 and are logged as warnings or bug reports according to
 * their reason code.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.DiagramTreeModel;
import unnamed.ElementCountNode;
import unnamed.EmptyNotifier;
import unnamed.ModelTree;
import unnamed.ModelTreeController;
import unnamed.PackageTreeRenderer;
import unnamed.ProjectViewEditor;
import unnamed.ServiceSession;

/***
 * <p>
 * Refreshes the lock state shown in the model tree.
 * </p>
 */
public class UpdataLockCommand extends ServerLongCommand implements Runnable {
    /**
     * Set by execute from the overview window and read later by run on the event thread; run is
     * queued only when a renderer was found, which also means tree was set.
     */
    private ModelTree tree;
    /**
     * Package, model and subsystem nodes found by collectPackageNodes; the list also serves as its
     * visited set, so a node is never added twice.
     */
    private List nodes = new ArrayList();
    public UpdataLockCommand() {
        super();

    }

    public void execute() {
        PackageTreeRenderer renderer = null;
        try {
            ProjectViewEditor view = AppContext.currentProject.getOverviewWindow();
            if(view != null) {
                tree = (ModelTree)((ModelTreeController)view.getUmlSelection()).getTree();
                renderer = (PackageTreeRenderer)tree.getCellRenderer();
            }

            // Without a logged-in user both id lists are emptied, which removes every lock mark
            // from the tree.
            if (AppContext.editorHolder != null
                && AppContext.editorHolder.currentUser != null) {
                // A null separates the two groups in the server answer. For example,
                // {"a","b",null,"c","d"} gives unsolved {"a","b"} read from the front and
                // read-only {"d","c"} read back from the end.
                String[] lockList = this.getLockedModelIds(AppContext.editorHolder.currentUser.getCurrentUser());
                String[] unsolvedList = this.toNonNullArray(lockList);
                String[] readOnlyList = this.toNonNullArrayReversed(lockList);

                if (renderer != null) {
                    renderer.setUnsolvedIds(unsolvedList);
                    renderer.setReadOnlyIds(readOnlyList);
                    // The renderer holds the new ids from here on, but the tree repaints only when
                    // run executes on the event thread.
                    SwingUtilities.invokeLater(this);
                }
            }
            else {
                if (renderer != null) {
                    renderer.setUnsolvedIds(new String[0]);
                    renderer.setReadOnlyIds(new String[0]);
                    SwingUtilities.invokeLater(this);
                }

            }
            // The finally block still calls finish after this return; the catch blocks below are
            // reached only when the lookup or server call throws.
            return;
        }
        catch (NoProjectException e) {
            // No project on the server: nothing to update
        }
        catch (DBException e) {
            // Result 1 marks the command as failed for the ServerLongCommand machinery before the
            // reason is reported.
            super.setResult(1);
            String reason = e.getFaultReason();
            // Reasons have the form "<prefix> <code>" and only the text after the first space is
            // compared. A reason with a space but another code reports a database error.
            if (reason.indexOf(" ") != -1) {
                if (reason.substring(reason.indexOf(" ") + 1,
                                     reason.length()).equals("OUT_OF_MEMORY") == true) {
                    AppLog.reportWarning("app", "ServerOutOfMemoryError");
                }
                else {
                    AppLog.reportWarning("app", "DBError");
                }
            }
            else {
                AppLog.reportWarning("app", "DBError");
            }
        }
        catch (NeedReBootException e) {
            // Uses the same prefix-and-code reason format as the database case, but reports bugs
            // instead of warnings and also recognises a missing server licence.
            super.setResult(1);
            String reason = e.getFaultReason();
            if (reason.indexOf(" ") != -1) {
                reason = reason.substring(reason.indexOf(" ") + 1,
                                          reason.length());
                if (reason.equals("OUT_OF_MEMORY") == true) {
                    AppLog.reportBug("app",
                                     "ServerNeedReBootOutOfMemoryError");
                }
                else if (reason.equals("NO_LICENCE") == true) {
                    AppLog.reportBug("app",
                                     "noServerLicense");
                }
                else
                    AppLog.reportBug("app", "NeedReBoot");
            }
            else
                AppLog.reportBug("app", "NeedReBoot");
        }
        catch (RemoteException e) {
            super.setResult(1);
            String reason = e.getMessage();
            if (reason.indexOf(" ") != -1) {
                reason = reason.substring(reason.indexOf(" ") + 1,
                                          reason.length());
                // A lost session logs the client out: user and project are cleared, the management
                // view shows the server as disconnected, the session is dropped and loggedIn
                // becomes false.
                if (reason.equals("NO_SESSION")) {
                    AppLog.reportWarning("app", "can'tConnect");
                    AppContext.editorHolder.currentUser.setCurrentUser(null);
                    AppContext.editorHolder.currentUser.setCurrentProject(null);
                    AppContext.currentProject.getManagementView().setServerStatus(
                            false, "", "", "", false);
                    AppContext.editorHolder.setSession((ServiceSession) null);

                    AppContext.editorHolder.loggedIn = false;
                }
                else
                    AppLog.reportWarning("app", "FailToConnect");
            }
            else {
                AppLog.reportWarning("app", "FailToConnect");
            }
        }
        finally{
            // Runs on success and on every handled failure, including the no-project case that
            // reports nothing.
            super.finish();
        }
    }

    /**
     * Executed on the event thread through invokeLater; each collected node is marked changed so
     * the renderer draws it again with the new id sets.
     */
    public void run() {
        DiagramTreeModel treeModel = (DiagramTreeModel) tree.getModel();
        collectPackageNodes((ElementCountNode) treeModel.getRoot());
        for (int i = 0; i < nodes.size(); i++) {
            treeModel.nodeChanged((TreeNode) nodes.get(i));
        }
    }

    /**
     * Collects the package, model and subsystem nodes below the given node.
     *
     * @param current ElementCountNode
     */
    private void collectPackageNodes(ElementCountNode current) {
        // Returns at once for a node already collected, which keeps repeated runs from adding it
        // twice.
        if (nodes.contains(current)) {
            return;
        }
        // Only package, model and subsystem nodes are collected and descended into; a node with
        // any other topic ends the walk on that branch, so nodes below it are not visited.
        if (current.getTopicName().equals("package") ||
            current.getTopicName().equals("model") ||
            current.getTopicName().equals("subsystem")) {
            nodes.add(current);
            int count = current.getChildCount();
            for (int i = 0; i < count; i++) {
                collectPackageNodes((ElementCountNode) current.getChildAt(
                        i));
            }
        }
    }

    /**
     * Returns the ids from the start of the array up to the first null.
     *
     * @param ids String[]
     * @return String[]
     */
    private String[] toNonNullArray(String[] ids) {
        List list = new ArrayList();
        // Copies from index 0 in order and stops at the first null; the loop has no length check
        // and relies on a null being present.
        for (int i = 0; ids[i] != null; i++) {
            list.add(ids[i]);
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Returns the ids from the end of the array back to the last null.
     */
    private String[] toNonNullArrayReversed(String[] ids) {
        List list = new ArrayList();
        // Walks back from the last element to the nearest null, so the ids come out in reverse
        // order.
        for (int i = ids.length-1; ids[i] != null; i--) {
            list.add(ids[i]);
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
    /**
     * Fetches all locked model ids from the server.
     *
     * @param userName String
     * @return String[]
     */
    private String[] getLockedModelIds(String userName) throws NoProjectException, DBException, NeedReBootException, RemoteException{
        String[] idList = new String[1];
        EmptyNotifier.notifyInfo(
                "[client]getAllLockedModelId()");
        // The one-element placeholder is replaced by the server's answer; the two notifier calls
        // bracket the remote request.
        idList = AppContext.editorHolder.currentUser.getAllLockedModelIds(userName);
        EmptyNotifier.notifyWarning(
                "[client]getAllLockedModelId()");
        return idList;
    }
}
