/*
 * Wraps a UComponentInstance model entity so that edits keep both ends of its links in step: each
 * resident instance points back to the component, and the owning node instance lists the component
 * as a resident. Each mutating method calls EntityStore.recordModifyIfActive on every entity
 * before changing it. setElement must have bound an element, through a constructor or
 * createComponentInstance, before the other methods run, because they dereference
 * uComponentInstance directly. getParameters and setParameters carry the resident list and node
 * instance through a Map, and validate reports residents that are missing from the store or lack
 * the back-reference.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstanceImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleComponentInstance extends SimpleInstance {
    /**
     * Typed view of the bound element; setElement leaves it unchanged when handed an element of
     * another type.
     */
    public UComponentInstance uComponentInstance;
    /**
     * Loaded by name on the first setElement call and cached for every later type check.
     */
    public static Class uComponentInstanceClass;

    public SimpleComponentInstance() {
        super();
    }

    public SimpleComponentInstance(EntityStore em) {
        super(em);
    }

    public SimpleComponentInstance(EntityStore em,
            UComponentInstance modelElement) {
        super(em);
        setElement(modelElement);
    }

    public void setElement(UElement modelElement) {
        // A null element passes the test so that clearing the element also clears the typed field,
        // while super.setElement receives the element in every case.
        if (TypeChecker.isInstance(modelElement,
                uComponentInstanceClass != null ? uComponentInstanceClass
                        : (uComponentInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance"))) || modelElement == null) {
            uComponentInstance = (UComponentInstance) modelElement;
        }
        super.setElement(modelElement);
    }

    public UComponentInstance createComponentInstance(UNamespace namespace) {
        // The new entity is registered in the entity store, then bound to this wrapper, then
        // placed in the namespace.
        UComponentInstanceImp  uComponentInstance=new UComponentInstanceImp ();
        entityStore.addEntity(uComponentInstance);
        setElement(uComponentInstance);
        setNamespace(namespace, uComponentInstance);
        return uComponentInstance;
    }

    public UComponentInstance createComponentInstance(UNamespace namespace, UInstance classifier) {
        UComponentInstance instance = createComponentInstance(namespace);
        // addResident works on the instance just bound by the call above, so the argument becomes
        // a resident of the new component.
        addResident(classifier);
        return instance;
    }

    public void remove() {
        // The shared store is set in SimpleUmlUtil before getSimpleUml is used to look up the node
        // instance's wrapper.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uComponentInstance);
        SimpleNodeInstance nodeInstance=(SimpleNodeInstance)SimpleUmlUtil.getSimpleUml((uComponentInstance.getNodeInstance()));
        if(nodeInstance!=null) nodeInstance.removeResident(uComponentInstance);
        List residents=uComponentInstance.getAllResidents();
        int resSize=residents.size();
        // Walks residents by index from last to first, so with three residents it visits 2, 1, 0;
        // each is removed through a fresh SimpleInstance wrapper.
        for(;resSize>0;resSize--){
            UInstance instance=(UInstance)residents.get(resSize-1);
            SimpleInstance sInstance=new SimpleInstance(entityStore,instance);
            sInstance.remove();
        }
        EntityStore.recordModifyIfActive(uComponentInstance);
        // Whatever the resident list still holds after the loop is cleared before the base removal
        // runs.
        uComponentInstance.removeAllResidents();
        super.remove();
    }

    /**
     * Same backward walk as in remove, but the component itself and its node link are left in
     * place.
     */
    public void removeAllResidents() {
        List residents = uComponentInstance.getAllResidents();
        int resSize = residents.size();
        for (; resSize > 0; resSize--) {
            UInstance instance = (UInstance) residents.get(resSize - 1);
            SimpleInstance sInstance = new SimpleInstance(entityStore, instance);
            sInstance.remove();
        }
        EntityStore.recordModifyIfActive(uComponentInstance);
        uComponentInstance.removeAllResidents();
    }

    /**
     * Both sides are updated: the component's resident list and the resident's component pointer.
     */
    public void addResident(UInstance resident) {
        EntityStore.recordModifyIfActive(uComponentInstance);
        uComponentInstance.addResident(resident);
        EntityStore.recordModifyIfActive(resident);
        resident.setComponentInstance(uComponentInstance);
    }

    public void removeResident(UInstance resident) {
        EntityStore.recordModifyIfActive(uComponentInstance);
        uComponentInstance.removeResident(resident);
        EntityStore.recordModifyIfActive(resident);
        resident.setComponentInstance(null);
    }

    /**
     * Entries are added only when non-null, so a component with no node instance yields a map
     * without r26.
     */
    public Map getParameters() {
        Map parameters = super.getParameters();
        List residentCol = uComponentInstance.getAllResidents();
        if (residentCol != null) {
            parameters.put("r23", residentCol);
        }
        UNodeInstance nodeInstance = uComponentInstance.getNodeInstance();
        if (nodeInstance != null) {
            parameters.put("r26", nodeInstance);
        }
        return parameters;
    }

    /**
     * The node instance is applied before the residents, and the base class reads the map last.
     */
    public void setParameters(Map parameters) {
        UNodeInstance nodeInstance = (UNodeInstance) parameters.get("r26");
        if (nodeInstance != null) {
            setNodeInstance(nodeInstance);
        }
        List residentList = (List) parameters.get("r23");
        if (residentList != null) {
            for (int i = 0; i < residentList.size(); i++) {
                UInstance resident = (UInstance) residentList.get(i);
                addResident(resident);
            }
        }
        super.setParameters(parameters);
    }

    /**
     * Detaches the component from its previous node's resident list before linking the new one;
     * passing null only detaches.
     */
    public void setNodeInstance(UNodeInstance nodeInstance) {
        UNodeInstance preNodeInstance = uComponentInstance.getNodeInstance();
        if (preNodeInstance != null) {
            EntityStore.recordModifyIfActive(preNodeInstance);
            preNodeInstance.removeResident(uComponentInstance);
        }
        EntityStore.recordModifyIfActive (uComponentInstance);
        uComponentInstance.setNodeInstance(nodeInstance);
        if (nodeInstance != null) {
            EntityStore.recordModifyIfActive (nodeInstance);
            nodeInstance.addResident(uComponentInstance);
        }
    }

    /**
     * Errors are reported through message helpers and do not stop the loop; the back-reference is
     * compared by identity.
     */
    public void validate() {
        // residents
        List residentCol = uComponentInstance.getAllResidents();
        for (Iterator i = residentCol.iterator(); i.hasNext();) {
            UInstance resident = (UInstance) i.next();
            if (!entityStore.contains(resident)) {
                entityStoreErrorMsg(resident, "resident");
            }
            if (resident.getComponentInstance() != uComponentInstance) {
                inverseErrorMsg(resident, "resident");
            }
        }
        // presentations
        validatePresentations ();
        super.validate();
    }

    /**
     * A null or empty presentation list both count as missing.
     */
    private void validatePresentations() {
        if (uComponentInstance.getPresentations () == null ||
            uComponentInstance.getPresentations ().isEmpty ()) {
            noPresentationErrorMsg (uComponentInstance, "instance");
        }
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the lazy initialisers in field checks need no try block.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
