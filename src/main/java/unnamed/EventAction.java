/*
 * Swing action that turns each enabled action event into a RunEvent and sends it to the
 * EditEventListener instances in one static EventListenerList shared by every EventAction. The
 * first instance built while that list is empty registers ElementCreator's instance, so the
 * creator is added once. Property-change listeners are also recorded in a local list so
 * getPropertyListeners can return them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.event.EventListenerList;

public class EventAction extends AbstractAction {
    private List propertyListeners;
    /**
     * Static, so a listener added through any instance receives the events of every EventAction.
     */
    public static final EventListenerList listeners;
	public int runType;
    public static Class listenerClass;
    
    static {
    	listeners = new EventListenerList();
    }
    
    public EventAction(String name) {
        this(name, EditEvent.THREAD_SAME);
    }
    
    public EventAction(String name, int runType) {
        super(name);
        this.runType = EditEvent.THREAD_SAME;
        setEnabled(true);
        // Registers the default listener only while the shared list is empty; later instances do
        // not add it again.
        if(listeners.getListenerCount() < 1) {
            addActionListener(ElementCreator.getInstance());
        }
        // Replaces the THREAD_SAME value set above with the argument.
        this.runType = runType;
    }
    
    public void actionPerformed(ActionEvent event) {
        if(!isEnabled())
            return;
        else
        {
            // Disabled actions fire nothing. The event carries this action's Name together with
            // the event's modifiers, and this action's runType field as the run type.
            fireAction(new RunEvent(event.getSource(), event.getID(), (String)getValue("Name"), event.getModifiers(), runType));
            return;
        }
    }
    
    public void fireAction(RunEvent event) {
        Object listenerArray[] = listeners.getListenerList();
        // Entries come in (class, listener) pairs, read from the end: a 4-entry array checks
        // indices 2 then 0, so the most recently added listener is notified first.
        for(int i = listenerArray.length - 2; i >= 0; i -= 2)
            if(listenerArray[i] == (listenerClass == null ? (listenerClass = loadClass("unnamed.EditEventListener")) : listenerClass))
                ((EditEventListener)listenerArray[i + 1]).onModelChanged(event);
        
    }

    public void addActionListener(EditEventListener listener) {
        listeners.add(listenerClass == null ? (listenerClass = loadClass("unnamed.EditEventListener")) : listenerClass, listener);
    }

    public String toString() {
        // Example: an action named "Save" gives "[NEME=Save]".
        return new StringBuffer().append("[NEME=").append(getValue("Name")).append("]").toString();
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        // Created on the first add, so getPropertyListeners returns null, not an empty array,
        // until then.
        if(propertyListeners == null)
            propertyListeners = new ArrayList();
        propertyListeners.add(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        if(propertyListeners == null) {
            return;
        } else {
            propertyListeners.remove(listener);
            return;
        }
    }

    public PropertyChangeListener[] getPropertyListeners() {
        if(propertyListeners == null)
            return null;
        else
            return (PropertyChangeListener[])propertyListeners.toArray(new PropertyChangeListener[0]);
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            // A missing class becomes an error carrying the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
