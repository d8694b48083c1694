package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Modal dialog that picks a model element or a presentation of the current project from a tree;
 * getSelectedObjectId gives the id of the chosen one.
 */
public class ModelChooserDialog extends JDialog implements ActionListener {

    private JTree tree;

    private String selectedId = null;

    /**
     * @param elementRenderer renders the nodes of model elements
     * @param model the tree, filled here from the current project
     * @param presentationRenderer renders the nodes of presentations
     */
    public ModelChooserDialog(JFrame owner, final TreeCellRenderer elementRenderer,
            DiagramTreeVisitor model, final TreeCellRenderer presentationRenderer, String title) {
        super(owner, title, true);
        model.onDocumentOpened(AppContext.projectController.getCurrentProject().doc);
        tree = new JTree(model);
        tree.setCellRenderer(new TreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree aTree, Object value,
                    boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
                TreeCellRenderer renderer = presentationOf(value) != null
                    ? presentationRenderer : elementRenderer;
                return renderer.getTreeCellRendererComponent(aTree, value, selected, expanded,
                    leaf, row, focus);
            }
        });
        JButton ok = new JButton("OK");
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(ModelTabbedPane.localize("Cancel"));
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(400, 500);
        setLocationRelativeTo(owner);
    }

    /**
     * The root node of the current project's model.
     */
    public static TreeNode getProjectModel() {
        return new DiagramNode(new ElementUserObject(ModelTraversal.getProjectModel(
            AppContext.projectController.getCurrentProject().doc)));
    }

    private static ElementUserObject presentationOf(Object node) {
        Object userObject = node instanceof DefaultMutableTreeNode
            ? ((DefaultMutableTreeNode) node).getUserObject() : null;
        return userObject instanceof ElementUserObject
            && ((ElementUserObject) userObject).getPresentation() != null
            ? (ElementUserObject) userObject : null;
    }

    /**
     * OK takes the selected node: its presentation when it has one, otherwise its element.
     */
    public void actionPerformed(ActionEvent e) {
        if ("OK".equals(e.getActionCommand()) && tree.getSelectionPath() != null) {
            Object node = tree.getSelectionPath().getLastPathComponent();
            ElementUserObject presentation = presentationOf(node);
            if (presentation != null) {
                selectedId = presentation.getPresentation().getId();
            } else if (((DefaultMutableTreeNode) node).getUserObject() instanceof ElementUserObject) {
                UElement element =
                    ((ElementUserObject) ((DefaultMutableTreeNode) node).getUserObject()).getElement();
                selectedId = element == null ? null : element.getId();
            }
        }
        setVisible(false);
    }

    /**
     * The id of the chosen element or presentation, or null when none was chosen.
     */
    public String getSelectedObjectId() {
        return selectedId;
    }
}
