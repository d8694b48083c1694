/*
 * Builds the activity tab of the project view as a tree whose root carries the panel title. The
 * constructor wires a ModelTree to a new DefaultTreeModel through a ModelTreeController. fillTree
 * adds one node for each activity graph in the document's iteration order, with one child node for
 * each of its partitions.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Project view panel with the activity graphs of the document, each with its partitions.
 */
public class ActivityPanel extends ElementTreePanel {

    public ActivityPanel(EntityStore store) {
        super(store);
        ModelTree tree = new ModelTree();
        // The root node holds the resource string for "Activity", so the top of the tree shows the
        // panel title.
        DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(getTitle()));
        tree.setModel(model);
        showTree(new ModelTreeController(tree));
        setTreeModel(model);
    }

    public String getTitle() {
        return BasePanel.getResourceString("Activity");
    }

    public String getDisplayTitle() {
        return BasePanel.getResourceString("Activity.Tooltip");
    }

    public void fillTree(DefaultMutableTreeNode root) {
        for (Iterator i = document.entityIterator(); i.hasNext();) {
            Object entity = i.next();
            if (entity instanceof UActivityGraph) {
                DefaultMutableTreeNode node =
                    new DefaultMutableTreeNode(new ElementUserObject((UModelElement) entity));
                List partitions = ((UActivityGraph) entity).getPartitions();
                // Partitions keep their list order under the graph's node, and a graph with none
                // becomes a leaf.
                for (int j = 0; j < partitions.size(); j++) {
                    node.add(new DefaultMutableTreeNode(
                        new ElementUserObject((UModelElement) partitions.get(j))));
                }
                root.add(node);
            }
        }
    }
}
