/*
 * Lists the Include relationships of the selected use case in a three-column table: name, other
 * end, and type. buildContents creates the table and a Delete button, plus Up and Down buttons
 * when a setting allows them; each button sends an EventAction command. refreshContents rebuilds
 * the rows from the model element and keeps includes (observer registrations) and includeList (one
 * entry per row, in row order) in step with the table. getItems turns the rows into
 * ModelParameters carrying the edited names. getIncludes returns the selected relationships, and
 * addInclude selects the row of a given one.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class UseCaseIncludePanel
    extends AbstractModelElementPanel
    implements IncludeCollection {
    public JTable        table        = null;
    public DefaultTableModel tableModel=null;

    /**
     * Holds the includes this panel observes, so refreshContents can detach the observer before it
     * rebuilds the rows.
     */
    private java.util.List includes = new java.util.ArrayList();
    /**
     * Indexed by table row; getIncludes, getItems and addInclude all depend on that match.
     */
    private java.util.List includeList = new java.util.ArrayList();
    private CellEditorAdapter editListener = new CellEditorAdapter(
        "ModelUpdate");
    public UseCaseIncludePanel() {
        super();
    }

    public void buildContents() {
        JPanel panel = new JPanel(new BorderLayout());

        // Only the name column is editable
        tableModel = new DefaultTableModel(){
            // Columns are matched by their localized header text; only the Name column returns
            // true.
            public boolean isCellEditable(int row, int col){
                if (getColumnName(col).equals(AbstractModelElementPanel.getLocalizedString("Name"))){
                    return true;
                }
                return false;
            }
        };
        tableModel.addColumn(getLocalizedString("Name"));
        tableModel.addColumn(getLocalizedString("ToEndClass"));
        tableModel.addColumn(getLocalizedString("IncludeType"));
        table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);
        int nameColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("Name"));
	// JTable picks the editor from the column, not the row, so row 0 works even on an empty table;
	// the listener goes on the editor the Name column uses.
	CellEditor ce = table.getCellEditor(0, nameColumn);
	ce.addCellEditorListener(editListener);

        JPanel buttonPanel = null;
        // The setting decides whether the Up and Down buttons are offered next to Delete.
        if (ToolHolder.settings.getBooleanWithDefault(
            "uml.modelelement.include.changeOrder.support")) {
            JButton del = new JButton(getLocalizedString("Delete"));
            del.addActionListener(
                new EventAction("DeleteIncludeFromPropView"));
            JButton up = new JButton(getLocalizedString("Up"));
            JButton down = new JButton(getLocalizedString("Down"));

            up.addActionListener(new EventAction("UpIncludeFromPropView"));
            down.addActionListener(new EventAction("DownIncludeFromPropView"));

            buttonPanel = new JPanel(new GridLayout(1, 0));
            buttonPanel.add(del);
            buttonPanel.add(up);
            buttonPanel.add(down);
        } else {
            buttonPanel = new JPanel();
            JButton del = new JButton(getLocalizedString("Delete"));
            del.addActionListener(
                new EventAction("DeleteIncludeFromPropView"));
            buttonPanel.add(del);
        }
        panel.add("Center", new JScrollPane(table));
        panel.add("South", buttonPanel);

        add(panel);
    }

    /**
     * Does nothing unless the model element is a UUseCase; editors stay disabled while the rows
     * are replaced.
     */
    public void refreshContents() {
        ensureInitialized();
        if (! (modelElement instanceof UUseCase)) {
            return;
        }
        setEditorsEnabled(false);
        UUseCase ucase = (UUseCase) modelElement;
        // Detaching the observer from the previous includes stops relationships that are no longer
        // listed from notifying this panel.
        for (int i = 0; i < includes.size(); i++) {
            ((UInclude) includes.get(i)).deleteObserver(observer);
        }
        includes.clear();
        includeList.clear();
        java.util.List addition = ucase.getAdditionInvs();
        int addSize = addition.size();
        java.util.List out = ucase.getInclude();
        int outSize = out.size();
        int nameColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("Name"));
        int endColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("ToEndClass"));
        int typeColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("IncludeType"));

	// The row count is set once. For example, with 2 includes from getInclude and 1 from
	// getAdditionInvs there are 3 rows: rows 0 and 1 come from the first loop and row 2 from the
	// second.
	tableModel.setNumRows(outSize + addSize);

        // Base基底ユースケースのInclude関係の追加
        for (int i = 0; i < outSize; i++) {
            UInclude inc = (UInclude) out.get(i);
            UUseCase base = inc.getAddition();
            // The Name cell holds the UInclude object itself, so its toString is shown and read
            // until the user edits the cell.
            tableModel.setValueAt((Object)inc, i, nameColumn);
            tableModel.setValueAt((Object)base, i, endColumn);
            tableModel.setValueAt((Object)("Base"), i, typeColumn);
            includes.add(inc);
            inc.addObserver(observer);
            includeList.add(inc);
        }

        // Addition追加ユースケースのInclude関係の追加
        for (int i = outSize; i < outSize + addSize; i++) {
            UInclude inc = (UInclude) addition.get(i - outSize);
            UUseCase to = inc.getBase();
            tableModel.setValueAt((Object)inc, i, nameColumn);
            tableModel.setValueAt((Object)to, i, endColumn);
            tableModel.setValueAt((Object)("Addition"), i, typeColumn);
            includes.add(inc);
            inc.addObserver(observer);
            includeList.add(inc);
        }
        // Any edit still open is dropped so it does not write into a replaced row.
        table.removeEditor();
        table.clearSelection();
        table.repaint();
        setEditorsEnabled(true);
    }

    /**
     * Builds one ModelParameters per row, with the name text under "n0", in includeList order.
     */
    public List getItems() {
        java.util.List items = new ArrayList();
        // The editing cell is captured once, so a name still being typed can be committed when its
        // row is reached.
        int r = table.getEditingRow();
        int c = table.getEditingColumn();

        for (int i = 0; i < includeList.size(); i++) {
            UInclude include = (UInclude) includeList.get(i);

            ModelParameters parameters = new ModelParameters(include, 1, includeClass == null ? (includeClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : includeClass);
            int nameColumn = DrawingUtil.findColumnIndex(table, getLocalizedString("Name"));

            if ((i == r) && (nameColumn == c)) {
                DefaultCellEditor dce = (DefaultCellEditor)table.getCellEditor(i, nameColumn);
                // Stopping the edit commits the typed text into the model, so getValueAt below
                // returns it.
                dce.stopCellEditing();
            }
            Object nameObj = table.getValueAt(i, nameColumn);
            // A null name in any row makes the whole method return null instead of a partial list.
            if (nameObj == null) {
                return null;
            }
            parameters.put("n0", nameObj.toString());
            items.add(parameters);
        }
        return items;
    }

    public String getTitle() {
        return getLocalizedString("Include");
    }

    public Iterator getIncludes() {
        // Selected row indices index includeList directly, since rows and list entries are added
        // in the same order.
        int[] rows = table.getSelectedRows();
        java.util.List incs = new java.util.ArrayList();
        for (int i = 0; i < rows.length; i++) {
            incs.add(includeList.get(rows[i]));
        }

        return incs.iterator();
    }


    /**
     * Only selects the row already holding this relationship; an include that is not listed
     * changes nothing.
     */
    public void addInclude(UInclude include) {
        for (int i = 0; i < includeList.size(); i++) {
            UInclude item = (UInclude) includeList.get(i);
            if (item == include) {
                        table.clearSelection();
                        table.getSelectionModel().addSelectionInterval(i, i);
                        return;
            }
        }
    }

    // 動的呼び出しのためのメンバー [1]----------------------------
    public static Class includeClass;
    // -----------------------------------------------------------

    // 動的呼び出しのためのメソッド [2]----------------------------
    public static Class loadClass(String className)
    {
        // Converts ClassNotFoundException to NoClassDefFoundError for the lazy load of
        // includeClass.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
