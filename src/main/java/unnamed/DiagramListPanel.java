package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The list of the diagrams of the current project, one row each with its name and its type. The
 * list of the project view selects one row at a time; the list of a selection dialog has a check
 * column "C", and its items are the diagrams checked there.
 */
public class DiagramListPanel extends JPanel implements ComponentHandle, ItemSource {

    private boolean single;
    private JTable table;
    private DefaultTableModel tableModel;
    private List diagrams = new ArrayList();

    /**
     * @param single true for a list that selects one row, false for one with a check column
     */
    public DiagramListPanel(boolean single) {
        super(new BorderLayout());
        this.single = single;
        tableModel = new DefaultTableModel(0, 0) {
            public boolean isCellEditable(int row, int column) {
                return !DiagramListPanel.this.single && column == 0;
            }

            public Class getColumnClass(int column) {
                return !DiagramListPanel.this.single && column == 0 ? Boolean.class : Object.class;
            }
        };
        if (!single) {
            tableModel.addColumn("C");
        }
        tableModel.addColumn("Name");
        tableModel.addColumn("Type");
        table = new JTable(tableModel);
        if (single) {
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        } else {
            table.getColumn("C").setMaxWidth(20);
        }
        add(BorderLayout.CENTER, new JScrollPane(table));
        refresh(false);
    }

    public JTable getTable() {
        return table;
    }

    public JComponent getComponent() {
        return table;
    }

    /**
     * Reads the diagrams of the current project again; with keepSelection the selected row stays
     * selected when it still exists.
     */
    public void refresh(boolean keepSelection) {
        int selected = table.getSelectedRow();
        diagrams.clear();
        tableModel.setRowCount(0);
        Project project = AppContext.projectController == null
                ? null : AppContext.projectController.getProject();
        if (project != null && project.doc != null) {
            for (Iterator i = project.doc.entityIterator(); i.hasNext();) {
                Object o = i.next();
                if (o instanceof UDiagram) {
                    UDiagram d = (UDiagram) o;
                    diagrams.add(d);
                    tableModel.addRow(single
                            ? new Object[] {d.getNameString(), d.getDiagramType()}
                            : new Object[] {Boolean.FALSE, d.getNameString(), d.getDiagramType()});
                }
            }
        }
        if (keepSelection && selected >= 0 && selected < diagrams.size()) {
            selectRow(selected);
        }
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Checks every row of a list with a check column (the selection dialog's "Select All").
     */
    public void reset() {
        for (int i = 0; !single && i < diagrams.size(); i++) {
            tableModel.setValueAt(Boolean.TRUE, i, 0);
        }
    }

    /**
     * The diagrams of the rows, or those checked when the list has a check column.
     */
    public List getItems() {
        if (single) {
            return new ArrayList(diagrams);
        }
        List result = new ArrayList();
        for (int i = 0; i < diagrams.size(); i++) {
            if (Boolean.TRUE.equals(tableModel.getValueAt(i, 0))) {
                result.add(diagrams.get(i));
            }
        }
        return result;
    }

    /**
     * The diagram of the selected row, or null.
     */
    public Object getSelectedObject() {
        int row = table.getSelectedRow();
        return row < 0 ? null : diagrams.get(row);
    }

    public void selectRow(int row) {
        table.setRowSelectionInterval(row, row);
    }

    public CursorHandle getCursorHandle() {
        return new CursorHolder(getCursor());
    }

    public void setCursorHandle(CursorHandle cursor) {
        setCursor(((CursorHolder) cursor).getCursor());
    }

    public ContainerHandle getParentHandle() {
        return new ContainerWrapper(getParent());
    }
}
