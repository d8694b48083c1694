package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One tab of the print settings: a labelled editor for each setting key, a check box for the
 * keys of type "boolean" and a text field for the others.
 */
public class PrintSettingsPanel extends JPanel {

    private List keys = new ArrayList();

    private List editors = new ArrayList();

    public PrintSettingsPanel() {
        super(new GridLayout(0, 2, 5, 2));
    }

    /**
     * Builds an editor for each key.
     */
    public void setKeys(List keys) {
        this.keys = new ArrayList(keys);
        removeAll();
        editors.clear();
        for (int i = 0; i < this.keys.size(); i++) {
            String key = (String) this.keys.get(i);
            JComponent editor = "boolean".equals(AppContext.toolHolder.getType(key))
                ? (JComponent) new JCheckBox() : new JTextField();
            editors.add(editor);
            add(new JLabel(AppContext.toolHolder.getLabel(key)));
            add(editor);
        }
        refresh();
    }

    /**
     * Shows the current values of the settings.
     */
    public void refresh() {
        for (int i = 0; i < keys.size(); i++) {
            String value = AppContext.toolHolder.getStringWithDefault((String) keys.get(i));
            Object editor = editors.get(i);
            if (editor instanceof JCheckBox) {
                ((JCheckBox) editor).setSelected("true".equals(value));
            } else {
                ((JTextField) editor).setText(value == null ? "" : value);
            }
        }
    }

    /**
     * The edited values, as text, by key.
     */
    public Map getValues() {
        Map values = new HashMap();
        for (int i = 0; i < keys.size(); i++) {
            Object editor = editors.get(i);
            values.put(keys.get(i), editor instanceof JCheckBox
                ? String.valueOf(((JCheckBox) editor).isSelected()) : ((JTextField) editor).getText());
        }
        return values;
    }
}
