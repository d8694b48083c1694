package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Modal dialog that picks classes from the tree its content provider gives: every element of
 * the tree is a checked row; checking a container checks everything below it, and only the
 * elements that are no containers count as chosen.
 */
public class ClassSelectionDialog extends SelectionDialog {

    /**
     * The tree of elements to choose from.
     */
    public interface ContentProvider {

        Object getRoot();

        /** Whether the element is a container of other elements. */
        boolean isSelectable(Object element);

        List getChildren(Object element);
    }

    private ContentProvider provider;

    /** The elements of the rows, depth first. */
    private List elements = new ArrayList();

    /** The number of descendants of each row. */
    private List descendantCounts = new ArrayList();

    public ClassSelectionDialog(JFrame owner, ContentProvider provider) {
        super(owner);
        this.provider = provider;
        addChildren(provider.getRoot());
        final BasePanel panel = new BasePanel() {
            public List getItems() {
                List items = new ArrayList();
                for (int i = 0; i < elements.size(); i++) {
                    if (Boolean.TRUE.equals(tableModel.getValueAt(i, 0))
                            && !ClassSelectionDialog.this.provider.isSelectable(elements.get(i))) {
                        items.add(elements.get(i));
                    }
                }
                return items;
            }
        };
        Object[][] rows = new Object[elements.size()][];
        for (int i = 0; i < rows.length; i++) {
            UModelElement element = (UModelElement) elements.get(i);
            rows[i] = new Object[] {Boolean.FALSE, element,
                SelectableListPanel.getQualifiedName(element.getNamespace())};
        }
        panel.setLayout(new BorderLayout());
        panel.columnNames = new String[] {BasePanel.CHECK_COLUMN, BasePanel.NAME_COLUMN,
            BasePanel.getResourceString("Parent")};
        panel.tableModel = new AttributeTableModel(rows, panel.columnNames);
        panel.table = new JTable(panel.tableModel);
        panel.table.getColumn(BasePanel.CHECK_COLUMN).setMaxWidth(20);
        panel.tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                if (e.getType() == TableModelEvent.UPDATE && row == e.getLastRow() && row >= 0
                        && e.getColumn() == 0) {
                    Object checked = panel.tableModel.getValueAt(row, 0);
                    int count = ((Integer) descendantCounts.get(row)).intValue();
                    for (int i = row + 1; i <= row + count; i++) {
                        if (!checked.equals(panel.tableModel.getValueAt(i, 0))) {
                            panel.tableModel.setValueAt(checked, i, 0);
                        }
                    }
                }
            }
        });
        panel.scrollPane = new JScrollPane(panel.table);
        panel.add(panel.scrollPane, BorderLayout.CENTER);
        listPanel = panel;
        JPanel content = new JPanel(new BorderLayout());
        content.add(listPanel, BorderLayout.CENTER);
        content.add(createMainPanel(), BorderLayout.SOUTH);
        getContentPane().add(content);
    }

    /**
     * Adds the children of the element, each followed by its own descendants.
     */
    private int addChildren(Object element) {
        List children = provider.getChildren(element);
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            int index = elements.size();
            elements.add(child);
            descendantCounts.add(null);
            int descendants = provider.isSelectable(child) ? addChildren(child) : 0;
            descendantCounts.set(index, new Integer(descendants));
            count += 1 + descendants;
        }
        return count;
    }

    /** The content needs the provider, so the constructor builds it. */
    public void initialize() {
    }
}
