package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Checked list of the attributes just read from Java source whose type is a class or an
 * interface of the model (a classifier that is no data type such as int): each checked attribute
 * is turned into an association.
 */
public class AttributeToAssociationPanel extends SelectableListPanel {

    public static final String TYPE_COLUMN = getResourceString("Type");

    public static final String OWNER_COLUMN = getResourceString("Parent");

    public AttributeToAssociationPanel() {
        setLayout(new BorderLayout());
        List rows = new ArrayList();
        for (int i = 0; i < NamespaceResolver.getModelCount(); i++) {
            Object model = NamespaceResolver.getModel(i);
            if (model instanceof UAttribute) {
                UClassifier type = ((UAttribute) model).getType();
                if (type != null && !(type instanceof UDataType)) {
                    UAttribute attribute = (UAttribute) model;
                    rows.add(new Object[] {Boolean.FALSE, attribute, type.getNameString(),
                        getQualifiedName(attribute.getOwner())});
                }
            }
        }
        columnNames = new String[] {CHECK_COLUMN, NAME_COLUMN, TYPE_COLUMN, OWNER_COLUMN};
        tableModel = new AttributeTableModel(
            (Object[][]) rows.toArray(new Object[rows.size()][]), columnNames);
        table = new JTable(tableModel);
        table.getColumn(CHECK_COLUMN).setMaxWidth(20);
        tableModel.setNameColumnIndex(1);
        table.getTableHeader().addMouseListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * True when there is an attribute to offer.
     */
    public boolean getHasAttributes() {
        return tableModel.getRowCount() > 0;
    }
}
