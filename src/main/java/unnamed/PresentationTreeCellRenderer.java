/*
 * Renders presentation tree rows. The text comes from the tree, and the icon is chosen in stages
 * where each later step overrides the earlier ones. A hyperlink marker is set on statusLabel, and
 * the inherited panel is returned instead of this label.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.awt.Component;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class PresentationTreeCellRenderer
    extends PackageTreeRenderer
{
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        String stringValue = tree.convertValueToText(value, isSelected,
            expanded, leaf, row, hasFocus);
        // The renderer is reused for every row, so the hyperlink marker from the previous row is
        // cleared first.
        statusLabel.setIcon(null);

        setEnabled(tree.isEnabled());
        setText(stringValue);
        if (isSelected)
        {
            setForeground(getTextSelectionColor());
        }
        else
        {
            setForeground(getTextNonSelectionColor());
        }

        setIcon(ProjectViewIcons.getClassIcon());
        // Icon precedence from here on: leaf, open or closed; then the ".." and "Relation" texts;
        // then the icon for the element or presentation; and last the project icon for the root.
        if (leaf)
        {
            setIcon(getLeafIcon());
        }
        else if (expanded)
        {
            setIcon(getOpenIcon());
        }
        else
        {
            setIcon(getClosedIcon());
        }

        if (stringValue != null)
        {
            // A ".." entry shows the closed-folder icon even when it is a leaf.
            if (stringValue.equals(".."))
            {
                setIcon(getClosedIcon());
            }
            if (stringValue.equals("Relation"))
            {
                setIcon(ProjectViewIcons.getRelationIcon());
            }
        }

        if (value instanceof DefaultMutableTreeNode)
        {
            // If this is a tree node then get its user object
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObject = treeNode.getUserObject();
            // Check for an ElementUserObject userObject
            if (userObject != null && userObject instanceof ElementUserObject)
            {
                // Cast to an ElementUserObject
                ElementUserObject ep = (ElementUserObject) userObject;
                // Get the model element
                UElement uml = ep.getElement();
                List hyperlinks;
                // With no model element, the icon comes from the presentation's type, and
                // hyperlinks are looked up on the presentation instead of an element.
                if (uml == null)
                {
                    IUPresentation presentation = ep.getPresentation();
                    if (presentation instanceof IMMTopicPresentation)
                    {
                        setIcon(ProjectViewIcons.getMMTopicIcon());
                    }
                    else if (presentation instanceof IObjectPresentation)
                    {
                        // Needs a non-null diagram. An object in a diagram of type "Collaboration
                        // Diagram" gets the object icon; in any other diagram it gets the
                        // classifier role icon.
                        if (presentation.getDiagram().getDiagramType().equals(
                            "Collaboration Diagram"))
                        {
                            setIcon(ProjectViewIcons.getObjectIcon());
                        }
                        else
                        {
                            setIcon(ProjectViewIcons.getClassifierRoleIcon());
                        }
                    }
                    else
                    {
                        setIcon(
                            ProjectViewIcons.getIcon(presentation.getModel()));
                    }
                    hyperlinks = HyperlinkUtil.getHyperlinks(presentation);
                }
                else
                {
                    setIcon(
                        ProjectViewIcons.getIcon(uml));
                    hyperlinks = HyperlinkUtil.getHyperlinks(uml);
                }
                // Both branches assign hyperlinks, and the list must be non-null; the marker shows
                // only when it has at least one entry.
                if (!hyperlinks.isEmpty())
                {
                    statusLabel.setIcon(
                        ProjectViewIcons.getHyperlinkIcon());
                }
            }
            // The root's icon wins over every earlier choice, whatever its user object is.
            if (treeNode.isRoot())
            {
                setIcon(ProjectViewIcons.getProjectPackageIcon());
            }
        }
        // The stored selection state and the layout of panel are set after all the icons, and
        // panel is what the tree paints.
        selected = isSelected;
        panel.doLayout();
        return panel;
    }
}
