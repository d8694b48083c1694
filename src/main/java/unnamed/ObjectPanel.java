/*
 * Builds an object's property form: a name field, a classifier combo with Property and New
 * buttons, an attribute/value table and a definition area. refreshContents loads these from
 * modelElement, and getItems turns the edits back into ModelParameters. Both use the fields that
 * buildContents creates. They also share the slots list: refreshContents adds one table row per
 * slot, in list order, and getItems pairs row i with slots.get(i) again.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Base property panel of an object: its name, its classifier, the values of its attributes and
 * its definition.
 */
public class ObjectPanel extends AbstractModelElementPanel {

    public UpdatingTextField nameField;

    public NarrowComboBox classifierCombo;

    public UpdatingTextArea definitionArea;

    /** Row i holds the attribute and the value of slots.get(i). */
    public SlotValueTableModel slotModel;

    /**
     * Replaced on each refresh. Until the first refresh it is empty, so getItems then returns only
     * the object's own parameters.
     */
    private List slots = new ArrayList();

    private JButton propertyButton;

    private JButton newButton;

    public void buildContents() {
        setEditorsEnabled(false);
        FormGridBagLayout layout = new FormGridBagLayout();
        JPanel fields = new JPanel(layout);
        nameField = new UpdatingTextField(10);
        addLabeledRow(fields, layout, "Name", nameField);
        classifierCombo = new NarrowComboBox();
        classifierCombo.setBackground(Color.white);
        addLabeledRow(fields, layout, "BaseClass", classifierCombo);
        propertyButton = new JButton(getLocalizedString("Property"));
        propertyButton.addActionListener(new EventAction("OpenClassifierPropertyView"));
        newButton = new JButton(getLocalizedString("New"));
        newButton.addActionListener(new EventAction("OpenNewClassifierPropertyView"));
        JPanel buttons = new JPanel(new GridLayout(1, 0));
        buttons.add(propertyButton);
        buttons.add(newButton);
        JLabel spacer = new JLabel("");
        layout.addComponent(spacer, 1, false);
        fields.add(spacer);
        layout.addComponent(buttons, 2, true);
        fields.add(buttons);
        // The table model is given this panel so it can refer back to it.
        slotModel = new SlotValueTableModel(this);
        slotModel.setColumnIdentifiers(new Object[] {getLocalizedString("Attribute"),
            getLocalizedString("Value")});
        JTable slotTable = new JTable(slotModel);
        // Only the default Object editor gets the listener, so each committed cell edit raises
        // "ModelUpdate".
        slotTable.getDefaultEditor(Object.class).addCellEditorListener(
            new CellEditorAdapter("ModelUpdate"));
        definitionArea = new UpdatingTextArea();
        JPanel lower = new JPanel(new GridLayout(0, 1));
        lower.add(new JScrollPane(slotTable));
        lower.add(new JScrollPane(definitionArea));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(fields, BorderLayout.NORTH);
        panel.add(lower, BorderLayout.CENTER);
        add(panel);
        // Editors are enabled only once every field exists. refreshContents keeps the same bracket
        // while it loads values.
        setEditorsEnabled(true);
    }

    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false);
        SimpleObject object = new SimpleObject(null, (UObject) modelElement);
        nameField.setText(object.getName());
        refreshClassifiers();
        // The slots are copied into a new list, so later changes to the instance's slots cannot
        // shift the row-to-slot pairing that getItems relies on.
        slots = new ArrayList(((UInstance) modelElement).getAllSlots());
        // Clearing first keeps exactly one row per slot, even when the new object has fewer slots
        // than the old one.
        slotModel.setRowCount(0);
        for (int i = 0; i < slots.size(); i++) {
            UAttributeLink slot = (UAttributeLink) slots.get(i);
            // A slot with no value shows an empty cell. For example, attribute "size" with a null
            // value gives the row ["size", ""].
            slotModel.addRow(new Object[] {slot.getAttribute().getNameString(),
                slot.getValue() == null ? "" : slot.getValue().getNameString()});
        }
        definitionArea.setText(object.getDefinition());
        setEditorsEnabled(true);
    }

    /**
     * Lists the classifiers again and selects the object's first one; New is offered only while it
     * has none, Property only while it has one.
     */
    public void refreshClassifiers() {
        classifierCombo.removeAllItems();
        // The placeholder is always the first item, and it is the selection whenever the instance
        // has no classifier.
        classifierCombo.addItem("<<Unspecified>>");
        fillClassifierCombo(classifierCombo);
        List classifiers = ((UInstance) modelElement).getAllClassifiers();
        boolean hasClassifier = !classifiers.isEmpty();
        // Only the first classifier is shown. If the instance has two, the second does not appear
        // in the selection.
        classifierCombo.setSelectedItem(hasClassifier ? classifiers.get(0) : "<<Unspecified>>");
        newButton.setEnabled(!hasClassifier);
        propertyButton.setEnabled(hasClassifier);
    }

    public void setClassifier(UClassifier classifier) {
        classifierCombo.setSelectedItem(classifier);
    }

    /**
     * The object's name, classifier ("c19", one entry) and definition, then the value ("a23") of
     * each attribute.
     */
    public List getItems() {
        List items = new ArrayList();
        ModelParameters parameters = new ModelParameters(modelElement, 1, UObject.class);
        if (nameField.getText() != null) {
            parameters.put("n0", nameField.getText());
        }
        List classifiers = new ArrayList();
        Object selected = classifierCombo.getSelectedItem();
        // When the placeholder is selected it is a String, not a UClassifier, so the list always
        // holds exactly one entry: a classifier or "<<Unspecified>>".
        classifiers.add(selected instanceof UClassifier ? selected : "<<Unspecified>>");
        parameters.put("c19", classifiers);
        if (definitionArea.getText() != null) {
            parameters.put("d0", definitionArea.getText());
        }
        items.add(parameters);
        // The loop stops at the shorter of slots and table rows. If the table held 2 rows for 3
        // slots, only the first two slots would be written.
        for (int i = 0; i < slots.size() && i < slotModel.getRowCount(); i++) {
            ModelParameters slotParameters =
                new ModelParameters((UAttributeLink) slots.get(i), 1, UAttributeLink.class);
            // Column 1 is the value column. Whatever the cell holds is converted to text before it
            // is stored.
            slotParameters.put("a23", String.valueOf(slotModel.getValueAt(i, 1)));
            items.add(slotParameters);
        }
        return items;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }
}
