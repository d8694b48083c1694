/*
 * Shows the associations of one classifier as a two-column table, with each row holding an
 * association and the element at its opposite end. Only the name column can be edited.
 * refreshContents rebuilds the rows from the classifier's association ends, keeps associationList
 * in row order, and re-registers the shared observer on each association and target shown;
 * stopObserving drops those registrations. getItems turns the current names into one
 * ModelParameters per association, and getSelectedAssociations maps selected rows back to
 * associations, so both depend on rows and associationList sharing indices.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class AssociationTablePanel extends AbstractModelElementPanel {

    public DefaultTableModel tableModel = null;
    public JTable table = null;
    /**
     * Elements observed since the last refresh, added in pairs of target element then association,
     * so their observers can be removed later.
     */
    private List topicList = new ArrayList();
    /**
     * Associations in table row order, so index i is the association shown in row i.
     */
    private List associationList = new ArrayList();

    private CellEditorAdapter updateObserver = new CellEditorAdapter("ModelUpdate");

    /**
     * Class object for UAssociation, loaded on first use by getItems and cached here.
     */
    public static Class associationClass;

    public AssociationTablePanel() {

        super();

    }

    public void buildContents() {
        JPanel rootPanel = new JPanel(new BorderLayout());

        tableModel = new DefaultTableModel() {
            // Only cells under the localized Name heading can be edited; the target column is
            // read-only.
            public boolean isCellEditable(int row, int col) {
                String columnTitle = getColumnName(col);
                if (columnTitle.equals(getLocalizedString("Name"))) return true;
                return false;
            }
        };

        tableModel.addColumn(getLocalizedString("Name"));
        tableModel.addColumn(getLocalizedString("ToEndClass"));

        table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);
        JScrollPane tableScrollPane = new JScrollPane(table);

        JPanel buttonPanel = new JPanel();
        JButton deleteButton = new JButton(getLocalizedString("Delete"));
        deleteButton.addActionListener(new EventAction("DeleteAssociationFromPropView"));
        buttonPanel.add(deleteButton);

        rootPanel.add("Center", tableScrollPane);
        rootPanel.add("South", buttonPanel);
        
        add(rootPanel);

        int column = DrawingUtil.findColumnIndex(table, getLocalizedString("Name"));
        // JTable finds the editor by column, or the default editor for the column's class, so row
        // 0 need not exist; the listener then hears edits committed in the name column.
        table.getCellEditor(0, column).addCellEditorListener(updateObserver);
    }

    public void stopObserving() {
        super.stopObserving();
        for (int i = 0; i < topicList.size(); i++) {
            ((UModelElement) topicList.get(i)).deleteObserver(observer);
        }
    }

    public void refreshContents() {

        ensureInitialized();
        setEditorsEnabled(false);

        List associationEndList = ((UClassifier) modelElement).getAssociationEnds();
        // Sizing the model first lets setValueAt below write rows 0 to n-1, and rows left over
        // from a longer earlier list are dropped.
        tableModel.setNumRows(associationEndList.size());

        // Registrations from the previous refresh are removed first, so elements no longer listed
        // stop notifying this panel.
        for (int i = 0; i < topicList.size(); i++) {
            ((UModelElement) topicList.get(i)).deleteObserver(observer);
        }

        topicList.clear();
        associationList.clear();

        int nameIndex = DrawingUtil.findColumnIndex(table, getLocalizedString("Name"));
        int targetIndex = DrawingUtil.findColumnIndex(table, getLocalizedString("ToEndClass"));

        for (int i = 0; i < associationEndList.size(); i++) {
            UAssociationEnd end = (UAssociationEnd) associationEndList.get(i);
            UAssociation association = end.getAssociation();
            associationList.add(association);

            List connections = association.getConnections();
            // An association is expected to have exactly two ends; any other count is reported as
            // an impossible action.
            if (connections.size() != 2) ErrorReporter.reportImpossibleAction();

            UAssociationEnd target = null;
            // The target is the other end, compared by identity: if this classifier's end is
            // connection 0, take connection 1, otherwise take connection 0.
            if (end == connections.get(0)) {
                target = (UAssociationEnd) connections.get(1);
            } else {
                target = (UAssociationEnd) connections.get(0);
            }
            UModelElement targetElement = target.getType();
            // The name cell holds the association object itself, not a string; a finished edit
            // stores the typed text in its place.
            table.setValueAt(association, i, nameIndex);
            table.setValueAt(targetElement, i, targetIndex);

            targetElement.addObserver(observer);
            association.addObserver(observer);

            topicList.add(targetElement);
            topicList.add(association);
        }

        // Dropping any active editor and the selection keeps an open edit or a selected row from
        // pointing at a row whose contents just changed.
        table.removeEditor();
        table.clearSelection();
        table.repaint();

        setEditorsEnabled(true);
    }

    public String getTitle() {
        return getLocalizedString("Association");
    }

    public List getItems() {

        List itemList = new ArrayList();


        // Both are -1 when nothing is being edited.
        int selectedRow = table.getEditingRow();
        int selectedColumn = table.getEditingColumn();

        for (int i = 0; i < associationList.size(); i++) {
            UAssociation association = (UAssociation) associationList.get(i);
            ModelParameters params = new ModelParameters(association, 1,
                    associationClass == null
                            ? (associationClass = getClass$("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation"))
                            : associationClass);

            int nameIndex = DrawingUtil.findColumnIndex(table, getLocalizedString("Name"));
            Object value = null;

            // If this row's name cell is mid-edit, stopping the edit writes the typed text into
            // the model before it is read below.
            if (i == selectedRow && nameIndex == selectedColumn) {
                DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor(i, nameIndex);
                editor.stopCellEditing();
            }

            // toString yields either the edited text or the text of the untouched association
            // object.
            value = table.getValueAt(i, nameIndex);
            String newName = value.toString();

            if (newName == null) ErrorReporter.reportImpossibleAction();

            params.put("n0", newName);
            itemList.add(params);
        }

        return itemList;
    }

    public Iterator getSelectedAssociations() {
        int[] indices = table.getSelectedRows();
        List selectedAssociations = new ArrayList();
        for (int i = 0; i < indices.length; i++) {
            // Row indices index associationList directly, which holds because refreshContents adds
            // associations in row order.
            selectedAssociations.add(associationList.get(indices[i]));
        }
        return selectedAssociations.iterator();
    }

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError.
     */
    public static Class getClass$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
