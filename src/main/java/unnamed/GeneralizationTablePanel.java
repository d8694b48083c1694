/*
 * Shows a classifier's generalization links in a three-column table (link, other end class, role)
 * and turns edited names back into model update parameters. refreshContents rebuilds the rows from
 * the classifier's generalizations and then its specializations. It attaches the panel's observer
 * to each link and its end element, and records them in observedObjects so stopObserving or the
 * next refresh can detach them. generalizations keeps the links in row order, which getItems and
 * getSelectedGeneralizations use to map rows back to model objects. table and tableModel are
 * created in buildContents and used by every other method.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;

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

public class GeneralizationTablePanel extends AbstractModelElementPanel {

    public JTable table = null;
    public DefaultTableModel tableModel = null;
    /**
     * Every element the observer is attached to, both links and their end classes, kept so each
     * can be detached later.
     */
    private List observedObjects = new ArrayList();
    /**
     * Links in table row order: entry i belongs to row i.
     */
    private List generalizations = new ArrayList();
    private CellEditorAdapter updateListener =
        new CellEditorAdapter("ModelUpdate");
    /**
     * Cache for the UGeneralization class, filled on first use in getItems through loadClass.
     */
    public static Class generalizationClass;

    public void buildContents() {
        JPanel aPanel = new JPanel(new BorderLayout());
        tableModel = new DefaultTableModel() {
            // Only the column headed by the localized "Name" text is editable; ToEndClass and
            // ClassType are display-only.
            public boolean isCellEditable(int rowIndex, int colIndex) {
                if (getColumnName(colIndex).equals(
                    AbstractModelElementPanel.getLocalizedString("Name"))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        tableModel.addColumn(getLocalizedString("Name"));
        tableModel.addColumn(getLocalizedString("ToEndClass"));
        tableModel.addColumn(getLocalizedString("ClassType"));
        table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);

        int editColumn =
            DrawingUtil.findColumnIndex(table, getLocalizedString("Name"));
        // JTable chooses editors by column, not row, so the editor fetched for row 0 serves every
        // row of the Name column, even while the table is still empty; its edit events reach
        // updateListener.
        table.getCellEditor(0, editColumn).addCellEditorListener(
            updateListener);

        JScrollPane tableScroll = new JScrollPane(table);
        JPanel tableActions = new JPanel();
        JButton deleteButton = new JButton(getLocalizedString("Delete"));
        deleteButton.addActionListener(
            new EventAction("DeleteGeneralizationFromPropView"));
        tableActions.add(deleteButton);
        aPanel.add("Center", tableScroll);
        aPanel.add("South", tableActions);
        this.add(aPanel);
    }

    /**
     * Besides the superclass's own detaching, removes the observer from every element added during
     * the last refresh.
     */
    public void stopObserving() {
        super.stopObserving();
        UModelElement anElement;

        for (int i = 0; i < observedObjects.size(); i++) {
            anElement = (UModelElement)observedObjects.get(i);
            anElement.deleteObserver(observer);
        }
    }

    public void refreshContents() {
        ensureInitialized();
        // For anything other than a classifier, the table is left as it was.
        if (!(modelElement instanceof UClassifier)) {
            return;
        }
        // Editors stay switched off while rows are rewritten and are switched back on at the end.
        setEditorsEnabled(false);

        UClassifier classifier = (UClassifier)modelElement;
        List aGeneralizations = classifier.getGeneralizations();
        int generalizationsSize = aGeneralizations.size();
        List aSpecializations = classifier.getSpecializations();
        int specializationsSize = aSpecializations.size();

        // Detaches from the previous refresh's elements before the lists are cleared, so no
        // observer stays on an element no longer shown.
        for (int i = 0; i < observedObjects.size(); i++) {
            UModelElement anElement = (UModelElement)observedObjects.get(i);
            anElement.deleteObserver(observer);
        }
        observedObjects.clear();
        generalizations.clear();

        // retrieve the column indices by column name
        int generalizationNameIndex =
            DrawingUtil.findColumnIndex(
                table, getLocalizedString("Name"));
        int otherEndIndex =
            DrawingUtil.findColumnIndex(
                table, getLocalizedString("ToEndClass"));
        int classTypeIndex =
            DrawingUtil.findColumnIndex(
                table, getLocalizedString("ClassType"));

        // add the generalization information to the table
        tableModel.setNumRows(generalizationsSize + specializationsSize);
        // Generalizations fill rows 0 to g-1 and specializations follow; for example 2
        // generalizations and 1 specialization give 3 rows, with the specialization in row 2.
        for (int i = 0; i < generalizationsSize; i++) {
            UGeneralization generalization =
                (UGeneralization)aGeneralizations.get(i);
            SimpleGeneralization simpleGen =
                new SimpleGeneralization(null, generalization);
            // This classifier is the child in its own generalizations, so the parent is the class
            // at the other end.
            UModelElement endElement = simpleGen.getParent();
            table.setValueAt(generalization, i, generalizationNameIndex);
            table.setValueAt(endElement, i, otherEndIndex);
            table.setValueAt(
                "SubClass",
                i,
                classTypeIndex);

            generalization.addObserver(observer);
            endElement.addObserver(observer);
            observedObjects.add(generalization);
            observedObjects.add(endElement);
            generalizations.add(generalization);
        }
        // Rows are offset by generalizationsSize; here this classifier is the parent, so the child
        // is shown with the role "SuperClass".
        for (int i = 0; i < aSpecializations.size(); i++) {
            UGeneralization generalization =
                (UGeneralization)aSpecializations.get(i);
            SimpleGeneralization simpleGen =
                new SimpleGeneralization(null, generalization);
            UModelElement endElement = simpleGen.getChild();
            table.setValueAt(
                generalization,
                i + generalizationsSize,
                generalizationNameIndex);
            table.setValueAt(
                endElement,
                i + generalizationsSize,
                otherEndIndex);
            table.setValueAt(
                "SuperClass",
                i + generalizationsSize,
                classTypeIndex);

            generalization.addObserver(observer);
            endElement.addObserver(observer);
            observedObjects.add(generalization);
            observedObjects.add(endElement);
            generalizations.add(generalization);
        }

        // Drops any edit in progress, since its row may now hold a different link.
        table.removeEditor();
        table.clearSelection();
        table.repaint();

        setEditorsEnabled(true);
    }

    public String getTitle() {
        return getLocalizedString("Generalization");
    }

    /**
     * Builds one ModelParameters per link in row order, carrying the current text of that row's
     * Name cell under key "n0".
     */
    public List getItems() {
        List aList = new ArrayList();
        int row = table.getEditingRow();
        int col = table.getEditingColumn();

        ModelParameters modelParams = null;
        DefaultCellEditor editor = null;
        for (int i = 0; i < generalizations.size(); i++) {
            UGeneralization ge = (UGeneralization)generalizations.get(i);
            // The class object is loaded the first time a parameter is built and reused for every
            // later one.
            modelParams = new ModelParameters(
                            ge,
                            1,
                            generalizationClass == null ?
                                generalizationClass = loadClass(
                                "JP.co.obnevio.caddies.uml.Foundation.Core." +
                                "UGeneralization") : generalizationClass);
            int index = DrawingUtil.findColumnIndex(
                table, getLocalizedString("Name"));
            Object test = null;
            // commit a pending edit of the name cell
            if (i == row && index == col) {
                editor = (DefaultCellEditor)table.getCellEditor(i, index);
                editor.stopCellEditing();
            }
            // The cell holds either the link object set by refresh or the edited text, and
            // toString turns either into the name string.
            test = table.getValueAt(i, index);
            modelParams.put("n0", test.toString());
            aList.add(modelParams);
        }
        return aList;
    }

    /**
     * Selected row numbers index straight into generalizations, so the result follows selection
     * order and holds link objects.
     */
    public Iterator getSelectedGeneralizations() {
        int[] rows = table.getSelectedRows();
        List aList = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            aList.add(generalizations.get(rows[i]));
        }
        return aList.iterator();
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the same
     * message, so it can be called inside the getItems expression without a try block.
     */
    public static Class loadClass(String className) {
        try { return Class.forName(className); }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
