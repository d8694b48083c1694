/*
 * Wraps a node instance and manages the component instances resident on it, keeping each
 * resident's node-instance reference in step with the node instance's resident list. Removing a
 * node instance removes every resident through its own wrapper before the node instance itself is
 * removed. validate checks residents against the store and their back-reference, and also requires
 * at least one presentation. Residents travel in the parameter map under the key r25.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstanceImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleNodeInstance extends SimpleInstance {
    
    // field ///////////////////////////////////////////////////////////////
    public UNodeInstance uNodeInstance;
    
    public static Class nodeInstanceClass;
    
    // constructor /////////////////////////////////////////////////////////
    public SimpleNodeInstance () {
        super();
    }
    
    public SimpleNodeInstance (EntityStore entityStore) {
        super(entityStore);
    }
    
    public SimpleNodeInstance(EntityStore entityStore, UNodeInstance element) {
        super(entityStore);
        setElement(element);
    }
    
    public void setElement (UElement element) {
        if (TypeChecker.isInstanceOf(element, nodeInstanceClass != null
                ? nodeInstanceClass : (nodeInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance"))) || element == null) {
            
            uNodeInstance = (UNodeInstance)element;
        }
        super.setElement(element);
    }
    
    public UNodeInstance createNodeInstance(UNamespace nm) {
        UNodeInstanceImp uNodeInstance = new UNodeInstanceImp();
        entityStore.addEntity(uNodeInstance);
        setElement(uNodeInstance);
        setNamespace(nm, uNodeInstance);
        return uNodeInstance;
    }
    
    public UNodeInstance createNodeInstance(UNamespace nm, UComponentInstance resident) {
        UNodeInstance uNodeInstance = createNodeInstance(nm);
        // The resident is attached once this wrapper is bound to the new node instance, which
        // addResident acts on.
        addResident(resident);
        return uNodeInstance;
    }
    
    public void remove() {
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uNodeInstance);
        removeAllResidents();
        super.remove();
    }
    
    public void removeAllResidents() {
        List alList = uNodeInstance.getAllResidents();
        // Walks from the last index down, e.g. indexes 2, 1, 0 for three residents, so the
        // remaining indexes stay valid if a resident's removal shrinks the list.
        for (int i=alList.size(); i>0; i--) {
            UComponentInstance com = (UComponentInstance)alList.get(i-1);
            // Each resident is removed as a model element in its own right, not just detached from
            // this node instance.
            SimpleComponentInstance sCom = new SimpleComponentInstance(entityStore, com);
            sCom.remove();
        }
        EntityStore.recordModifyIfActive(uNodeInstance);
        // Clears whatever the resident removals left in the list.
        uNodeInstance.removeAllResidents();
    }
    
    public void addResident(UComponentInstance resi) {
        EntityStore.recordModifyIfActive(uNodeInstance);
        uNodeInstance.addResident(resi);
        EntityStore.recordModifyIfActive(resi);
        // The back-reference is set on the resident right after it joins the list, the pairing
        // validate checks.
        resi.setNodeInstance(uNodeInstance);
    }
    
    public void removeResident(UComponentInstance resi) {
        EntityStore.recordModifyIfActive(uNodeInstance);
        uNodeInstance.removeResident(resi);
        EntityStore.recordModifyIfActive(resi);
        resi.setNodeInstance(null);
    }
    
    public Map getParameters() {
        Map map = super.getParameters();
        List alList = uNodeInstance.getAllResidents();
        if (alList != null) {
            map.put("r25", alList);
        }
        return map;
    }
    
    public void setParameters(Map map) {
        {
            List alList = (List)map.get("r25");
            if (alList != null) {
                // Residents are re-attached through addResident so each also gets its
                // back-reference.
                for (int i=0; i<alList.size(); i++) {
                    UComponentInstance element = (UComponentInstance)alList.get(i);
                    addResident(element);
                }
            }
        }
        super.setParameters(map);
    }
    
    public void validate() {
        List alList = uNodeInstance.getAllResidents();
        Iterator itr = alList.iterator();
        while (itr.hasNext()) {
            UComponentInstance uComponentInstance = (UComponentInstance)itr.next();
            if (!(entityStore.contains(uComponentInstance))) {
                entityStoreErrorMsg(uComponentInstance, "resident");
            }
            // The resident's node instance must be this very object; the comparison is by
            // identity.
            if (uComponentInstance.getNodeInstance() != uNodeInstance) {
                inverseErrorMsg(uComponentInstance, "resident");
            }
        }
        validatePresentations();
        super.validate();
    }
    
    private void validatePresentations() {
        List alList = uNodeInstance.getPresentations();
        // A missing and an empty presentation list are reported alike.
        if (alList == null || alList.isEmpty()) {
            noPresentationErrorMsg(uNodeInstance, "instance");
        }
    }
    
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}//////////////// end of class
