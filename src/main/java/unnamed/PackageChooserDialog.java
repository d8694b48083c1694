/*
 * Builds a modal package picker in its constructor. It walks every entity of the current project's
 * store and keeps each package except the project's root model. Each such package becomes a table
 * row of a check flag, the package, its parent's qualified name and, when asked, its definition.
 * The rows fill an AttributeTableModel shown in a BasePanel, which becomes listPanel above the
 * main button panel.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Modal dialog that picks packages of the current project from a checked list; the definition of
 * each package is shown too when descriptions are exported.
 */
public class PackageChooserDialog extends SelectionDialog {

    /**
     * @param selected the packages checked at first, or null
     * @param withDescription whether the definitions are shown
     */
    public PackageChooserDialog(JFrame owner, List selected, boolean withDescription) {
        super(owner);
        BasePanel panel = new BasePanel(false);
        panel.setLayout(new BorderLayout());
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        UModelElement root = ModelTraversal.getProjectModel(doc);
        List rows = new ArrayList();
        for (Iterator i = doc.entityIterator(); i.hasNext();) {
            Object entity = i.next();
            // The root model is left out, so only the packages under it can be picked.
            if (entity instanceof UPackage && entity != root) {
                UPackage pkg = (UPackage) entity;
                List row = new ArrayList();
                // A package starts checked only if it is in the selected list; a null list leaves
                // every row unchecked.
                row.add(Boolean.valueOf(selected != null && selected.contains(pkg)));
                row.add(pkg);
                row.add(SelectableListPanel.getQualifiedName(pkg.getNamespace()));
                if (withDescription) {
                    row.add(new SimpleModelElement(doc, pkg).getDefinition());
                }
                rows.add(row.toArray());
            }
        }
        // The header must match the row width: four columns with definitions, three without.
        panel.columnNames = withDescription
            ? new String[] {BasePanel.CHECK_COLUMN, BasePanel.NAME_COLUMN,
                BasePanel.getResourceString("Parent"), BasePanel.getResourceString("Definition")}
            : new String[] {BasePanel.CHECK_COLUMN, BasePanel.NAME_COLUMN,
                BasePanel.getResourceString("Parent")};
        panel.tableModel = new AttributeTableModel(
            (Object[][]) rows.toArray(new Object[rows.size()][]), panel.columnNames);
        panel.table = new JTable(panel.tableModel);
        panel.table.getColumn(BasePanel.CHECK_COLUMN).setMaxWidth(20);
        // Index 1 matches where each row places the package itself.
        panel.tableModel.setNameColumnIndex(1);
        panel.table.getTableHeader().addMouseListener(panel);
        panel.scrollPane = new JScrollPane(panel.table);
        panel.add(panel.scrollPane, BorderLayout.CENTER);
        listPanel = panel;
        JPanel content = new JPanel(new BorderLayout());
        content.add(listPanel, BorderLayout.CENTER);
        content.add(createMainPanel(), BorderLayout.SOUTH);
        getContentPane().add(content);
    }

    /** The content needs the constructor's arguments, so the constructor builds it. */
    public void initialize() {
    }
}
