package unnamed;


/**
 * Text field of the property panels, which applies its text as the other updating fields do.
 * One instance is shared by the model element panels.
 */
public class IndexTextField extends UpdatingTextField {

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
}
