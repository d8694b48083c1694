package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor of the constraint names: an editable combo box whose typed text is the value.
 */
public class ConstraintComboEditor extends DefaultCellEditor {

    private JComboBox combo;

    public ConstraintComboEditor(JComboBox combo) {
        super(combo);
        this.combo = combo;
        combo.setEditable(true);
    }

    /**
     * The text in the combo's editor, typed or chosen.
     */
    public Object getCellEditorValue() {
        Object item = combo.getEditor().getItem();
        return item == null ? "" : item.toString();
    }
}
