/*
 * Shows the element's stereotypes and tagged values in two tables, each with a row of buttons. Row
 * indexes are tied to list positions in the model. refreshContents fills the rows in model order,
 * and both the tagged-value edit hook and actionPerformed look entries up by those same indexes. A
 * button press prompts or checks the selection, then applies one change and rebuilds both tables.
 * A cell edit likewise runs a command at once.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jcontrol.ChangeTaggedValueCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTaggedValueFromPropViewCommand;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStereotype;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Property tab with the stereotypes and the tagged values of the element. Changes made here go
 * into the model at once, each in its own transaction.
 */
public class CommonPropertyPanel extends AbstractModelElementPanel implements ActionListener {

    private DefaultTableModel stereotypeModel;

    private JTable stereotypeTable;

    private DefaultTableModel taggedValueModel;

    private JTable taggedValueTable;

    /** The stereotypes in table order. */
    private List stereotypes = new ArrayList();

    public void buildContents() {
        // The stereotype table is read-only. Stereotypes change only through the buttons.
        stereotypeModel = new DefaultTableModel(0, 1) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        stereotypeModel.setColumnIdentifiers(new Object[] {getLocalizedString("Name")});
        stereotypeTable = new JTable(stereotypeModel);
        taggedValueModel = new DefaultTableModel(0, 2) {
            // Runs after the cell already holds the new text. Column 0 passes the new tag and a
            // null value, and column 1 passes a null tag and the new value. The row is used as an
            // index into the element's tagged-value list, so it depends on refreshContents having
            // kept the same order.
            public void setValueAt(Object value, int row, int column) {
                super.setValueAt(value, row, column);
                ChangeTaggedValueCommand change = new ChangeTaggedValueCommand();
                change.setTaggedValue((UTaggedValue) modelElement.getTaggedValue().get(row),
                    column == 0 ? String.valueOf(value) : null,
                    column == 0 ? null : String.valueOf(value));
                change.execute();
            }
        };
        taggedValueModel.setColumnIdentifiers(new Object[] {
            getLocalizedString("Tag"), getLocalizedString("Value")});
        PropertyTablePanel taggedValuePanel = new PropertyTablePanel(taggedValueModel);
        taggedValueTable = taggedValuePanel.getTable();
        JPanel panel = new JPanel(new GridLayout(0, 1));
        // Each command string serves as both the localization key of the button text and the
        // action command that actionPerformed compares against.
        panel.add(createSection("Stereotype", new JScrollPane(stereotypeTable),
            new String[] {"AddStereotype", "DeleteStereotype", "UpStereotype", "DownStereotype"}));
        panel.add(createSection("TaggedValue", taggedValuePanel,
            new String[] {"AddTaggedValue", "DeleteTaggedValue"}));
        add(panel);
    }

    private JPanel createSection(String title, Component content, String[] commands) {
        JPanel buttons = new JPanel(new GridLayout(1, 0));
        for (int i = 0; i < commands.length; i++) {
            JButton button = new JButton(getLocalizedString(commands[i]));
            button.setActionCommand(commands[i]);
            button.addActionListener(this);
            buttons.add(button);
        }
        JPanel section = new JPanel(new BorderLayout());
        section.setBorder(BorderFactory.createTitledBorder(getLocalizedString(title)));
        section.add(content, BorderLayout.CENTER);
        section.add(buttons, BorderLayout.SOUTH);
        return section;
    }

    public void refreshContents() {
        // Runs before the table models are touched.
        ensureInitialized();
        // The stereotypes are copied into a new list, so the row indexes used later by the delete,
        // up and down buttons point into this snapshot.
        stereotypes = new ArrayList(modelElement.getStereotypes());
        stereotypeModel.setRowCount(0);
        for (int i = 0; i < stereotypes.size(); i++) {
            stereotypeModel.addRow(new Object[] {((UStereotype) stereotypes.get(i)).getNameString()});
        }
        List taggedValues = modelElement.getTaggedValue();
        taggedValueModel.setRowCount(0);
        for (int i = 0; i < taggedValues.size(); i++) {
            UTaggedValue taggedValue = (UTaggedValue) taggedValues.get(i);
            taggedValueModel.addRow(new Object[] {taggedValue.getTag().getName(),
                taggedValue.getValue() == null ? "" : taggedValue.getValue().getBody()});
        }
    }

    /**
     * Runs the button's change in a transaction and shows the element again.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        int stereotypeRow = stereotypeTable.getSelectedRow();
        // Both selections are read up front. Which one matters depends on the command.
        int taggedValueRow = taggedValueTable.getSelectedRow();
        EntityStore doc = getProject();
        SimpleModelElement element = new SimpleModelElement(doc, modelElement);
        String input = null;
        if (command.equals("AddStereotype") || command.equals("AddTaggedValue")) {
            input = JOptionPane.showInputDialog(this, getLocalizedString(command));
            // A cancelled prompt gives null and a blank answer is treated the same, so nothing
            // changes.
            if (input == null || input.trim().length() == 0) {
                return;
            }
        } else if (command.endsWith("Stereotype") ? stereotypeRow < 0 : taggedValueRow < 0) {
            return;
        }
        if (command.equals("AddTaggedValue")) {
            // the tag in the "tag"="value" form the command reads, with an empty value
            CreateTaggedValueFromPropViewCommand create = new CreateTaggedValueFromPropViewCommand();
            // Input " color " becomes "color"=""; this path runs its own command outside the
            // transaction below and then returns.
            create.parseTagValue("\"" + input.trim() + "\"=\"\"");
            create.execute();
            refreshContents();
            return;
        }
        try {
            // Each button runs exactly one change in its own transaction. A
            // BadTransactionException is logged and the transaction rolled back, and the tables
            // are still rebuilt below.
            doc.beginTransaction();
            if (command.equals("AddStereotype")) {
                element.addStereotype(input.trim());
            } else if (command.equals("DeleteStereotype")) {
                new SimpleStereotype(doc, (UStereotype) stereotypes.get(stereotypeRow)).remove();
            } else if (command.equals("UpStereotype")) {
                element.upStereotype((UStereotype) stereotypes.get(stereotypeRow));
            } else if (command.equals("DownStereotype")) {
                element.downStereotype((UStereotype) stereotypes.get(stereotypeRow));
            } else {
                // Only "DeleteTaggedValue" reaches this branch, and it removes the tag by the name
                // shown in column 0.
                element.removeTaggedValue((String) taggedValueModel.getValueAt(taggedValueRow, 0));
            }
            doc.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
        refreshContents();
    }

    /**
     * Nothing is left to apply: every change went into the model at once.
     */
    public List getItems() {
        // A new empty list is returned.
        return new ArrayList();
    }

    public String getTitle() {
        // The tab title uses the same "Stereotype" key as the first section's border.
        return getLocalizedString("Stereotype");
    }
}
