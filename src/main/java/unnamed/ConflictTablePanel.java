/*
 * Shows a list of diff conflicts as a table with a checkbox column and lets the user choose, per
 * conflict, whether the first side is kept. The conflict list comes in through setConflicts, and
 * refreshTable or updateRows copies the visited items into the table model. Checkbox edits are
 * caught through focus events on the editor. Popup menu actions are caught through
 * actionPerformed. Both routes end in applyChange, which updates the item, propagates it over the
 * shared list, resyncs every checkbox and notifies the owning dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

public class ConflictTablePanel extends BasePanel implements FocusListener, ActionListener{

	/**
	 * Shared list of DiffItem objects; it is read by filtering and handed whole to
	 * DiffItem.propagate, so changes to one item can reach others in it.
	 */
	private List conflicts;
	private JCheckBox selectAllCheckBox;
	
	/**
	 * Cell recorded when the checkbox editor gains focus, compared again on focus loss; -1 until
	 * the first focus event.
	 */
	private int editRow = -1;
	private int editColumn = -1;
	
	/**
	 * Dialog told about every item changed through applyChange.
	 */
	private PersistentDialog conflictOwner;
	
	
	/**
	 * These header texts also act as column keys for every getColumn and getColumnIndex lookup
	 * below, so the seven resource strings must differ from each other.
	 */
	private static final String remainColumnName = getResourceString("RemainBase");
    private static final String conflictTypeColumnName = getResourceString("ConflictType");
    private static final String typeColumnName = getResourceString("Type");
    private static final String baseElementColumnName = getResourceString("BaseElement");
    private static final String referenceElementColumnName = getResourceString("ReferenceElement");
    private static final String baseNamespaceColumnName = getResourceString("BaseNamespace");
    private static final String referenceNamespaceColumnName = getResourceString("ReferenceNamespace");
	
	
	/**
	 * Conflicts are not set yet when refreshTable runs here, so filterConflicts returns an empty
	 * list and the table starts with zero rows.
	 */
	public ConflictTablePanel(PersistentDialog conflictDialog){
		this.conflictOwner = conflictDialog;
		
		columnNames = new String[] { remainColumnName, conflictTypeColumnName, typeColumnName,
				baseNamespaceColumnName, baseElementColumnName, referenceNamespaceColumnName,
				referenceElementColumnName};
		
		setLayout(new BorderLayout());
		
		// Must run before the scroll pane is built, since the table itself is created on the first
		// refresh.
		refreshTable();

		scrollPane = new JScrollPane(table);
		add("Center",scrollPane);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	/**
	 * The table and its mouse listeners are created only once; each later call just installs a
	 * fresh model built from the checked, visited conflicts.
	 */
	public void refreshTable(){
		if(table==null){
            table = DrawingUtil.createTooltipTable();
            table.getTableHeader().addMouseListener(this);
            table.addMouseListener(this);
            }
		
		Object[][] dataArray = createTableData(columnNames.length);
		tableModel = new AttributeTableModel(dataArray, columnNames);
		table.setModel(tableModel);

		// Widths, the checkbox editor and renderers are applied again after each new model,
		// because the columns they are attached to can be replaced with the model.
		setColumnWidths();
		initCheckBoxEditor();
		setCellRenderers();
		
	}
	
	private void setColumnWidths(){
        table.getColumn(remainColumnName).setPreferredWidth(100);
        table.getColumn(remainColumnName).setMaxWidth(80);
        table.getColumn(conflictTypeColumnName).setPreferredWidth(200);
        table.getColumn(typeColumnName).setPreferredWidth(120);
        table.getColumn(baseNamespaceColumnName).setPreferredWidth(120);
        table.getColumn(baseElementColumnName).setPreferredWidth(130);
        table.getColumn(referenceNamespaceColumnName).setPreferredWidth(120);
        table.getColumn(referenceElementColumnName).setPreferredWidth(130);
	}
	
	/**
	 * The panel listens for focus on the editor's checkbox, so the focusGained and focusLost pair
	 * is what turns a click in the Remain column into applyChange.
	 */
	private void initCheckBoxEditor(){
		selectAllCheckBox = new JCheckBox();
		selectAllCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        selectAllCheckBox.addFocusListener(this);
        table.getColumn(remainColumnName).setCellEditor(new DefaultCellEditor(selectAllCheckBox));
	}
	
	private void setCellRenderers(){
		ModelCellRenderer renderer = new ModelCellRenderer();
        table.getColumn(conflictTypeColumnName).setCellRenderer(renderer);
        table.getColumn(typeColumnName).setCellRenderer(renderer);
        table.getColumn(baseNamespaceColumnName).setCellRenderer(renderer);
        table.getColumn(baseElementColumnName).setCellRenderer(renderer);
        table.getColumn(referenceNamespaceColumnName).setCellRenderer(renderer);
        table.getColumn(referenceElementColumnName).setCellRenderer(renderer);
	}
	
	/**
	 * A popup item whose action command is "true" sets the first side on every selected row; any
	 * other command clears it.
	 */
	public void actionPerformed(ActionEvent event){
		boolean accepted = "true".equals(event.getActionCommand());
		int[] rows = table.getSelectedRows();
        List selectedItems = new ArrayList();
        for(int i = 0; i < rows.length; i++)
            selectedItems.add(getConflictAt(rows[i]));
        // The selected conflicts are reordered by DiffItem.orderByCategory before applying, so
        // propagation happens in category order rather than in row order.
        selectedItems = DiffItem.orderByCategory(selectedItems);

        DiffItem item;
        for(Iterator iterator = selectedItems.iterator(); iterator.hasNext();)
        {
            item = (DiffItem)iterator.next();
            applyChange(item, accepted);
        }
	}
	
	/**
	 * Only right clicks on table rows open the popup; header clicks and other buttons stop after
	 * the base handling.
	 */
	public void mouseClicked(MouseEvent mouseevent){
		super.mouseClicked(mouseevent);
		if(!SwingUtilities.isRightMouseButton(mouseevent))
            return;
		if(mouseevent.getSource() instanceof JTableHeader)
            return;
		
		int row = rowAt(mouseevent.getY());
		// A plain right click on a row outside the selection replaces the selection with that row;
		// with Ctrl or Shift held, or on an already selected row, the row is added to the
		// selection.
		if(!mouseevent.isControlDown() && !mouseevent.isShiftDown() && isRowUnselected(row))
			table.clearSelection();
		table.getSelectionModel().addSelectionInterval(row, row);
		
		PopupRegistry popupregistry = AppContext.currentProject.getPopupRegistry();
		ComponentPlacer componentplacer = popupregistry.findPopup("ConflictTablePopup");
		MenuItemHolder amenuitemholder[] = componentplacer.getItems();
		for(int i = 0; i < amenuitemholder.length; i++){
			if(!(amenuitemholder[i] instanceof MenuElementHolder))
				continue;
			MenuElement menuelement = ((MenuElementHolder)amenuitemholder[i]).getMenuElement();
			if(!(menuelement instanceof JMenuItem))
				continue;
			JMenuItem jmenuitem = (JMenuItem)menuelement;
			// The panel is added as a listener only when absent from the item's action listeners,
			// so reopening the popup does not make one click run actionPerformed several times.
			if(jmenuitem.getAncestorListeners() == null || !Arrays.asList(jmenuitem.getActionListeners()).contains(this))
				jmenuitem.addActionListener(this);
		}
		componentplacer.placeComponent(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
	}
	
	/**
	 * Assumes every row has the same height; with a row height of 16, y = 40 gives row 40 / 16 =
	 * 2.
	 */
	private int rowAt(int y){
		return y / table.getRowHeight();
	}
	
	private boolean isRowUnselected(int row){
		if(table.getSelectedRows() == null)
			return true;
		for(int i = 0; i < table.getSelectedRows().length; i++)
			if(table.getSelectedRows()[i] == row)
				return false;
		return true;
	}
	
	/**
	 * With all set, unchecked but visited items are listed too. The model is resized only when the
	 * row count changes, then every row is overwritten in the same column order as the columnNames
	 * array.
	 */
	public void updateRows(boolean all){
		List items = filterConflicts(all);
		if(items.size() != tableModel.getRowCount()){
			tableModel.setRowCount(items.size());
			tableModel.refresh();
		}
		for(int row = 0; row < items.size(); row++){
			int column = 0;
			DiffItem item = (DiffItem)items.get(row);
			tableModel.setValueAt(new Boolean(item.isFirstSide()), row, column++);
			tableModel.setValueAt(item, row, column++);
			tableModel.setValueAt(item.getDisplayName(), row, column++);
			tableModel.setValueAt(item.getFirstText(), row, column++);
			tableModel.setValueAt(item.getFirstValue(), row, column++);
			tableModel.setValueAt(item.getSecondText(), row, column++);
			tableModel.setValueAt(item.getSecondValue(), row, column++);
		}
	}
	
	/**
	 * Builds the initial model data from checked, visited items only. A row whose item is not
	 * checked stays all null, but the row index still advances.
	 */
	private Object[][] createTableData(int columnCount){
		List items = filterConflicts(false);
        Object[][] tableData = new Object[items.size()][columnCount];
        DiffItem item;
        int row = 0;
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            int column = 0;
            item = (DiffItem)iterator.next();
            if(item.isChecked()){
            tableData[row][column++] = new Boolean(item.isFirstSide());
            tableData[row][column++] = item;
            tableData[row][column++] = item.getDisplayName();
            tableData[row][column++] = item.getFirstText();
            tableData[row][column++] = item.getFirstValue();
            tableData[row][column++] = item.getSecondText();
            tableData[row][column++] = item.getSecondValue();
            }
            row++;
        }

        return tableData;
	}
	
    /**
     * Returns the visited conflicts; unless all is set, only the checked ones.
     */
    private List filterConflicts(boolean all){
        List ll = new ArrayList();
        if(conflicts == null || conflicts.isEmpty())
            return ll;
        
        Iterator iterator = conflicts.iterator();
        // The continue jumps to the while(true) test, so unvisited items are skipped and the loop
        // ends only at the hasNext check.
        do{
            if(!iterator.hasNext())
                break;
            DiffItem ditem = (DiffItem) iterator.next();
            if((all || ditem.isChecked())){
                if(!ditem.isVisited())
                    continue;
                ll.add(ditem);
            }
        } while(true);
        return ll;
    }
    
    /**
     * Only stores the list; the table shows it after the next refreshTable or updateRows call.
     */
    public void setConflicts(List diffitems){
        conflicts = diffitems;
    }

    /**
     * Collects the DiffItem from the conflict column of each row whose Remain cell holds Boolean
     * true.
     */
    public List getSelectedConflicts()
    {
        List ll = new ArrayList();
        int remainColumn = getColumnIndex(table, remainColumnName);
        int conflictColumn = getColumnIndex(table, conflictTypeColumnName);
        for(int i = 0; i < table.getRowCount(); i++){
            Boolean doubles = (Boolean)table.getValueAt(i, remainColumn);
            if(doubles.booleanValue())
                ll.add(table.getValueAt(i, conflictColumn));
        }

        return ll;
    }
    
    public void selectAll(){
    	setAllSelected(true);
    }

    public void deselectAll(){
    	setAllSelected(false);
    }
    
    /**
     * Sets the side on each item and its checkbox directly, without propagation or notifying the
     * owner dialog.
     */
    private void setAllSelected(boolean selected){
        int remainColumn = getColumnIndex(table, remainColumnName);
        for(int i = 0; i < table.getRowCount(); i++){
            int conflictColumn = getColumnIndex(table, conflictTypeColumnName);
            Object diffObject = table.getValueAt(i, conflictColumn);
            if(diffObject instanceof DiffItem){
                DiffItem diffItem = (DiffItem)diffObject;
                diffItem.setFirstSide(selected);
                table.setValueAt(new Boolean(diffItem.isFirstSide()), i, remainColumn);
            }
        }
        
    }
    
    /**
     * Redraws each Remain cell from its item's isFirstSide, so side changes made through
     * propagation show up in the table; rows without a DiffItem are left as they are.
     */
    public void syncCheckBoxes(){
        int remainColumn = getColumnIndex(table, remainColumnName);
        for(int i = 0; i < table.getRowCount(); i++){
            int conflictColumn = getColumnIndex(table, conflictTypeColumnName);
            Object diffObject = table.getValueAt(i, conflictColumn);
            if(diffObject instanceof DiffItem){
                DiffItem diffItem = (DiffItem)diffObject;
                table.setValueAt(new Boolean(diffItem.isFirstSide()), i, remainColumn);
            }
        }
    }
    
	/**
	 * Stores the selected column in editRow and the selected row in editColumn; focusLost compares
	 * them in the same crossed pairing.
	 */
	public void focusGained(FocusEvent focusevent){
		editRow = table.getSelectedColumn();
		editColumn = table.getSelectedRow();
	}
	
	/**
	 * The change is applied only if the same cell is still selected. The item's side is flipped:
	 * an item with isFirstSide false gives isRowUnchecked true, so applyChange sets it to true.
	 */
	public void focusLost(FocusEvent focusevent){
		if(editRow == table.getSelectedColumn() && editColumn == table.getSelectedRow())
			applyChange(getConflictAt(editColumn), isRowUnchecked(editColumn));
	}
	
	/**
	 * A row without a DiffItem counts as checked, so the result is false.
	 */
	private boolean isRowUnchecked(int row){
		DiffItem diffItem = getConflictAt(row);
		if(diffItem == null)
			return false;
		return !diffItem.isFirstSide();
	}
	
	/**
	 * A null item, from a row without a DiffItem, is ignored.
	 */
	private void applyChange(DiffItem diffitem, boolean accepted){
        if(diffitem == null){
        	return;
        }
        
        diffitem.setFirstSide(accepted);
        diffitem.propagate(conflicts);
        // Runs after propagate so the checkboxes also show the sides of the other items it
        // changed.
        syncCheckBoxes();
        conflictOwner.itemChanged(diffitem);
    }

    /**
     * Returns null when the conflict column of the row holds something other than a DiffItem.
     */
    private DiffItem getConflictAt(int row){
        Object conflict = table.getValueAt(row, getColumnIndex(table, conflictTypeColumnName));
        if(conflict instanceof DiffItem)
            return (DiffItem)conflict;
        return null;
    }
}
