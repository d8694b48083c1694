package unnamed;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel that edits a group of user settings. Each name gets a row with its label and an editor
 * chosen by its type in the settings: "boolean" a check box, "color" a color button, any other a
 * text field ("int" values are numbers).
 */
public class PropertyStore extends JPanel {

    private List names;
    private Map editors = new HashMap();

    public void setNames(List names) {
        this.names = names;
    }

    /**
     * Builds the editors and fills them with the values.
     */
    public void load() {
        removeAll();
        editors.clear();
        setLayout(new GridLayout(names.size(), 2, 4, 4));
        for (int i = 0; i < names.size(); i++) {
            final String name = (String) names.get(i);
            String type = AppContext.toolHolder.getType(name);
            JComponent editor;
            if (type.equals("boolean")) {
                editor = new JCheckBox();
            } else if (type.equals("color")) {
                final JButton button = new JButton(" ");
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        Color c = JColorChooser.showDialog(PropertyStore.this, AppContext.toolHolder.getLabel(name), button.getBackground());
                        if (c != null) {
                            button.setBackground(c);
                        }
                    }
                });
                editor = button;
            } else {
                editor = new JTextField();
            }
            editors.put(name, editor);
            add(new JLabel(AppContext.toolHolder.getLabel(name)));
            add(editor);
        }
        reload();
    }

    /**
     * Fills the editors with the current values.
     */
    public void reload() {
        for (int i = 0; names != null && i < names.size(); i++) {
            String name = (String) names.get(i);
            Object editor = editors.get(name);
            if (editor instanceof JCheckBox) {
                ((JCheckBox) editor).setSelected(getBooleanValue(name));
            } else if (editor instanceof JButton) {
                ColorValue value = getPropertyValue(name);
                ((JButton) editor).setBackground(value != null ? value.toColor() : Color.white);
            } else if (editor instanceof JTextField) {
                String value = getStringValue(name);
                ((JTextField) editor).setText(value != null ? value : "");
            }
        }
    }

    public boolean getBooleanValue(String name) {
        return AppContext.toolHolder.getBooleanWithDefault(name);
    }

    public String getStringValue(String name) {
        return AppContext.toolHolder.getStringWithDefault(name);
    }

    public ColorValue getPropertyValue(String name) {
        PaintStyle color = AppContext.toolHolder.getColorWithDefault(name);
        return color != null ? new RgbColor(color.getColor()) : null;
    }

    /**
     * Returns the edited values by name: a Boolean, an Integer for "int" settings, a ColorValue
     * or a String. A number that does not parse is left out.
     */
    public Map getValues() {
        Map values = new HashMap();
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            Object editor = editors.get(name);
            if (editor instanceof JCheckBox) {
                values.put(name, Boolean.valueOf(((JCheckBox) editor).isSelected()));
            } else if (editor instanceof JButton) {
                values.put(name, new RgbColor(((JButton) editor).getBackground()));
            } else if (AppContext.toolHolder.getType(name).equals("int")) {
                try {
                    values.put(name, Integer.valueOf(((JTextField) editor).getText().trim()));
                } catch (NumberFormatException e) {
                    // left out
                }
            } else {
                values.put(name, ((JTextField) editor).getText());
            }
        }
        return values;
    }
}
