/*
 * Mirrors property changes onto one Swing button. An "enabled" change sets the button's enabled
 * state. A "Name" change sets the text, but only when the button is a JMenuItem. findSync finds,
 * in a listener array, the instance already bound to a given button.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * ボタンをプロパティに同期させるクラス
 */

public class ButtonPropertySync implements PropertyChangeListener {

    private AbstractButton button = null;

    public ButtonPropertySync(AbstractButton button) {
        this.button = button;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // プロパティの変更をボタンに同期させる
        if (evt.getPropertyName().equals("enabled")) {
            // The new value is unboxed, so it must be a non-null Boolean. Names are matched
            // case-sensitively: "enabled" is lower case and "Name" is capitalised.
            final Boolean newValue = (Boolean)evt.getNewValue();
            button.setEnabled(newValue.booleanValue());
        } else if (evt.getPropertyName().equals("Name")) {
            if (button instanceof JMenuItem) {
                final String newValue = (String)evt.getNewValue();
                ((JMenuItem)button).setText(newValue);
            }
        }
    }

    public boolean isBoundTo(AbstractButton b) {
        // Compares by reference, not by equals.
        if (button == b) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first sync in the array bound to b. Returns null when the array is null or has
     * no such sync. Other listener types are skipped.
     */
    public static ButtonPropertySync findSync(AbstractButton b, PropertyChangeListener[] list) {
        if (list != null) {
            for (int i = 0; i < list.length; ++i) {
                PropertyChangeListener l = list[i];
                if (l instanceof ButtonPropertySync) {
                    ButtonPropertySync sync = (ButtonPropertySync)l;
                    if (sync.isBoundTo(b)) {
                        return sync;
                    }
                }
            }
        }
        return null;
    }
}
