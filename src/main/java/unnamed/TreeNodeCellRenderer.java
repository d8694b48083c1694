/*
 * Renders each project tree node as a panel holding a check box and a label, reusing the same
 * three components for every row. The label shows the node's text. When a user is logged in and
 * the node wraps a model element, the label also shows a version or unsolved marker for packages,
 * plus a modified mark in red. The check box mirrors the node's checked state and turns opaque for
 * active nodes.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeCellRenderer
    extends DefaultTreeCellRenderer {
    /**
     * This is the one check box drawn in every row, and it is public.
     */
    public JCheckBox checkBox = new JCheckBox();
    private JPanel panel = new JPanel();
    private JLabel label = new JLabel();

    /**
     * Everything is non-opaque so the tree's own background shows through. The zero gaps in the
     * FlowLayout put the label right after the check box.
     */
    public TreeNodeCellRenderer() {
        setOpaque(false);
        checkBox.setOpaque(false);
        panel.setOpaque(false);
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(checkBox);
        panel.add(label);
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        String stringValue = tree.convertValueToText(value, selected, expanded,
            leaf, row, hasFocus);

        label.setEnabled(tree.isEnabled());
        label.setText(stringValue);

        // Show version and modified indicator in tree.
        Object obj = ((DefaultMutableTreeNode)value).getUserObject();
        // Only nodes whose user object is an ElementUserObject get the suffix and color; other
        // nodes keep the plain converted text.
        if (obj != null && obj instanceof ElementUserObject) {
            UElement element = ((ElementUserObject) obj).getElement();
            if (AppContext.editorHolder.loggedIn) {
                String versionString = "";
                // Only packages carry a version suffix. An unsolved package shows the localized
                // unsolved label in brackets instead of its version number.
                if (TypeChecker.isInstanceOf(element, UPackage.class)) {
                    if(!element.isUnsolvedFlag()){
                        versionString = " [ver." + element.getVersion() + "]";
                    }else{
                        String unsolvedStr = this.localize(
                                                                    "ui.unsolved_indecator.label");
                        versionString = " [" + unsolvedStr + "]";
                    }
                }
                boolean modified = ModifyHistoryManager.getManager()
                    .isModified(element);
                // The result is the node's text plus the suffix, e.g. "Pkg [ver.3](*)" for
                // a modified package.
                String modifiedMark = modified ? "(*)" : "";
                label.setText(stringValue + versionString + modifiedMark);

                if (modified) {
                    // set red.
                    label.setForeground(Color.RED);
                } else {
                    label.setForeground(Color.BLACK);
                }
            }
        }

        // The root gets the project package icon, and every other node gets the plain package
        // icon.
        if (((DefaultMutableTreeNode) value).isRoot()) {
            label.setIcon(ProjectViewIcons.getProjectPackageIcon());
        } else {
            label.setIcon(ProjectViewIcons.getPackageIcon());
        }

        // Stores the selection in the field inherited from DefaultTreeCellRenderer, although the
        // component actually returned is the panel.
        this.selected = selected;

        // The value must be both a DefaultMutableTreeNode and a ToggleableItem, otherwise these
        // casts throw ClassCastException.
        ToggleableItem item = (ToggleableItem) value;

        if (row == 0) {
            checkBox.setVisible(true);
        } else {
            checkBox.setVisible(true);
        }

        if (item.isChecked()) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }

        if (item.isActive()) {
            checkBox.setOpaque(true);
        } else {
            checkBox.setOpaque(false);
        }

        // The panel, not this renderer, is what the tree paints for the row.
        return panel;

    }
    /**
     * Looks up the text for key in ResourceLoader's project view cache.
     */
    private static String localize(String key) {
        return ResourceLoader.getProjectViewCache().getString(key);
    }
}
