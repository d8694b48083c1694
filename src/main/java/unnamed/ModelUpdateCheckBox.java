package unnamed;

import javax.swing.JCheckBox;

/**
 * Check box of the property panels: every change of its state sends "ModelUpdate".
 */
public class ModelUpdateCheckBox extends JCheckBox {

    /** Shared by every check box, so turning it off silences all of them. */
    private static EventAction updateListener = new EventAction("ModelUpdate");

    public ModelUpdateCheckBox(String text) {
        super(text);
        addActionListener(updateListener);
    }

    public static EventAction getUpdateListener() {
        return updateListener;
    }
}
