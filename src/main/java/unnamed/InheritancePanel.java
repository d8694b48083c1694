package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Project view panel with the inheritance trees of the document: each element that has
 * subtypes but no supertype is a root, its subtypes are its children.
 */
public class InheritancePanel extends DiagramPanel2 {

    public InheritancePanel(EntityStore store) {
        super(store);
        showTree(new DefaultTreeModel(new DefaultMutableTreeNode(getTitle())));
    }

    public String getTitle() {
        return BasePanel.getResourceString("Inheritance");
    }

    public String getDisplayTitle() {
        return BasePanel.getResourceString("Inheritance.Tooltip");
    }

    public void fillTree(DefaultMutableTreeNode root) {
        for (Iterator i = document.entityIterator(); i.hasNext();) {
            Object entity = i.next();
            if (entity instanceof UGeneralizableElement) {
                UGeneralizableElement element = (UGeneralizableElement) entity;
                if (element.getGeneralizations().isEmpty()
                    && !element.getSpecializations().isEmpty()) {
                    root.add(createNode(element));
                }
            }
        }
    }

    private DefaultMutableTreeNode createNode(UGeneralizableElement element) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ElementPresentation(element));
        List specializations = element.getSpecializations();
        for (int i = 0; i < specializations.size(); i++) {
            UGeneralizableElement subtype =
                ((UGeneralization) specializations.get(i)).getSubtype();
            if (subtype != null) {
                node.add(createNode(subtype));
            }
        }
        return node;
    }
}
