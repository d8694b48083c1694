/*
 * Shows a model element's constraints in a one-column table in a property panel, with a text area
 * below for editing the selected one, and returns the edits as ModelParameters. refreshContents
 * reloads the table and the `constraints` list together from modelElement, so table row i always
 * matches constraints.get(i); getItems, getSelectedConstraint and constraintIterator all rely on
 * that match. Selecting a row stores the constraint in selectedConstraint and loads its name into
 * the text area; when the area loses focus, both are cleared. The Add, Delete, Up and Down buttons
 * each carry an EventAction built from a command name. Constraint names are collected into a
 * static list shared by every panel and offered in the table's combo editor, and association ends
 * are also offered defaults read from a localized resource.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ConstraintPanel extends AbstractModelElementPanel implements ConstraintContainer {
    /**
     * Names read once, in the static initializer, from the comma-separated
     * "constraints.AssociationEnd.default" resource; the list is empty if that resource is
     * missing. The combo offers them only when modelElement is a UAssociationEnd.
     */
    private static final List defaultConstraints;
    /**
     * Static, so names collected by any panel are offered by every panel; the shown code adds to
     * it but never removes from it.
     */
    private static List constraintNames;
    private UpdatingTextArea constraintText;
    private NarrowComboBox constraintCombo;
    private JPanel buttonPanel;
    private JTable constraintTable;
    private DefaultTableModel tableModel;
    /**
     * Parallel to the table rows: index i here is row i in tableModel, and refreshContents
     * rebuilds both together.
     */
    private List constraints;
    /**
     * The constraint whose text is in the edit area. A row selection sets it and focus loss clears
     * it; getItems uses it to decide which row's value comes from the text area.
     */
    private UConstraint selectedConstraint;
    private JPanel tablePanel;
    /**
     * Lazily cached Class object for UConstraint, filled on first use in getItems.
     */
    public static Class constraintClass;

    public ConstraintPanel() {
        constraints = new ArrayList();
    }

    /**
     * Splits the localized resource on "," using TypeChecker.split. A null resource gives an empty
     * list rather than null, so callers can iterate without checks.
     */
    private static List splitResourceList(String key) {
        List list = new ArrayList();
        String resource = getLocalizedString(key);
        String[] values = resource != null ? TypeChecker.split(resource, ",") : null;
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                list.add(values[i]);
            }
        }
        return list;
    }

    @Override
    public void buildContents() {
        // layoutComponents must run first because it creates tablePanel, which is added below.
        layoutComponents();
        initButtons();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("Center", tablePanel);
        panel.add("South", buttonPanel);
        add(panel);
    }

    private void layoutComponents() {
        // The table must exist before initComboBox, which finds the "Name" column on it to install
        // the editor.
        initTable();
        initComboBox();
        JScrollPane tableScroll = new JScrollPane(constraintTable);
        // clicking the empty area below the rows ends editing and clears the selection
        tableScroll.addMouseListener(new MouseAdapter() {
            private final ConstraintPanel panel;

            {
                panel = ConstraintPanel.this;
            }

            public void mousePressed(MouseEvent event) {
                // Before ending the edit, disables the text area and commits any open cell edit in
                // the Name column, so typed text reaches the model before the selection is
                // cleared.
                if (ConstraintPanel.getTable(panel) != null) {
                    ConstraintPanel.getTextArea(panel).setEnabled(false);
                    int column = DrawingUtil.findColumnIndex(ConstraintPanel.getTable(panel), getLocalizedString("Name"));
                    // The cell editor here is the ConstraintComboEditor installed in initComboBox;
                    // stopCellEditing writes its value into the cell.
                    ConstraintPanel.getTable(panel).getColumnModel().getColumn(column).getCellEditor().stopCellEditing();
                    ConstraintPanel.getTable(panel).clearSelection();
                    ConstraintPanel.getTable(panel).repaint();
                }
                super.mousePressed(event);
            }
        });
        JScrollPane textScroll = createTextArea();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gridConstraints = new GridBagConstraints();
        // Both components fill their cells and share the width. Their weighty values of 2.0 and
        // 1.0 split any extra height 2:1 between the table and the text area.
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.anchor = GridBagConstraints.CENTER;
        gridConstraints.weightx = 1.0D;
        gridConstraints.weighty = 2.0D;
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = 1;
        gridConstraints.gridheight = 1;
        layout.setConstraints(tableScroll, gridConstraints);
        gridConstraints.weighty = 1.0D;
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 1;
        gridConstraints.gridwidth = 1;
        // The text area sits in row 1 and spans six grid rows, below the table at row 0.
        gridConstraints.gridheight = 6;
        layout.setConstraints(textScroll, gridConstraints);
        tablePanel = new JPanel(layout);
        tablePanel.add(tableScroll);
        tablePanel.add(textScroll);
    }

    private void initComboBox() {
        constraintCombo = new NarrowComboBox();
        addPrimitiveTypes(constraintCombo, 0);
        ConstraintComboEditor editor = new ConstraintComboEditor(constraintCombo);
        // Editing starts on a double-click, so a single click only selects the row and loads its
        // text into the area below.
        editor.setClickCountToStart(2);
        int column = DrawingUtil.findColumnIndex(constraintTable, getLocalizedString("Name"));
        constraintTable.getColumnModel().getColumn(column).setCellEditor(editor);
    }

    private void initTable() {
        tableModel = new DefaultTableModel();
        tableModel.addColumn(getLocalizedString("Name"));
        constraintTable = new JTable(tableModel);
        constraintTable.setShowGrid(false);
        constraintTable.setRowHeight(22);
        constraintTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            private final ConstraintPanel panel;

            {
                panel = ConstraintPanel.this;
            }

            public void valueChanged(ListSelectionEvent event) {
                // Ignores intermediate events while a drag or multi-step change is still in
                // progress, so each final selection is handled once.
                if (event.getValueIsAdjusting()) {
                    return;
                }
                // An empty selection changes nothing here, so selectedConstraint is cleared by the
                // focus listener instead.
                if (!((ListSelectionModel) event.getSource()).isSelectionEmpty()) {
                    ConstraintPanel.setSelectedConstraint(panel, panel.getSelectedConstraint());
                    ConstraintPanel.updateConstraintText(panel);
                }
            }
        });
        // multi-line names show only their first line in the table
        constraintTable.setDefaultRenderer(
                constraintTable.getColumnClass(
                        DrawingUtil.findColumnIndex(constraintTable, getLocalizedString("Name"))
                ),
                new DefaultTableCellRenderer() {
                    private final ConstraintPanel panel;

                    {
                        panel = ConstraintPanel.this;
                    }

                    // The renderer is registered for the Name column's class, which is Object for
                    // a DefaultTableModel, so it handles every plain cell. For example, "a >
                    // 0\nand b" is shown as "a > 0 ......", while non-String values are rendered
                    // unchanged.
                    public Component getTableCellRendererComponent(JTable table, Object value,
                                                                   boolean isSelected, boolean hasFocus, int row, int column) {
                        if (!(value instanceof String)) {
                            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        }
                        String text = (String) value;
                        int newlineIndex = text.indexOf("\n");
                        if (newlineIndex != -1) {
                            text = (new StringBuffer()).append(text.substring(0, newlineIndex)).append(" ......").toString();
                        }
                        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
                    }
                }
        );
    }

    private void initButtons() {
        JButton addButton = new JButton(getLocalizedString("Add"));
        JButton deleteButton = new JButton(getLocalizedString("Delete"));
        JButton upButton = new JButton(getLocalizedString("Up"));
        JButton downButton = new JButton(getLocalizedString("Down"));
        // The buttons carry command names only; the handlers behind these actions can read the
        // selected rows through constraintIterator.
        addButton.addActionListener(new EventAction("CreateConstraintFromPropView"));
        deleteButton.addActionListener(new EventAction("DeleteConstraintFromPropView"));
        upButton.addActionListener(new EventAction("UpConstraintFromPropView"));
        downButton.addActionListener(new EventAction("DownConstraintFromPropView"));
        JPanel topRow = new JPanel(new GridLayout(1, 0));
        JPanel bottomRow = new JPanel(new GridLayout(1, 0));
        topRow.add(addButton);
        topRow.add(deleteButton);
        bottomRow.add(upButton);
        bottomRow.add(downButton);
        // A single column of two rows: Add and Delete on top, Up and Down beneath.
        buttonPanel = new JPanel(new GridLayout(0, 1));
        buttonPanel.add(topRow);
        buttonPanel.add(bottomRow);
    }

    private JScrollPane createTextArea() {
        constraintText = new UpdatingTextArea();
        // Stays disabled until a row selection calls updateConstraintText.
        constraintText.setEnabled(false);
        constraintText.setRows(2);
        constraintText.addFocusListener(new FocusAdapter() {
            private final ConstraintPanel panel;

            {
                panel = ConstraintPanel.this;
            }

            // Leaving the area disables it, drops selectedConstraint and empties it. After that,
            // getItems takes every row's value from the table instead of from the text area.
            public void focusLost(FocusEvent event) {
                ConstraintPanel.getTextArea(panel).setEnabled(false);
                ConstraintPanel.setSelectedConstraint(panel, null);
                ConstraintPanel.getTextArea(panel).setText("");
            }
        });
        TitledBorder border = BorderFactory.createTitledBorder(
                new CompoundBorder(
                        new LineBorder(Color.black),
                        new LineBorder(Color.white)
                ),
                getLocalizedString("EditConstraint")
        );
        constraintText.setBorder(border);
        return new JScrollPane(constraintText);
    }

    @Override
    public List getItems() {
        List list = new ArrayList();
        int nameColumn = DrawingUtil.findColumnIndex(constraintTable, getLocalizedString("Name"));
        for (int i = 0; i < constraints.size(); i++) {
            UConstraint constraint = (UConstraint) constraints.get(i);
            ModelParameters parameters = new ModelParameters(
                    constraint, 1,
                    constraintClass == null
                            ? (constraintClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint"))
                            : constraintClass
            );
            String value = "";
            // the constraint being edited takes its text from the edit area
            if (constraint == selectedConstraint) {
                // Trims the edited text and disables the area once its content has been read.
                value = constraintText.getText().trim();
                constraintText.setEnabled(false);
            } else {
                value = this.constraintTable.getValueAt(i, nameColumn).toString();
            }
            if (value == null) {
                ErrorReporter.reportImpossibleAction();
            }
            parameters.put("n0", value);
            // An empty name still goes into the parameters as "", but the table cell is reset to
            // the constraint's current name.
            if (value.equals("")) {
                constraintTable.setValueAt(
                        constraint.getNameString(), i, nameColumn
                );
            }
            list.add(parameters);
        }
        return list;
    }

    @Override
    public String getTitle() {
        return getLocalizedString("Constraints");
    }

    @Override
    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false);
        collectConstraintNames();
        updateComboBox();
        constraints.clear();
        List modelConstraints = modelElement.getConstraints();
        // Resizes the model to the constraint count; for example, 3 constraints over 5 old rows
        // leaves 3 rows, each then filled with a name.
        tableModel.setNumRows(modelConstraints.size());
        int nameColumn = DrawingUtil.findColumnIndex(constraintTable, getLocalizedString("Name"));
        for (int i = 0; i < modelConstraints.size(); i++) {
            UConstraint constraint = (UConstraint) modelConstraints.get(i);
            constraintTable.setValueAt(
                    constraint.getNameString(), i, nameColumn
            );
            constraints.add(constraint);
        }
        // Discards any open cell edit without committing it, so stale text from the previous
        // element is not written into the new rows.
        constraintTable.removeEditor();
        constraintTable.clearSelection();
        constraintTable.repaint();
        constraintTable.requestFocus();
        setEditorsEnabled(true);
    }

    /**
     * Adds each of the element's trimmed constraint names to the shared list unless it is already
     * there; duplicates are skipped.
     */
    private void collectConstraintNames() {
        List modelConstraints = modelElement.getConstraints();
        for (int i = 0; i < modelConstraints.size(); i++) {
            String name = ((UConstraint) modelConstraints.get(i)).getNameString().trim();
            if (!constraintNames.contains(name)) {
                constraintNames.add(name);
            }
        }
    }

    /**
     * For an association end, the defaults come first and then collected names not among them; for
     * example, defaults [a, b] and names [b, c] give a, b, c. Other elements get only the
     * collected names.
     */
    private void updateComboBox() {
        constraintCombo.removeAllItems();
        if (modelElement instanceof UAssociationEnd) {
            for (int i = 0; i < defaultConstraints.size(); i++) {
                constraintCombo.addItem(defaultConstraints.get(i));
            }
            for (int i = 0; i < constraintNames.size(); i++) {
                if (!defaultConstraints.contains(constraintNames.get(i))) {
                    constraintCombo.addItem(constraintNames.get(i));
                }
            }
        } else {
            for (int i = 0; i < constraintNames.size(); i++) {
                constraintCombo.addItem(constraintNames.get(i));
            }
        }
    }

    @Override
    public Iterator constraintIterator() {
        // Maps the selected row indices, lowest first, to their constraints; with no selection the
        // iterator is empty.
        int[] selectedRows = constraintTable.getSelectedRows();
        List list = new ArrayList();
        for (int i = 0; i < selectedRows.length; i++) {
            list.add(constraints.get(selectedRows[i]));
        }
        return list.iterator();
    }

    public UConstraint getSelectedConstraint() {
        // getSelectedRow returns the lowest selected index, or -1 if none. The range check returns
        // null rather than throwing when the table and list are out of step.
        int selectedRow = constraintTable.getSelectedRow();
        if (selectedRow < 0 || constraints == null || selectedRow >= constraints.size()) {
            return null;
        }
        return (UConstraint) constraints.get(selectedRow);
    }

    /**
     * Selects the row holding this exact instance, compared by identity. It does nothing if the
     * constraint is not yet in the list.
     */
    public void addConstraint(UConstraint constraint) {
        for (int i = 0; i < constraints.size(); i++) {
            if ((UConstraint) constraints.get(i) == constraint) {
                constraintTable.clearSelection();
                constraintTable.getSelectionModel().addSelectionInterval(i, i);
                break;
            }
        }
    }

    private void updateConstraintText() {
        // With no constraint, the text is only emptied and the area's enabled state is left as it
        // is.
        if (selectedConstraint == null) {
            constraintText.setText("");
            return;
        }
        constraintText.setEnabled(true);
        constraintText.setText(selectedConstraint.getNameString());
        // Moves focus into the area, so a later focus loss there ends the edit through the focus
        // listener.
        constraintText.requestFocus();
    }

    /**
     * These static accessors give the anonymous listeners access to the panel's private state.
     */
    public static JTable getTable(ConstraintPanel panel) {
        return panel.constraintTable;
    }

    public static UpdatingTextArea getTextArea(ConstraintPanel panel) {
        return panel.constraintText;
    }

    /**
     * Returns the constraint it stored, so calls can be chained.
     */
    public static UConstraint setSelectedConstraint(ConstraintPanel panel, UConstraint constraint) {
        panel.selectedConstraint = constraint;
        return constraint;
    }

    public static void updateConstraintText(ConstraintPanel panel) {
        panel.updateConstraintText();
    }

    /**
     * Turns a missing class into a NoClassDefFoundError with the same message, so callers need no
     * checked-exception handling.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static {
        // Runs once when the class loads, so the default names are read a single time for all
        // panels.
        constraintNames = new ArrayList();
        defaultConstraints =
                splitResourceList("constraints.AssociationEnd.default");
    }
}
