/*
 * Shows a classifier's operations in a five-column table: a flag column "C" holding whether the
 * presentation shows each feature, then the operation itself, its parameters, return value and UML
 * visibility. The constructor resolves the classifier from the presentation, builds the rows from
 * its behavioral features and wraps the table in a scroll pane; table, tableModel, columnNames and
 * scrollPane are inherited fields.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/** オペレーション表示用のテーブルパネル
 *
 */
public class OperationTablePanel extends BasePanel {

    /**
     * Header texts are resolved once when the class loads. Columns are later looked up by these
     * texts, so they must differ from NAME_COLUMN and from "C".
     */
    public static final String parametersHeader = getResourceString("Parameters");

    public static final String returnValueHeader =
        getResourceString("ReturnValue");

    public static final String visibilityHeader = getResourceString("Visibility");

    private ClassifierPresentation presentation = null;

    private UClassifier classifier = null;

    /**
     * コンストラクタ
     *
     */
    public OperationTablePanel(ClassifierPresentation presentation) {
        this.presentation = presentation;
        // Must run before initTable, since buildRows reads classifier; a presentation whose model
        // is not a UClassifier gives null here.
        this.classifier = toClassifier(presentation);

        setLayout(new BorderLayout());
        initTable();
        scrollPane = new JScrollPane(table);
        add(scrollPane);
    }

    /**
     * ClassifierPresentationからUClassifierを返す
     */
    public UClassifier toClassifier(ClassifierPresentation p) {
        UModelElement model = p.getModel();
        if (!(model instanceof UClassifier)) {
            return null;
        }
        return (UClassifier) model;
    }

    private void initTable() {
        columnNames = new String[5];
        columnNames[0] = "C";
        columnNames[1] = NAME_COLUMN;
        columnNames[2] = parametersHeader;
        columnNames[3] = returnValueHeader;
        columnNames[4] = visibilityHeader;
        Object[][] rowData = buildRows(columnNames.length);
        tableModel = new AttributeTableModel(rowData, columnNames);
        table = new JTable(tableModel);
        table.setShowGrid(true);
        table.getColumnModel().setColumnMargin(0);
        table.getColumn("C").setMaxWidth(20);
        table.getColumn(NAME_COLUMN).setPreferredWidth(100);
        table.getColumn(parametersHeader).setPreferredWidth(250);
        table.getColumn(returnValueHeader).setPreferredWidth(70);
        table.getColumn(visibilityHeader).setPreferredWidth(60);
        table.setRowSelectionAllowed(true);
        // The model is told the name column's position as found in the table by header text,
        // rather than assuming index 1.
        tableModel.setNameColumnIndex(getColumnIndex(table, NAME_COLUMN));
        JTableHeader header = table.getTableHeader();
        // The panel itself receives mouse events on the table header.
        header.addMouseListener(this);
    }

    private Object[][] buildRows(final int columns) {
        List features = classifier.getBehavioralFeatures();

        // With no features the table model receives null row data instead of an empty array.
        if (null == features || 0 == features.size()) {
            return null;
        }

        Object[][] data = new Object[features.size()][columns];

        int i = 0;
        Iterator iter = features.iterator();
        while (iter.hasNext()) {
            UFeature feature = (UFeature) iter.next();
            // Column 0 records whether the presentation shows this feature.
            if (!presentation.isFeatureVisible(feature)) {
                data[i][0] = new Boolean(false);
            } else {
                data[i][0] = new Boolean(true);
            }

            // Every feature is cast to UOperation; in the described list index 2 holds the return
            // value and parameters start at index 7.
            List list =
                UmlTextFormatter.describeOperation((UOperation) feature);
            String parameters = formatParameters(list);

            data[i][1] = feature;
            data[i][2] = parameters;
            data[i][3] = (list.get(2));
            data[i][4] = feature.getVisibility();

            i++;
        }

        return data;
    }

    private String formatParameters(List list) {
        StringBuffer buf = new StringBuffer();
        int fromIndex = 5 + 2;
        // Entries are read in pairs from index 7, writing list[i+1] : list[i]; with 11 entries,
        // i=7 uses indices 8 and 7, i=9 uses 10 and 9, then 12 > 11 ends it, giving "x8 : x7, x10
        // : x9".
        for (int i = fromIndex; i < list.size(); i++) {
            buf.append(list.get(i + 1));
            buf.append(" : ");
            buf.append(list.get(i));
            // Stops before adding a separator when no full pair remains after this one.
            if (i + 3 > list.size()) { 
                break;
            }
            buf.append(", ");
            // Together with the loop's own increment this advances i by two per pair.
            i++;
        }
        return buf.toString();
    }
}
