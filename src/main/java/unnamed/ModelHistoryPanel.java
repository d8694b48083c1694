/*
 * Shows an array of model history records as a six-column, single-selection table, with a
 * "WsHistoryDialogModel" label above it. Callers set the records with setHistories and then call
 * reload(), which rebuilds the rows. The constructor calls reload() once, before any histories are
 * set, so a new panel starts with an empty table. The first reload() creates the table and
 * registers its listeners. Every later call swaps in a new AttributeTableModel and applies the
 * column widths and renderers again.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.history.ModelHistoryInfo;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

///ヒストリ

public class ModelHistoryPanel extends BasePanel {

    /**
     * Null until setHistories is called; while null, createRows yields zero rows.
     */
    private ModelHistoryInfo[] histories;
    private String modelName;

    /**
     * Only stores the array; the table does not change until reload() runs.
     */
    public void setHistories(ModelHistoryInfo[] histories) {
        this.histories = histories;
    }
    public void setModelName(String filePath) {
        this.modelName = filePath;
    }

    public ModelHistoryPanel() {
        super();

        // This order must match the order in which createRows fills each row: parent, name, type,
        // version, user, status.
        columnNames = new String[] {
            PARENT_NAME_COLUMN,
            NAME_COLUMN,
            TYPE_COLUMN,
            VERSION_COLUMN,
            USER_COLUMN,
            STATUS_COLUMN,
            };

        setLayout(new BorderLayout());

        // Must run before the scroll pane is built: the first reload() is what creates
        // table.
        reload();

        // Add the table to a scroll pane to display it
        scrollPane = new JScrollPane(table);

        // The string form of add passes the BorderLayout region name as the constraint.
        add("Center", scrollPane);
        JPanel topPanel = new JPanel(new GridLayout(1,0));
        topPanel.add(new JLabel(getResourceString("WsHistoryDialogModel")));
        add("North", topPanel);
    }

    public void reload() {
        if(table == null) {
            // First time through -- create table.
            table = DrawingUtil.createTooltipTable();
            // These listeners are added only on the first pass because the same table is reused;
            // adding them on every reload would register duplicates.
            table.getTableHeader().addMouseListener(this);
            table.addMouseListener(this);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        // The column count becomes each row's length, so every row has one cell per header.
        Object[][] data = createRows(columnNames.length);
        tableModel = new AttributeTableModel(data, columnNames);
        table.setModel(tableModel);
        // The widths and renderers are set again after every setModel, so they apply to the
        // columns the new model produces.
        setColumnWidths();
        setColumnRenderers();
    }


    private void setColumnWidths() {
        // Preferred widths are in pixels.
        table.getColumn(PARENT_NAME_COLUMN).setPreferredWidth(110);
        table.getColumn(NAME_COLUMN).setPreferredWidth(150);
        table.getColumn(TYPE_COLUMN).setPreferredWidth(120);
        table.getColumn(VERSION_COLUMN).setPreferredWidth(60);
        table.getColumn(USER_COLUMN).setPreferredWidth(80);
        table.getColumn(STATUS_COLUMN).setPreferredWidth(60);

    }

    private void setColumnRenderers() {
        // One renderer instance is shared by all six columns.
        ModelCellRenderer renderer = new ModelCellRenderer();
        table.getColumn(PARENT_NAME_COLUMN).setCellRenderer(renderer);
        table.getColumn(NAME_COLUMN).setCellRenderer(renderer);
        table.getColumn(TYPE_COLUMN).setCellRenderer(renderer);
        table.getColumn(VERSION_COLUMN).setCellRenderer(renderer);
        table.getColumn(USER_COLUMN).setCellRenderer(renderer);
        table.getColumn(STATUS_COLUMN).setCellRenderer(renderer);
    }


    /**
     * Builds a histories.length by maxNumHistories array; col advances once per filled cell,
     * following the order of columnNames.
     */
    private Object[][] createRows(int maxNumHistories) {

        Object[][] rowData = null;
        if (histories != null) {
            rowData = new Object[histories.length][maxNumHistories];

            for (int i = 0; i < histories.length; i++) {
                int col = 0;

                rowData[i][col++] = histories[i].getModelParent();

                String name = histories[i].getModelName();

                // "[[key]]rest" -> resolved key followed by rest
                int start = name.indexOf("[[");
                // "[[" and "]]" are found independently; any text before "[[" is dropped. For
                // example, "x[[k]]_copy" becomes getResourceString("k") + "_copy", and a name
                // without both markers is shown unchanged.
                int end = name.indexOf("]]");

                if (start == -1 || end == -1) {
                    rowData[i][col++] = name;
                } else {
                    String resCode = name.substring(start+2, end);
                    rowData[i][col++] = getResourceString(resCode) + name.substring(end+2, name.length());
                }

                rowData[i][col++] = getResourceString( histories[i].getModelType() );
                // A version of exactly "0" is displayed as "-".
                if (histories[i].getModelVersion().equals("0")) {
                    rowData[i][col++] = "-";
                } else {
                    rowData[i][col++] = histories[i].getModelVersion();
                }
                rowData[i][col++] = histories[i].getUserName();
                String status = histories[i].getStatus();
                // A status other than ADD, REMOVE or MODIFY fills nothing, so that row's last cell
                // stays null.
                if (status.equals("ADD")) {
                    rowData[i][col++] = getResourceString("WsHistoryDialogAdd");
                } else if (status.equals("REMOVE")) {
                    rowData[i][col++] = getResourceString("WsHistoryDialogRemove");
                } else if (status.equals("MODIFY")) {
                    rowData[i][col++] = getResourceString("WsHistoryDialogUpdate");
                }
            }
        } else {
            // With no histories the array still has the full column count, so the table model
            // keeps its headers.
            rowData = new Object[0][maxNumHistories];
        }
        return rowData;
    }

    /**
     * The localized header text also serves as the identifier that table.getColumn uses to find
     * each column.
     */
    public static final String PARENT_NAME_COLUMN = getResourceString("WsHistoryDialogParentName");
    public static final String NAME_COLUMN = getResourceString("WsHistoryDialogName");
    private static final String TYPE_COLUMN = getResourceString("WsHistoryDialogType");
    public static final String VERSION_COLUMN = getResourceString("WsHistoryDialogVersion");
    private static final String STATUS_COLUMN = getResourceString("WsHistoryDialogStatus");
    private static final String USER_COLUMN = getResourceString("WsHistoryDialogUser");;

}
