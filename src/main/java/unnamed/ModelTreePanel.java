/*
 * ModelTreePanel shows a tree of package paths inside a dialog, built from "::"-separated strings
 * whose first segment is dropped under a root titled with the project. After building, it selects
 * the row whose path matches the model name from the supplied file store and marks locked packages
 * with a blue or red lock icon. The nested renderer gets its two lock lists from the logged-in
 * user or administrator before display. Each later selection change is turned back into a "::"
 * path and passed to the owning dialog's selectModel.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ModelTreePanel
    extends JPanel
    implements TreeSelectionListener {

    private JTree tree;
    private List items;
    private DiagramNode rootNode;
    private JDialog owner;

    /**
     * コンストラクタ
     * @param       String rootTitle : ツリーのタイトル
     * @param       String[] values : ツリーの値配列
     * @return      なし
     * @throws
     */
    public ModelTreePanel(String rootTitle, String[] values, JDialog dialog, Object fileStore) {
        super();

        this.owner = dialog;

        // The root must exist and items must be filled before buildTree, because addPaths attaches
        // every path below rootNode.
        rootNode = createRootNode(rootTitle);
        fillItems(values);
        buildTree(nameOf(rootTitle, fileStore));
    }
    /**
     * Only a ModelInfo supplies a name. Any other store gives an empty path, which matches no row,
     * so row 0 is selected.
     */
    private String nameOf(String projectName, Object fileStore) {
        if (fileStore instanceof ModelInfo) {
            return ((ModelInfo)fileStore).getName();
        } else {
            return "";
        }
    }
    /**
     * ツリーの値配列をリストにセットする
     * @param       String[] values
     * @return      なし
     * @throws
     */
    private void fillItems(String[] values) {
        // The array is copied in order into a new list. An empty array yields a tree with only the
        // root.
        items = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            items.add(i, values[i]);
        }
    }

    /**
     * ツリーを作成する
     * @param       String selectedPath : 選択するパス
     * @return      なし
     * @throws
     */
    private void buildTree(String selectedPath) {

        // The count of newly created nodes also serves as the number of leading rows to expand
        // below.
        int numTopics = addPaths(rootNode, items);

        tree = new JTree(rootNode);
        LockTreeCellRenderer renderer = new LockTreeCellRenderer();
        tree.setCellRenderer(renderer);
        // The lock lists are loaded once here. Lock changes made after the panel is built are not
        // reflected in the icons.
        populateRendererLists(renderer);

        // Rows are expanded from the top down, so rows revealed by earlier expansions are expanded
        // in turn until the count is reached.
        for (int i = 0; i < (numTopics); i++) {
            tree.expandRow(i);
        }

        TreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setSelectionModel(selectionModel);

        // 選択されたノード時は選択された状態にする
        int selectRow = 0;
        // The first row whose joined path equals selectedPath wins. If none matches, selectRow
        // stays 0 and the root is selected.
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath path = tree.getPathForRow(i);
            String pathString = pathToString(path);
            if (pathString.equals(selectedPath)) {
                selectRow = i;
                break;
            }
        }
        tree.setSelectionRow(selectRow);
        // ツリーの選択で、選択パスを更新する
        this.tree.addTreeSelectionListener(this);
        this.setLayout(new BorderLayout());
        add(this.tree, BorderLayout.CENTER);
    }
    /**
     * ロック状態を表示するツリー
     *
     * <p>
     */
    private class LockTreeCellRenderer
        extends DefaultTreeCellRenderer {
        /**
         * The panel holds this renderer label followed by a second label for the lock icon.
         * Returning the panel lets both icons show in one cell.
         */
        private JPanel panel;
        private JLabel label = new JLabel();
        private List otherLocks = new ArrayList(0);
        private List ownLocks = new ArrayList(0);
        public LockTreeCellRenderer() {
            FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
            panel = new JPanel(layout);
            panel.setOpaque(false);
            this.setOpaque(false);
            label.setOpaque(false);
            panel.add(this);
            panel.add(label);
        }
        public Component getTreeCellRendererComponent(
            JTree ttree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

            // Text comes from the tree's own conversion of the node, so the root shows its title
            // with any ".jude" suffix removed.
            String stringValue = ttree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
            this.setEnabled(ttree.isEnabled());
            this.setText(stringValue);
            if (sel) {
                this.setForeground(this.getTextSelectionColor());
            }
            else {
                this.setForeground(this.getTextNonSelectionColor());
            }
            // The same renderer paints every cell, so the lock icon from the previous cell must be
            // cleared first.
            label.setIcon(null);

            if (value instanceof DefaultMutableTreeNode) {
                if (((DefaultMutableTreeNode)(value)).isRoot()) {
                    this.setIcon(ProjectViewIcons.getProjectPackageIcon());
                } else {
                    this.setIcon(ProjectViewIcons.getPackageIcon());
                }
                // Nodes not of class DiagramNode get no lock icon. The Class object is looked up once and
                // cached in faClass.
                if (!TypeChecker.isInstanceOf(value, faClass == null ? (faClass = classForName("unnamed.DiagramNode")) : faClass)) {
                    this.selected = sel;
                    panel.doLayout();
                    return panel;
                }
                String path = pathOf((DiagramNode)value);
                // Own locks are checked first, so a path in both lists shows the blue icon.
                if (containsPath(path, ownLocks)) {
                    label.setIcon(ProjectViewIcons.getLockBlueIcon());
                    label.setEnabled(ttree.isEnabled());
                } else if (containsPath(path, otherLocks)) {
                    label.setIcon(ProjectViewIcons.getLockRedIcon());
                    label.setEnabled(ttree.isEnabled());
                }
            }
            this.selected = sel;

            panel.doLayout();
            return panel;
        }
        private String pathOf(DiagramNode value) {
            // For example, leaf "b" under "a" under root "Proj" gives "Proj::a::b". Each parent's
            // user object is inserted in front.
            StringBuffer buffer = new StringBuffer((String)value.getUserObject());
            DiagramNode parent = (DiagramNode)value.getParent();
            while (parent != null) {
                buffer.insert(0, "::");
                buffer.insert(0, parent.getUserObject());
                parent = (DiagramNode)parent.getParent();
            }
            return buffer.toString();
        }
        private UPackage findPackage(String path) {
            UPackage model = null;
            // A package is looked up in the current project's entity root only for a logged-in
            // user. In every other case the result is null.
            if(AppContext.editorHolder.currentUser != null)
                model = ModelTraversal.findPackageByPath(AppContext.projectController.getCurrentProject().doc.getEntityRoot(), path);
            else if(AppContext.editorHolder.currentAdmin != null) ;
            return model;
        }
        private boolean containsPath(String path, List list) {
            // For a user, the lists hold package ids and the path is turned into a package id
            // first. For an administrator, the lists hold model names and the raw path is
            // compared. With neither logged in, no lock is shown.
            if (AppContext.editorHolder.currentUser != null)
                return list.contains(findPackage(path).getId());
            else if (AppContext.editorHolder.currentAdmin != null)
                return list.contains(path);
            else
                return false;
        }
        public void setOtherLocks(List locks) {
            otherLocks = locks;
        }
        public void setOwnLocks(List locks) {
            ownLocks = locks;
        }
    }
    private void populateRendererLists(LockTreeCellRenderer renderer) {
        List ownLocks = new ArrayList();
        List otherLocks = new ArrayList();
        if (AppContext.editorHolder.currentUser != null) {
            String[] lockedModels =
                this.loadPackageNames(AppContext.editorHolder.currentUser.getCurrentUser());
            otherLocks = this.toList(lockedModels);
            ownLocks = this.toReversedList(lockedModels);
        } else if (AppContext.editorHolder.currentAdmin != null) {
            String project = (String)rootNode.getUserObject();
            // The administrator's getProjectName result serves as the id compared with each lock's
            // owner.
            String uid = AppContext.editorHolder.currentAdmin.getProjectName();
            ModelInfo[] modelInfos = loadModelInfos(project);
            // 読み込みに失敗した場合はロック表示なし
            if (modelInfos != null) {
                for (int i = 0; i < modelInfos.length; i++) {
                    LockInfo lockInfo = modelInfos[i].getLockInfo();
                    if (lockInfo != null) {
                        // Each locked model lands in exactly one list, depending on whether its
                        // lock's user id equals uid. Unlocked models appear in neither.
                        if (lockInfo.getUserId().equals(uid)) {
                            ownLocks.add(modelInfos[i].getName());
                        } else {
                            otherLocks.add(modelInfos[i].getName());
                        }
                    }
                }
            }
        }
        renderer.setOtherLocks(otherLocks);
        renderer.setOwnLocks(ownLocks);
    }
    private ModelInfo[] loadModelInfos(String projectName) {
        try {
            // Any of the four checked failures is swallowed and null is returned, which the caller
            // treats as showing no locks.
            ProjectInfo projectInfo = AppContext.editorHolder.currentAdmin.fetchProject(projectName);
            ProjectLockService service = new ProjectLockService(projectInfo);
            return service.getModelInfos();
        } catch (NoProjectException e) {
        } catch (DBException e) {
        } catch (NeedReBootException e) {
        } catch (RemoteException e) {
        }
        return null;
    }
    private String[] loadPackageNames(String userName) {
        try {
            // As in loadModelInfos, a failure gives null, and toList and toReversedList then
            // return empty lists.
            return AppContext.editorHolder.currentUser.getAllLockedModelIds(userName);
        } catch (NoProjectException e) {
        } catch (DBException e) {
        } catch (NeedReBootException e) {
        } catch (RemoteException e) {
        }
        return null;
    }
    private List toList(String[] array) {
        List results = new ArrayList();
        if (array != null) {
            // Elements are copied from index 0 forward, stopping at the first null entry.
            for (int i = 0; array[i] != null; i++) {
                results.add(array[i]);
            }
        }
        return results;
    }
    private List toReversedList(String[] array) {
        List results = new ArrayList();
        if (array != null) {
            // Elements are copied from the last index backwards, stopping at the first null entry.
            for (int i = array.length - 1; array[i] != null; i--) {
                results.add(array[i]);
            }
        }
        return results;
    }

    /**
     * ルートノートを生成する
     * @param       String rootTitle : ルートノードに設定するタイトル
     * @return      generated root node
     * @throws
     */
    private DiagramNode createRootNode(String rootTitle) {
        // The suffix check ignores case, so "Model.JUDE" becomes "Model". The same method also
        // builds each path segment's node.
        if (rootTitle.toLowerCase().endsWith(".jude")) {
            rootTitle = rootTitle.substring(0, rootTitle.toLowerCase().lastIndexOf(".jude"));
        }
        DiagramNode node = new DiagramNode(rootTitle);
        node.setTopicName("package");
        return node;
    }

    /**
     * 追加処理
     * @param       DiagramNode root
     * @param       List values
     * @return      int added size
     * @throws
     */
    private int addPaths(DiagramNode root, List values) {
        // For example, "Proj::a::b" and "Proj::a::c" add a, b and c once each and return 3. The
        // shared "a" is found again rather than duplicated.
        List nodes = new ArrayList();
        int nodesAdded = 0;
        for (int i = 0; i < values.size(); i++) {
            DiagramNode parent = root;
            List path = splitPath((String)values.get(i));
            for (int j = 0; j < path.size(); j++) {
                DiagramNode node = createRootNode((String)path.get(j));
                if (!hasChild(parent, node)) {
                    parent.add(node);
                    nodesAdded++;
                }
                // The child is looked up again because a matching node may already exist, and the
                // next segment must hang under that node.
                parent = findChild(parent, node);
            }
        }
        return nodesAdded;
    }

    /**
     * 子設定をチェックし、True or Falseを返す
     * @param       DiagramNode parent
     * @param       DiagramNode child
     * @return      True or False
     * @throws
     */
    private boolean hasChild(DiagramNode parent, DiagramNode child) {
        // Children match by string equality of their user objects, so two segments are the same
        // node only if their names are equal.
        Enumeration childList = parent.children();
        while (childList.hasMoreElements()) {
            DiagramNode next = (DiagramNode)childList.nextElement();
            String name = (String)next.getUserObject();
            if (name.equals((String)child.getUserObject())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 子の有無に応じた位置を検出する
     * @param       DiagramNode parent
     * @param       DiagramNode child
     * @return      parent node
     * @throws
     */
    private DiagramNode findChild(DiagramNode parent, DiagramNode child) {
        // When no child matches, the last child examined is returned. addPaths always adds the
        // child before calling this, so it finds a match there.
        DiagramNode foundNode = null;
        Enumeration childList = parent.children();
        while (childList.hasMoreElements()) {
            foundNode = (DiagramNode)childList.nextElement();
            String name = (String)foundNode.getUserObject();
            if (name.equals((String)child.getUserObject())) {
                return foundNode;
            }
        }
        return foundNode;
    }

    /**
     * パスリストを返す
     * @param       String path
     * @return      path list
     * @throws
     */
    private List splitPath(String path) {
        List elements = new ArrayList();
        // FIXME!!! これを外部化
        StringTokenizer tokens = new StringTokenizer(path, "::");
        // StringTokenizer treats each ':' as a delimiter and skips empty tokens, so "Proj::a::b"
        // yields Proj, a, b. Dropping the first token leaves [a, b].
        tokens.nextToken();
        while (tokens.hasMoreTokens()) {
            elements.add(tokens.nextToken());
        }
        return elements;
    }

    /**
     * パスからツリーのword文字を抜き取る
     * @param       String path
     * @return  文字列
     * @throws
     */
    private String pathToString(TreePath treePath) {
        TreePath path = treePath;
        // Components are joined root-first with "::", for example "Proj::a::b", matching the form
        // produced by pathOf.
        String result = path.getLastPathComponent().toString();
        while (path.getParentPath() != null) {
            path = path.getParentPath();
            result = path.getLastPathComponent().toString() + "::" + result;
        }
        return result;
    }

    /**
     * ツリーの値が変更された時に発生イベント
     * @param       TreeSelectionEvent e
     * @return      なし
     * @throws
     */
    public void valueChanged(TreeSelectionEvent e) {
        String path = pathToString(e.getPath());
        // Only the two known dialog types receive the selected path. Any other owner ignores the
        // selection.
        if (owner instanceof EditPermissionDialog) {
            ((EditPermissionDialog)owner).selectModel(path);
        } else if (owner instanceof ModelTreeDialog) {
            ((ModelTreeDialog)owner).selectModel(path);
        }
    }

        /**
         * faClass caches the DiagramNode Class for the renderer. It is looked up on first use and
         * reused afterwards.
         */
        public static Class faClass = null;
        public static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ex) {
                // A missing class is rethrown as NoClassDefFoundError carrying the original
                // message.
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
    
}
