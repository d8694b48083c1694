/*
 * Wraps a UEvent. createEvent adds a new event to the entity store, makes it the target and places
 * it in the given namespace, while validation defers fully to SimpleModelElement.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEventImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleEvent extends SimpleModelElement {
    
    private UEvent uEvent;
		
	public SimpleEvent() {}

	public SimpleEvent(EntityStore store) {
		super(store);
	}

	public SimpleEvent(EntityStore store, UEvent element) {
		super(store);
		setElement(element);
	}
    
    public UEvent createEvent(UNamespace namespace){
        UEventImp newEvent = new UEventImp();
        entityStore.addEntity(newEvent);
        setElement(newEvent);
        // setElement runs first so that setNamespace links the new event.
        setNamespace(namespace,newEvent);
        return newEvent;
    }
	
	public void setElement(UElement element) {
		// Only a UEvent or null replaces uEvent; any other element still reaches the parent class.
		if(TypeChecker.isInstance(element, eventClass != null ? eventClass : (eventClass = SimpleEvent.classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent"))) || element == null){
			uEvent = (UEvent)element;
		}
		super.setElement(element);
	}
    
	/** 
	 * エンティティの整合性をチェックする。 
	 */ 
    public void validate() {
        super.validate();
    }
    
    /**
     * Cached on first use by setElement.
     */
    private static Class eventClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
