/*
 * Shows the extension points of a use case as a one-column, editable table of names, with Add and
 * Delete buttons bound to named event actions. buildContents creates the table and model that the
 * other methods use. refreshContents reloads the rows from the use case and fills extensionPoints
 * in the same order as the rows, so a row index also indexes that list. getItems turns each row
 * into ModelParameters carrying the row's current text. getSelectedExtensionPoints maps the
 * selected rows back to their elements.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * 拡張点パネルクラス
 */
public class ExtensionPointPanel extends AbstractModelElementPanel {

    public DefaultTableModel tableModel = null;
    public JTable table = null;
    /**
     * Holds the elements shown in the table, one per row and in row order; getItems,
     * getSelectedExtensionPoints and stopObserving depend on that match.
     */
    public List extensionPoints = new ArrayList();
    private CellEditorAdapter modelObserver =
            new CellEditorAdapter("ModelUpdate");
        
    /**
     * Loaded by name on first use in getItems and then shared by all instances.
     */
    public static Class extensionPointClass;

	/**
	 * 表の内容を作成します
	 *
	 */
    public void buildContents() {
        JPanel panel = new JPanel(new BorderLayout());

        // テーブルの準備
        tableModel = new DefaultTableModel() {
            // Only the Name column can be edited; the test compares localized header text, so it
            // must match the text passed to addColumn.
            public boolean isCellEditable(int row, int column) {
                if (getColumnName(column).equals(AbstractModelElementPanel.
                        getLocalizedString("Name"))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        tableModel.addColumn(getLocalizedString("Name"));
        table = new JTable(tableModel);
        table.setShowGrid(false);

        table.getColumn(getLocalizedString("Name")).setCellRenderer(
                new DefaultTableCellRenderer(){
                    public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus,
                        int row, int column) {

                        // The cell holds either the extension point object stored by
                        // refreshContents or the String left by an edit, so the shown text comes
                        // from toString.
                        setText(value.toString());

                        if (isSelected) {
                            setBackground(SystemColor.textHighlight);
                            setForeground(Color.WHITE);
                        } else {
                            setBackground(Color.WHITE);
                            setForeground(Color.BLACK);
                        }
                        return this;
                    }
                });

        int columnIndex = DrawingUtil.findColumnIndex(table,
                getLocalizedString("Name"));

        // Row 0 only picks the column: with no column editor set, JTable returns the shared
        // default editor for the column class, so this one listener hears the end of an edit in
        // every row.
        table.getCellEditor(0, columnIndex).addCellEditorListener(modelObserver);

        JScrollPane scroll = new JScrollPane(table);

        // ボタンの準備
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));

        JButton addExtensionPointButton = new JButton(getLocalizedString("Add"));
        JButton deleteExtensionPointButton = new
                JButton(getLocalizedString("Delete"));

        addExtensionPointButton.addActionListener(new EventAction(
                "CreateExtensionPointFromPropView"));
        deleteExtensionPointButton.addActionListener(new EventAction(
                "DeleteExtensionPointFromPropView"));
        buttonPanel.add(addExtensionPointButton);
        buttonPanel.add(deleteExtensionPointButton);

        panel.add("Center", scroll);
        panel.add("South", buttonPanel);
        add(panel);
    }

	/**
	 * 内容を更新します
	 *
	 */
    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false);
        // The rows are rebuilt from scratch: extensionPoints is cleared and the row count is set
        // to the list size, so rows left over from an earlier, longer list are dropped.
        List list = ((UUseCase) this.modelElement).getExtensionPoints();
        extensionPoints.clear();
        tableModel.setNumRows(list.size());
        int columnIndex = DrawingUtil.findColumnIndex(table,
                getLocalizedString("Name"));
        for (int i = 0; i < list.size(); i++) {
            UExtensionPoint extensionPoint = (UExtensionPoint) list.get(i);
            table.setValueAt(extensionPoint, i, columnIndex);
            extensionPoints.add(extensionPoint);
        }
        // Any edit still open is discarded, since its row may now hold a different element.
        table.removeEditor();
        table.clearSelection();
        table.repaint();
        setEditorsEnabled(true);
    }

    public void stopObserving() {
        super.stopObserving();
        UModelElement modelElement;
        for (int i = 0; i < extensionPoints.size(); i++) {
            modelElement = (UModelElement) extensionPoints.get(i);
            modelElement.deleteObserver(observer);
        }
    }

	/**
	 * タイトルを返します
	 * @return タイトル
	 */
    public String getTitle() {
        return getLocalizedString("ExtensionPoint");
    }

	/**
	 * アイテムを返します
	 * @return アイテム
	 */
    public List getItems() {
        List list = new ArrayList();
        ModelParameters parameters;
        int row = table.getEditingRow();
        int column = table.getEditingColumn();

        for (int i = 0; i < extensionPoints.size(); i++) {
            // Each element is wrapped together with its class, which is cached in
            // extensionPointClass after the first load.
            parameters = new ModelParameters(
                    (UExtensionPoint) extensionPoints.get(i),
                    1,
                    extensionPointClass == null ? (extensionPointClass =
                    ExtensionPointPanel.loadClass("JP.co.obnevio" +
                    ".caddies.uml.BehavioralElements.UseCases" +
                    ".UExtensionPoint"))
                    : extensionPointClass);
            int columnIndex = DrawingUtil.findColumnIndex(table,
                    getLocalizedString("Name"));

            // If this row's Name cell is being edited, stopping the editor commits the typed text
            // to the model, so the read below sees it and not the old value.
            if (i == row && columnIndex == column) {
                DefaultCellEditor editor = (DefaultCellEditor) table.
                        getCellEditor(i,
                        columnIndex);

                editor.stopCellEditing();
            }
            
            // "n0" carries the row's current text: the element's toString if the row was not
            // edited, or the edited name.
            parameters.put("n0", table.getValueAt(i, columnIndex).toString());
            list.add(parameters);
        }

        return list;
    }

	/**
	 * 選択された拡張点を返します
	 * @return 選択された拡張点
	 */
    public Iterator getSelectedExtensionPoints() {
        int[] selectedRows = table.getSelectedRows();
        List list = new ArrayList();
        for (int i = 0; i < selectedRows.length; i++) {
            // Selected row numbers index extensionPoints directly, which only holds while both are
            // filled together as in refreshContents.
            list.add(extensionPoints.get(selectedRows[i]));
        }
        return list.iterator();
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * such as the expression in getItems need no try block.
     */
    public static Class loadClass(String property) {
    	try {
    		return Class.forName(property);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
