package unnamed;

import javax.swing.JTextField;

/**
 * Text field of the property panels. One instance is shared by the model element panels.
 */
public class IndexTextField extends JTextField {

    private static IndexTextField instance;

    public IndexTextField() {
        super();
    }

    public IndexTextField(int columns) {
        super(columns);
    }

    /**
     * The shared field.
     */
    public static IndexTextField getTextField() {
        if (instance == null) {
            instance = new IndexTextField();
        }
        return instance;
    }

    public static IndexTextField getEditor() {
        return getTextField();
    }
}
