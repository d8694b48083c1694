package unnamed;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

/**
 * Enables or disables actions when a property of the source changes to the given boolean value.
 */
public class PropertyChangeFilter implements PropertyEnabler {

    private Object source;
    private String propertyName;
    private Boolean value;
    private Action[] actions;
    private boolean enabled;

    public PropertyChangeFilter(Object source, String propertyName, boolean value, Action[] actions, boolean enabled) {
        this.source = source;
        this.propertyName = propertyName;
        this.value = Boolean.valueOf(value);
        this.actions = actions;
        this.enabled = enabled;
    }

    public PropertyChangeFilter(Object source, String propertyName, boolean value, Action action, boolean enabled) {
        this(source, propertyName, value, new Action[] {action}, enabled);
    }

    public boolean accepts(PropertyChangeEvent e) {
        return e.getSource() == source && propertyName.equals(e.getPropertyName())
            && value.equals(e.getNewValue());
    }

    /**
     * Actions that are not registered, null here, are skipped.
     */
    public void updateEnabled() {
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                actions[i].setEnabled(enabled);
            }
        }
    }
}
