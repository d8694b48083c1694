/*
 * Forwards each property change event to every registered matcher whose matches returns true,
 * running them in the order they were added; a matcher added twice runs twice.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class PropertyChangeDispatcher implements PropertyChangeListener {
    private List handlers = new ArrayList();

    public void addHandler(PropertyChangeMatcher matcher) {
        handlers.add(matcher);
    }

    public void propertyChange(PropertyChangeEvent event) {
        for (PropertyChangeMatcher matcher : (List<PropertyChangeMatcher>) handlers) {
            if (matcher.matches(event)) {
                matcher.execute();
            }
        }
    }
}
