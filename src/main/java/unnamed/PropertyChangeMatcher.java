package unnamed;

import java.beans.PropertyChangeEvent;

/**
 * Runs execute for the property changes that it matches: the change of a property of the source,
 * optionally from and to given values (null matches any value).
 */
public abstract class PropertyChangeMatcher {

    protected Object source;
    protected String propertyName;
    protected Object oldValue;
    protected Object newValue;
    protected Object target;

    public void init(Object source, String propertyName, Object oldValue, Object newValue, Object target) {
        this.source = source;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.target = target;
    }

    public boolean matches(PropertyChangeEvent e) {
        return e.getSource() == source && propertyName.equals(e.getPropertyName())
            && (oldValue == null || oldValue.equals(e.getOldValue()))
            && (newValue == null || newValue.equals(e.getNewValue()));
    }

    public abstract void execute();
}
