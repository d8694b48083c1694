/*
 * Shows a classifier's dependencies in a three-column table (name, other end, and whether the
 * classifier is supplier or client) and turns edited names back into model parameters.
 * refreshContents rebuilds the rows and a parallel list of dependencies in the same order, so row
 * i in the table, in getItems and in getSelectedDependencies all mean the same dependency. Each
 * shown dependency and its other end are observed through the inherited observer, and
 * refreshContents and stopObserving detach them again via observedElements. UUsage dependencies
 * are never shown.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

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

public class DependencyTablePanel
    extends AbstractModelElementPanel {
    public JTable dependencyTable = null;
    public DefaultTableModel tableModel = null;
    /**
     * Dependencies and their other-end elements that are currently observed, kept so the observer
     * can be detached later.
     */
    private List observedElements = new ArrayList();
    /**
     * Shown dependencies in table-row order: supplier-side ones first, then client-side ones.
     */
    private List dependencies = new ArrayList();
    private CellEditorAdapter modelUpdateHandler =
        new CellEditorAdapter("ModelUpdate");

    public void buildContents() {
        JPanel view = new JPanel(new BorderLayout());

        tableModel =
                new DefaultTableModel() {
            // Only the Name column can be edited; the column is matched by its localized header
            // text.
            public boolean isCellEditable(int row, int column) {
                if (getColumnName(column).equals(getLocalizedString("Name"))) {
                    return true;
                }
                else {
                    return false;
                }
            }
        };

        tableModel.addColumn(getLocalizedString("Name"));
        tableModel.addColumn(getLocalizedString("ToEndClass"));
        tableModel.addColumn(getLocalizedString("DependType"));

        dependencyTable = new JTable(tableModel);
        dependencyTable.setShowGrid(false);
        dependencyTable.setRowHeight(22);
        int index =
            DrawingUtil.findColumnIndex(dependencyTable,
                                        getLocalizedString("Name"));
        // The editor for row 0 is the default editor for the column's class, which JTable shares
        // across the rows of that column, so this one listener hears edits of any Name cell.
        dependencyTable.getCellEditor(0, index).addCellEditorListener(modelUpdateHandler);

        JPanel lowerPanel = new JPanel();


        JButton btn = new JButton(getLocalizedString("Delete"));
        btn.addActionListener(new EventAction("DeleteDependencyFromPropView"));
        lowerPanel.add(btn);

        view.add(BorderLayout.CENTER, new JScrollPane(dependencyTable));
        view.add(BorderLayout.SOUTH, lowerPanel);
        add(view);
        return;
    }

    public void stopObserving() {
        super.stopObserving();
        // Detaches the observer from every element attached by the last refresh.
        for (int i = 0; i < observedElements.size(); i++) {
           UModelElement theElement = (UModelElement)observedElements.get(i);
           theElement.deleteObserver(observer);
        }
    }

    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false);
        // Anything but a classifier leaves the previous rows and observers in place.
        if (!(modelElement instanceof UClassifier)) {
            return;
        }
        UClassifier theClassifier = (UClassifier)modelElement;
        // Observers from the previous refresh are removed before the lists are cleared, so none
        // stays attached to elements no longer shown.
        for (int i = 0; i < observedElements.size(); i++) {
            UModelElement theElement = (UModelElement)observedElements.get(i);
            theElement.deleteObserver(observer);
        }
        observedElements.clear();
        dependencies.clear();
        List onesOnClient = theClassifier.getClientDependencys();
        List onesOnSupplier = theClassifier.getSupplierDependencys();
        int index =
            DrawingUtil.findColumnIndex(dependencyTable,
                                        getLocalizedString("Name"));
        int index1 =
            DrawingUtil.findColumnIndex(dependencyTable,
                                        getLocalizedString("ToEndClass"));
        int index2 =
            DrawingUtil.findColumnIndex(dependencyTable,
                                        getLocalizedString("DependType"));

        // USAGEは表示しないので数えない
        int dependSize = 0;
        // Rows are counted first so setNumRows sizes the model exactly; e.g. two supplier
        // dependencies, one of them a usage, plus one client dependency give 2 rows.
        for (int i = 0; i < onesOnSupplier.size(); i++) {
            if (!(onesOnSupplier.get(i) instanceof UUsage)) {
               dependSize++;
            }
        }
        for (int i = 0; i < onesOnClient.size(); i++) {
            if (!(onesOnClient.get(i) instanceof UUsage)) {
               dependSize++;
            }
        }
        // 依存関係の数は以上なので、テーブル行を自動設定
        tableModel.setNumRows(dependSize);

        int row = 0;
        for (int i = 0; i < onesOnSupplier.size(); i++) {
            // USAGEがもし来たら表示しないように
            if (onesOnSupplier.get(i) instanceof UUsage) {
                continue;
            }
            UDependency theDependency = (UDependency)onesOnSupplier.get(i);
            // Where this classifier is the supplier, the other end is the first client; only that
            // one is shown and observed.
            UModelElement theElement =
                (UModelElement)theDependency.getClient().get(0);
            tableModel.setValueAt(theDependency, row, index);
            tableModel.setValueAt(theElement, row, index1);
            tableModel.setValueAt("Supplier", row, index2);
            row++;
            observedElements.add(theDependency);
            observedElements.add(theElement);
            theDependency.addObserver(observer);
            theElement.addObserver(observer);
            dependencies.add(theDependency);

          }
        for (int i = 0; i < onesOnClient.size(); i++) {
            // USAGEがもし来たら表示しないように
            if (onesOnClient.get(i) instanceof UUsage) {
                continue;
            }
            UDependency theDependency = (UDependency)onesOnClient.get(i);
            UModelElement theElement =
                (UModelElement)theDependency.getSupplier().get(0);
            tableModel.setValueAt(theDependency, row, index);
            tableModel.setValueAt(theElement, row, index1);
            tableModel.setValueAt("Client", row, index2);
            row++;
            observedElements.add(theDependency);
            observedElements.add(theElement);
            theDependency.addObserver(observer);
            theElement.addObserver(observer);
            dependencies.add(theDependency);
        }
        // Any open editor is dropped without saving, so it cannot write a value into a rebuilt
        // row.
        dependencyTable.removeEditor();
        dependencyTable.clearSelection();
        repaint();

        setEditorsEnabled(true);

    }

    public List getItems() {
        List itemList = new ArrayList();
        int theEditingRow = dependencyTable.getEditingRow();
        int theEditingColumn = dependencyTable.getEditingColumn();
        for (int i = 0; i < dependencies.size(); i++) {
            UDependency theDependency = (UDependency)dependencies.get(i);
            // The UDependency Class object is loaded on first use and cached in dependencyClass.
            ModelParameters newModelParam =
                new ModelParameters(theDependency,
                                    1,
                                    dependencyClass == null ? (dependencyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : dependencyClass);
            int index =
                DrawingUtil.findColumnIndex(dependencyTable,
                                            getLocalizedString("Name"));
            // If this row's Name cell is being edited, editing is stopped first so the typed text
            // reaches the table model before it is read.
            if ((i == theEditingRow) && (index == theEditingColumn)) {
                DefaultCellEditor theEditor =
                    (DefaultCellEditor)dependencyTable.getCellEditor(i, index);
                theEditor.stopCellEditing();
            }
            Object theObject = dependencyTable.getValueAt(i, index);
            // One empty Name cell makes the whole result null rather than a partial list.
            if (theObject == null) {
                return null;
            }
            // The name is passed under key n0.
            newModelParam.put("n0", theObject.toString());
            itemList.add(newModelParam);
        }
        return itemList;
    }

    public String getTitle() {
        return getLocalizedString("Dependency");
    }

    public Iterator getSelectedDependencies() {
        int[] selectedRows = dependencyTable.getSelectedRows();
        List selected = new ArrayList();
        // Selected row numbers index straight into dependencies, which relies on the rows never
        // being sorted or reordered.
        for (int i = 0; i < selectedRows.length; i++) {
            selected.add(dependencies.get(selectedRows[i]));
        }
        return selected.iterator();
    }

    public static Class dependencyClass;
    public static Class loadClass(String arg) {
        try {
            // A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no
            // catch.
            return Class.forName(arg);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
