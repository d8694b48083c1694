/*
 * Takes the default cell from DefaultTreeCellRenderer, then replaces the text only for a
 * DefaultMutableTreeNode that holds an ElementUserObject whose element is a UModelElement.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer of model elements that shows an element's alias after its name, as
 * "name (alias)".
 */
public class TreeNodeAliasRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Called first so that the icons, colours and selection state are set; the text set below
        // then overrides the default label.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object userObject = value instanceof DefaultMutableTreeNode
            ? ((DefaultMutableTreeNode) value).getUserObject() : null;
        UElement element = userObject instanceof ElementUserObject
            ? ((ElementUserObject) userObject).getElement() : null;
        if (element instanceof UModelElement) {
            String text = ((UModelElement) element).getNameString();
            UTaggedValue alias = SimpleModelElement.getTaggedValue((UModelElement) element, "alias");
            // An alias with a null value or an empty body is ignored. For example, the name Order
            // with the alias body Ord gives "Order (Ord)".
            if (alias != null && alias.getValue() != null
                    && alias.getValue().getBody().length() > 0) {
                text = text + " (" + alias.getValue().getBody() + ")";
            }
            setText(text);
        }
        return this;
    }
}
