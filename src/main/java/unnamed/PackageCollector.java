/*
 * Tree model that refreshes a node for each package reached from a starting element, walking down
 * through packages only.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;

import javax.swing.tree.TreeNode;

public class PackageCollector extends DiagramTreeModel {
    public PackageCollector(TreeNode tn) { super(tn); }

    /** Adds every package below the given element, except the project model itself. */
    public void addElementTree(UModelElement ume) {
        // The open project model is compared by reference; it gets no node of its own, but its
        // owned packages are still walked.
        if ((ume instanceof UPackage) && ume != ProjectModelHolder.getOpenProjectModel()) {
            refreshElementNode(ume);
        }
        // Only package children are descended into, so a non-package namespace is searched only
        // when it is the starting element.
        if (ume instanceof UNamespace) { 
            List alist = ((UNamespace) ume).getAllOwnedElements();
            for (int i = 0; i < alist.size(); i++) {
                Object o = alist.get(i);
                if (o instanceof UPackage)
                    addElementTree((UPackage) o);
            }
        }
    }
}
