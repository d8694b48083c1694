/*
 * Shows a project's history entries in a single-selection table with date, user and shortened
 * comment columns. Above the table sit a row of navigation buttons and a check-in label. The
 * navigation buttons only forward action commands to the supplied listener. The panel itself keeps
 * the current history array and the subdirectory check box state for callers to read. setHistories
 * only stores the array, so refreshTable must be called afterwards to rebuild the table model from
 * it.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.history.ProjectHistoryInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class HistoryDialogPanel extends BasePanel {
    private ProjectHistoryInfo[] histories;

    private JCheckBox subdirectoryBox;

    /**
     * Header texts are resolved once when the class loads and also serve as the column identifiers
     * used to look columns up.
     */
    public static final String dateColumn = getResourceString("WsHistoryDialogDate");

    private static final String userColumn = getResourceString("WsHistoryDialogUser");

    private static final String commentColumn = getResourceString("WsHistoryDialogComment");

    public void setHistories(ProjectHistoryInfo[] ahistoryinfo) {
        histories = ahistoryinfo;
    }

    public HistoryDialogPanel(HistoryActionListener historyactionlistener) {
        // columnNames must be set before refreshTable, which sizes each row from its length and
        // finds the columns by these names.
        columnNames = (new String[] { dateColumn, userColumn, commentColumn });
        setLayout(new BorderLayout());
        refreshTable();
        scrollPane = new JScrollPane(table);
        add("Center", scrollPane);

        // Two rows: the button panel on top, the check-in label below.
        JPanel jpanel = new JPanel(new GridLayout(2, 0));
        JLabel jlabel = new JLabel(getResourceString("WsHistoryDialogCheckIn"));

        jpanel.add(createButtonPanel(historyactionlistener));
        jpanel.add(jlabel);
        add("North", jpanel);
    }

    private JPanel createButtonPanel(HistoryActionListener historyactionlistener) {
        JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        Dimension dimension = new Dimension(100, 25);

        JButton jbutton = new JButton(getResourceString("WsHistoryDialogLatest"));
        jbutton.setToolTipText(getResourceString("WsHistoryDialogLatest"));
        // The same listener receives events from all four buttons, and only this command string
        // tells them apart.
        jbutton.setActionCommand("LATEST");
        jbutton.addActionListener(historyactionlistener);
        jbutton.setPreferredSize(dimension);
        jpanel.add(jbutton);

        JButton jbutton1 = new JButton(getResourceString("WsHistoryDialogPrevious"));
        jbutton1.setToolTipText(getResourceString("WsHistoryDialogPrevious"));
        jbutton1.setActionCommand("PREVIOUS");
        jbutton1.addActionListener(historyactionlistener);
        jbutton1.setPreferredSize(dimension);
        jpanel.add(jbutton1);

        JButton jbutton2 = new JButton(getResourceString("WsHistoryDialogNext"));
        jbutton2.setToolTipText(getResourceString("WsHistoryDialogNext"));
        jbutton2.setActionCommand("NEXT");
        jbutton2.addActionListener(historyactionlistener);
        jbutton2.setPreferredSize(dimension);
        jpanel.add(jbutton2);

        JButton jbutton3 = new JButton(getResourceString("WsHistoryDialogFirst"));
        jbutton3.setToolTipText(getResourceString("WsHistoryDialogFirst"));
        jbutton3.setActionCommand("FIRST");
        jbutton3.addActionListener(historyactionlistener);
        jbutton3.setPreferredSize(dimension);
        jpanel.add(jbutton3);

        // The box is created here, so isSubdirectorySelected works only after the constructor has
        // built the button panel.
        subdirectoryBox = new JCheckBox(getResourceString("WsHistoryDialogSubdirectory"));
        subdirectoryBox.setToolTipText(getResourceString("WsHistoryDialogSubdirectory"));
        jpanel.add(subdirectoryBox);

        return jpanel;
    }

    public void refreshTable() {
        // The table and its listeners are created only on the first call; later calls replace just
        // the model, so listeners are never added twice.
        if (table == null) {
            table = DrawingUtil.createTooltipTable();
            table.getTableHeader().addMouseListener(this);
            table.addMouseListener(this);
            // Single selection, so only one history row can be selected.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        Object aobj[][] = buildRows(columnNames.length);
        tableModel = new AttributeTableModel(aobj, columnNames);
        table.setModel(tableModel);
        setColumnWidths();
        setCellRenderers();
    }

    private void setColumnWidths() {
        // getColumn looks columns up by header text, so these calls depend on columnNames holding
        // exactly these three strings.
        table.getColumn(dateColumn).setPreferredWidth(120);
        table.getColumn(userColumn).setPreferredWidth(200);
        table.getColumn(commentColumn).setPreferredWidth(370);
    }

    private void setCellRenderers() {
        ModelCellRenderer modelcellrenderer = new ModelCellRenderer();

        table.getColumn(dateColumn).setCellRenderer(modelcellrenderer);
        table.getColumn(userColumn).setCellRenderer(modelcellrenderer);
        table.getColumn(commentColumn).setCellRenderer(modelcellrenderer);
    }

    private Object[][] buildRows(int i) {
        Object aobj[][] = (Object[][]) null;
        if (histories != null) {
            aobj = new Object[histories.length][i];
            for (int j = 0; j < histories.length; j++) {
                int k = 0;
                aobj[j][k++] = histories[j].getDate();
                aobj[j][k++] = histories[j].getUserName();

                // Show only the first line, or the first 20 characters, of the description
                String s = histories[j].getDescription();
                if (s == null) {
                    s = "";
                } else if (s.indexOf("<BR>") != -1) {
                    s = s.substring(0, s.indexOf("<BR>")) + "...";
                } else if (s.length() > 20) {
                    s = s.substring(0, 20) + "...";
                }
                aobj[j][k++] = s;
            }

        } else {
            // With no histories set, the table gets zero rows but keeps its three columns.
            aobj = new Object[0][i];
        }

        return aobj;
    }

    public ProjectHistoryInfo[] getHistories() {
        return histories;
    }

    public boolean isSubdirectorySelected() {
        return subdirectoryBox.isSelected();
    }
}
