package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jcontrol.ModAttributeVisibilityCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Property tab with the attributes of a classifier: one row per structural feature, in the
 * order of the classifier's list, with name, type and visibility. A name, type or visibility
 * edited in the table is set at once; Add and Delete create and remove
 * attributes, Property opens the selected one in a property window.
 */
public class ClassifierAttributePanel extends AbstractModelElementPanel implements ActionListener {

    public JTable table;

    public DefaultTableModel tableModel;

    /** The features of the rows. */
    public List features = new ArrayList();

    public void buildContents() {
        tableModel = new DefaultTableModel(0, 3) {
            public boolean isCellEditable(int row, int column) {
                return true;
            }

            public void setValueAt(Object value, int row, int column) {
                super.setValueAt(value, row, column);
                if (column == 2 && value instanceof UVisibilityKind
                    && value != ((UFeature) features.get(row)).getVisibility()) {
                    setVisibility((UFeature) features.get(row), (UVisibilityKind) value);
                    refreshContents();
                }
            }
        };
        tableModel.setColumnIdentifiers(new Object[] {getLocalizedString("Name"),
            getLocalizedString(getTypeHeader()), getLocalizedString("Visibility")});
        table = new JTable(tableModel);
        // a name or type typed into the table goes into the model when its edit stops
        table.getDefaultEditor(Object.class).addCellEditorListener(
            new CellEditorAdapter("ModelUpdate"));
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(
            new Object[] {UVisibilityKind.PUBLIC, UVisibilityKind.PROTECTED, UVisibilityKind.PACKAGE,
                UVisibilityKind.PRIVATE})));
        JButton addButton = new JButton(getLocalizedString("Add"));
        addButton.addActionListener(new EventAction(getCreateCommand()));
        JButton deleteButton = new JButton(getLocalizedString("Delete"));
        deleteButton.addActionListener(this);
        JButton propertyButton = new JButton(getLocalizedString("Property"));
        propertyButton.addActionListener(new EventAction(getPropertyCommand()));
        JPanel buttons = new JPanel(new GridLayout(1, 0));
        buttons.add(addButton);
        buttons.add(deleteButton);
        buttons.add(propertyButton);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        add(panel);
    }

    public JTable getTable() {
        return table;
    }

    /**
     * The classifier shown.
     */
    public UModelElement getTarget() {
        return modelElement;
    }

    /** The features listed: the classifier's structural features. */
    public List getFeatures() {
        return ((UClassifier) modelElement).getStructuralFeatures();
    }

    /** The type text of a feature. */
    public String getTypeText(UFeature feature) {
        return UmlTextFormatter.describeAttribute((UAttribute) feature)[2];
    }

    public String getTypeHeader() {
        return "Type";
    }

    public String getCreateCommand() {
        return "CreateAttributeFromPropView";
    }

    public Class getFeatureClass() {
        return UAttribute.class;
    }

    /** The command that opens the selected feature in a property window. */
    public String getPropertyCommand() {
        return "OpenAttributePropertyView";
    }

    /** Sets the feature's visibility in its own transaction. */
    public void setVisibility(UFeature feature, UVisibilityKind visibility) {
        ModAttributeVisibilityCommand command = new ModAttributeVisibilityCommand();
        command.attribute = (UAttribute) feature;
        command.visibility = visibility;
        command.execute();
    }

    public void refreshContents() {
        ensureInitialized();
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        features = new ArrayList(getFeatures());
        tableModel.setRowCount(0);
        for (int i = 0; i < features.size(); i++) {
            UFeature feature = (UFeature) features.get(i);
            tableModel.addRow(new Object[] {feature.getNameString(), getTypeText(feature),
                feature.getVisibility()});
        }
    }

    /**
     * Removes the feature of the selected row.
     */
    public void actionPerformed(ActionEvent e) {
        int row = table.getSelectedRow();
        if (row < 0 || row >= features.size()) {
            return;
        }
        EntityStore doc = getProject();
        try {
            doc.beginTransaction();
            SimpleUmlUtil.getSimpleUml((UFeature) features.get(row)).remove();
            doc.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
        refreshContents();
    }

    /**
     * One parameter set for each row whose name or type was edited: the name under "n0", the type
     * text under "t2".
     */
    public List getItems() {
        List items = new ArrayList();
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < features.size() && i < tableModel.getRowCount(); i++) {
            UFeature feature = (UFeature) features.get(i);
            ModelParameters parameters = new ModelParameters(feature, 1, getFeatureClass());
            String name = String.valueOf(tableModel.getValueAt(i, 0));
            String type = String.valueOf(tableModel.getValueAt(i, 1));
            if (!name.equals(feature.getNameString())) {
                parameters.put("n0", name);
            }
            if (!type.equals(getTypeText(feature))) {
                parameters.put("t2", type);
            }
            if (!parameters.isEmpty()) {
                items.add(parameters);
            }
        }
        return items;
    }

    public String getTitle() {
        return getLocalizedString("Attribute");
    }
}
