/*
 * Gives as items the node at the end of each selected path in the JTree that the view wraps.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Controller whose items are the nodes selected in the tree of its view.
 */
public class SelectedTreeNodesProvider extends DefaultFigureListener implements ItemArrayProvider {

    public Object[] getItems() {
        // Any view that is not a ComponentView holding a JTree has no items.
        if (!(view instanceof ComponentView)
            || !(((ComponentView) view).getComponent() instanceof JTree)) {
            return new Object[0];
        }
        TreePath[] paths = ((JTree) ((ComponentView) view).getComponent()).getSelectionPaths();
        // JTree returns null, not an empty array, when nothing is selected, so both cases give an
        // empty result.
        if (paths == null) {
            return new Object[0];
        }
        Object[] nodes = new Object[paths.length];
        for (int i = 0; i < paths.length; i++) {
            nodes[i] = paths[i].getLastPathComponent();
        }
        return nodes;
    }
}
