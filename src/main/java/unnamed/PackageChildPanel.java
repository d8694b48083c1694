/*
 * Shows a table of everything a namespace owns, with the name and kind of each, as a read-only
 * list. buildContents creates the table model and refreshContents refills it from modelElement, so
 * buildContents must run before refreshContents.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Property tab listing the elements a package owns, with their kinds; it is only shown.
 */
public class PackageChildPanel extends AbstractModelElementPanel {

    private DefaultTableModel tableModel;

    public void buildContents() {
        tableModel = new DefaultTableModel(new Object[] {getLocalizedString("Name"),
            getLocalizedString("Type")}, 0) {
            // Returning false for every cell keeps the table read-only.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
    }

    public void refreshContents() {
        ensureInitialized();
        List children = ((UNamespace) modelElement).getAllOwnedElements();
        // The old rows are cleared first, so a repeated refresh replaces the rows instead of
        // adding duplicates.
        tableModel.setRowCount(0);
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            tableModel.addRow(new Object[] {child, ModelTypeNames.describeType(child, false)});
        }
    }

    /**
     * A new empty list on each call; this panel offers no items.
     */
    public List getItems() {
        return new ArrayList();
    }

    public String getTitle() {
        return getLocalizedString("Child");
    }
}
