/*
 * Wraps a UML link end and keeps its two-way ties with a link and an instance in step while it is
 * created, re-pointed, removed and checked. createLinkEnd or setElement must bind the uLinkEnd
 * field first, since every other method here acts on it. Each model object is passed to
 * EntityStore.recordModifyIfActive before it is mutated. validate checks the same pairs that
 * createLinkEnd and setInstance set up.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEndImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.List;
import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleLinkEnd extends SimpleModelElement {
    
    // fields //////////////////////////////////////////////////////////////
    private ULinkEnd uLinkEnd;
    /**
     * Class objects for the runtime type checks, loaded by classForName on first use and then
     * cached in these shared static fields.
     */
    public static Class uLinkEndClass;
    public static Class uInstanceClass;
    
    // constructor /////////////////////////////////////////////////////////
    public SimpleLinkEnd() {
        super();
    }
    public SimpleLinkEnd(EntityStore entityStore) {
        super(entityStore);
    }
    public SimpleLinkEnd(EntityStore entityStore, ULinkEnd element) {
        super(entityStore);
        setElement(element);
    }
    
    public void setElement (UElement element) {
        // Binds the typed field only for a link end or null; any other element leaves uLinkEnd as
        // it was but is still passed to the superclass.
        if (TypeChecker.isInstanceOf(element, uLinkEndClass != null
                ? uLinkEndClass : (uLinkEndClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd"))) || element == null) {
            
            uLinkEnd = (ULinkEnd)element;
        }
        super.setElement(element);
    }
    
    public ULinkEnd createLinkEnd(UNamespace nm, ULink lk, UInstance ins, UAssociationEnd ae) {
        // The new end is stored and bound to this wrapper before any relation is set. Link and
        // instance are each set on both sides, so afterwards lk.getConnections() and the
        // instance's link ends both contain it, as validate requires; the association end is set
        // on the end only.
        ULinkEnd linkEnd = new ULinkEndImp();
        entityStore.addEntity(linkEnd);
        setElement(linkEnd);
        setNamespace(nm, linkEnd);
        linkEnd.setLink(lk);
        EntityStore.recordModifyIfActive(lk);
        lk.addConnection(linkEnd);
        linkEnd.setInstance(ins);
        EntityStore.recordModifyIfActive(ins);
        ins.addLinkEnd(linkEnd);
        linkEnd.setAssociationEnd(ae);
        return linkEnd;
    }
    
    public void notifyObserverModels() {
        notify(uLinkEnd.getLink());
    }
    
    public Map getParameters() {
        return super.getParameters();
    }
    
    public void setParameters(Map map) {
        super.setParameters(map);
    }
    
    public void remove() {
        // Detaches in order: from the instance on both sides, then from each qualifier value, then
        // from the link, and only then runs the superclass removal.
        EntityStore.recordModifyIfActive(uLinkEnd);
        EntityStore.recordModifyIfActive(uLinkEnd.getLink());
        // INSTANCE ------------
        UInstance uInstance = uLinkEnd.getInstance();
        if (uInstance != null) {
            EntityStore.recordModifyIfActive(uInstance);
            uInstance.removeLinkEnd(uLinkEnd);
        }
        uLinkEnd.setInstance(null);
        // attribute LINKS ----------------
        List alList = uLinkEnd.getQualifierValues();
        // Each attribute link's back-reference is cleared before the end's own list is emptied in
        // one call.
        for (int i=0; i<alList.size(); i++) {
            UAttributeLink uAl = (UAttributeLink)alList.get(i);
            EntityStore.recordModifyIfActive(uAl);
            uAl.setLinkEnd(null);
        }
        uLinkEnd.removeAllQualifierValues();
        
        uLinkEnd.setLink(null);
        super.remove();
    }
    
    public void validReferenceModel() {
        super.validReferenceModel();
    }
    
    public void setInstance(UInstance uInstance) {
        // The end is taken off the old instance, when there is one, before being tied to the new
        // one, so the old instance no longer lists it.
        EntityStore.recordModifyIfActive(uLinkEnd);
        UInstance oldUInstance = uLinkEnd.getInstance();
        if (oldUInstance != null) {
            EntityStore.recordModifyIfActive(oldUInstance);
            oldUInstance.removeLinkEnd(uLinkEnd);
        }
        uLinkEnd.setInstance(uInstance);
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.addLinkEnd(uLinkEnd);
    }
    
    public void changeMergeParent(UElement ele) {
        // Only an instance argument has any effect, re-pointing the end through setInstance; other
        // elements are ignored.
        if (TypeChecker.isInstanceOf(ele, (uInstanceClass != null
                ? uInstanceClass : (uInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))))) {
            
            UInstance tmpInstance = (UInstance)ele;
            setInstance(tmpInstance);
        }
    }
    
    public void validate() {
        ULink uLink = uLinkEnd.getLink();
        UInstance uInstance = uLinkEnd.getInstance();
        if (uLink == null) nullErrorMsg(uLink, "link");
        if (uInstance == null) nullErrorMsg(uInstance, "instance");
        // If either object is missing from the store, both error messages are issued, not only the
        // one for the missing object; the inverse check below works the same way.
        if (!(entityStore.contains(uLink))
                || !(entityStore.contains(uInstance))) {
            entityStoreErrorMsg(uLink, "link");
            entityStoreErrorMsg(uInstance, "instance");
        }
        List links = uLink.getConnections();
        List linkEnds = uInstance.getAllLinkEnds();
        if (!(links.contains(uLinkEnd))
                || !(linkEnds.contains(uLinkEnd))) {
            inverseErrorMsg(uLink, "link");
            inverseErrorMsg(uInstance, "instance");
        }
        super.validate();
    }
    
    public static Class classForName(String className) {
        // Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy type
        // lookups need no checked-exception handling.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}//////////////// end of class
