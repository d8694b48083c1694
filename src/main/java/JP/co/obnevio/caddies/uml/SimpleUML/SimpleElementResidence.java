/*
 * Wraps a UElementResidence, which places a resident model element in a component container, and
 * keeps both ends linked back to it. Creation adds a new residence to the entity store and links
 * both ends. setResident and setContainer swap one end, recording each touched entity and calling
 * notifyObserverModels before the new end is set. getParameters and setParameters move visibility,
 * container and resident through a map under fixed keys, and validate checks that both ends are
 * stored and list this residence.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidenceImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;
import java.util.Map;

import unnamed.EntityStore;

public class SimpleElementResidence extends SimpleUml{
    private UElementResidence elementResidence;
	
	public SimpleElementResidence() {
	}

	public SimpleElementResidence(EntityStore store) {
		super(store);
	}
	
	public SimpleElementResidence(EntityStore store, UElementResidence elementResidence) {
		super(store);
		setElement(elementResidence);
	}
	
	public void setElement(UElement element) {
		// Uses a direct instanceof check; a non-residence element leaves the field unchanged but
		// still reaches the parent class.
		if(element instanceof UElementResidence || element == null){
			this.elementResidence = (UElementResidence)element;
		}
		super.setElement(element);
	}
	
	public UElementResidence createElementResidence(UModelElement modelElement, UComponent component){
        UElementResidenceImp newResidence = new UElementResidenceImp();
        entityStore.addEntity(newResidence);
        // setElement points elementResidence at the new object, so the calls below and the return
        // value use it.
        setElement(newResidence);
        EntityStore.recordModifyIfActive(modelElement);
        EntityStore.recordModifyIfActive(component);
        elementResidence.setContainer(component);
        elementResidence.setResident(modelElement);
        // Both ends get the inverse link, which validateContainer and validateResident later
        // check.
        component.addResidentElement(newResidence);
        modelElement.addElementResidence(newResidence);
        
        return elementResidence;
    }
    
    public void remove(){
        // Resident and container must both be set, since neither is checked for null before its
        // inverse link is removed.
        EntityStore.recordModifyIfActive(elementResidence);
        UModelElement modelElement = elementResidence.getResident();
        EntityStore.recordModifyIfActive(modelElement);
        modelElement.removeElementResidence(elementResidence);
        elementResidence.setResident(null);
        UComponent component = elementResidence.getContainer();
        EntityStore.recordModifyIfActive(component);
        component.removeResidentElement(elementResidence);
        elementResidence.setContainer(null);
        super.remove();
    }
    
    /**
     * Keys match those written by getParameters, and a missing or null entry leaves that attribute
     * unchanged. The container is set before the resident.
     */
    public void setParameters(Map map){
        UVisibilityKind visibility = (UVisibilityKind)map.get("v1");
        if(visibility != null){setVisibility(visibility);}
        UComponent container = (UComponent)map.get("c21");
        if(container != null){setContainer(container);}
        UModelElement modelElement = (UModelElement)map.get("r22");
        if(modelElement != null){setResident(modelElement);}
    }
    
    public void setResident(UModelElement modelElement){
        // The old resident loses its inverse link first; then the residence is recorded, observers
        // are notified and the new resident is linked. Passing null only detaches.
        UModelElement oldModelElement = elementResidence.getResident();
        if(oldModelElement != null){
            EntityStore.recordModifyIfActive(oldModelElement);
            oldModelElement.removeElementResidence(elementResidence);
        }
        EntityStore.recordModifyIfActive(elementResidence);

        notifyObserverModels();
        elementResidence.setResident(modelElement);
        if(modelElement != null){
            EntityStore.recordModifyIfActive(modelElement);
            modelElement.addElementResidence(elementResidence);
        }
    }
    
    public void setContainer(UComponent component){
        // Same order as setResident: unlink the old component, record, notify, then set and link
        // the new one.
        UComponent oldComponent = elementResidence.getContainer();
        if(oldComponent != null){
            EntityStore.recordModifyIfActive(oldComponent);
            oldComponent.removeResidentElement(elementResidence);
        }
        EntityStore.recordModifyIfActive(elementResidence);

        notifyObserverModels();
        elementResidence.setContainer(component);
        if(component != null){
            EntityStore.recordModifyIfActive(component);
            component.addResidentElement(elementResidence);
        }
    }
    
    private void setVisibility(UVisibilityKind visibility){
        // Skipped when no residence is set.
        if(elementResidence != null){
            elementResidence.setVisibility(visibility);
        }
    }
    
    public Map getParameters(){
        // A Hashtable rejects null values, so each entry is put only when present, and
        // getParameters never yields a key for a missing attribute.
        Map map = new Hashtable();
        UVisibilityKind visibility = getVisibility();
        if(visibility != null){
            map.put("v1",visibility);
        }
        UComponent container = getContainer();
        if(container != null){
            map.put("c21",container);
        }
        UModelElement modelElement = getResident();
        if(modelElement != null){
            map.put("r22",modelElement);
        }
        return map;
    }
    
    private UModelElement getResident(){
        return elementResidence.getResident();
    }
    
    private UComponent getContainer(){
        return elementResidence.getContainer();
    }
    
    private UVisibilityKind getVisibility(){
        return elementResidence.getVisibility();
    }
    
    /**
     * Empty, so a residence is never taken out of the entity store through this method.
     */
    public void removeElementFromEntityStore(){}
    
	/**
     * エンティティの整合性をチェックする。
     * <p>
     * コンテナと常駐モデル要素の関係をチェックする。
     * </p>
     */
	public void validate() {
        validateContainer();
        validateResident();
        super.validate();
	}
	
    private void validateContainer(){
        // No null check is made here, so validation expects the container to be set.
        UComponent component = elementResidence.getContainer();
        if (!entityStore.contains(component)) {
            entityStoreErrorMsg(component, "container");
        }
        
        if (!component.getAllResidentElements().contains(elementResidence)) {
            inverseErrorMsg(component, "container");
        }
    }
    
    private void validateResident(){
        UModelElement modelElement = elementResidence.getResident();
        if (!entityStore.contains(modelElement)) {
            entityStoreErrorMsg(modelElement, "resident");
        }
        
        if (!modelElement.getElementResidences().contains(elementResidence)) {
            inverseErrorMsg(modelElement, "resident");
        }
    }
}
