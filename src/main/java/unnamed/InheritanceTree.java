package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of the inheritance view. It is written from begin to end: each element is added under
 * the element last written one level above the depth set before it, depth 0 being the top.
 */
public class InheritanceTree extends ModelTree {

    private DefaultMutableTreeNode root;

    /** The node last written at each depth, the root standing above depth 0. */
    private List path = new ArrayList();

    private int depth;

    public void begin() {
        root = new DefaultMutableTreeNode();
        path.clear();
        path.add(root);
        depth = 0;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void write(UGeneralizableElement element) {
        int parent = Math.min(depth, path.size() - 1);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ElementUserObject(element));
        ((DefaultMutableTreeNode) path.get(parent)).add(node);
        while (path.size() > parent + 1) {
            path.remove(path.size() - 1);
        }
        path.add(node);
    }

    /**
     * Shows the tree written since begin.
     */
    public void end() {
        setModel(new DefaultTreeModel(root));
        setRootVisible(false);
        setShowsRootHandles(true);
    }
}
