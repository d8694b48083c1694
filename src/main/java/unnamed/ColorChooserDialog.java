package unnamed;

/**
 * The shared color chooser dialog; see ColorPickerDialog.
 */
public class ColorChooserDialog extends ColorPickerDialog {

    private static ColorChooserDialog instance;

    public static ColorChooserDialog getInstance() {
        if (instance == null) {
            instance = new ColorChooserDialog();
        }
        return instance;
    }

    /**
     * Shows the modal dialog; it returns once the user closed it.
     */
    public void showDialog() {
        refresh();
        render();
    }
}
