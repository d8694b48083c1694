/*
 * Wraps a UElementOwnership, the link between a namespace and one owned model element, and keeps
 * both ends in step with it. setNamespace and setOwnedElement detach the old end, call
 * notifyObserverModels, attach the new end and then store it on the ownership, recording each
 * touched entity first. Removal unlinks both ends before the parent class removes the ownership.
 * validate checks that each end is non-null, stored and points back at this ownership.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.HashMap;
import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleElementOwnership extends SimpleUml{
    private UElementOwnership elementOwnership;
    public SimpleElementOwnership() {
    }
    
    public SimpleElementOwnership(EntityStore store) {
		super(store);
	}
	
	public SimpleElementOwnership(EntityStore store, UElementResidence elementOwnership) {
		super(store);
		setElement(elementOwnership);
	}
	
	public void setElement(UElement element) {
		// Only a UElementOwnership or null replaces the field; any other element still reaches the
		// parent class.
		if(TypeChecker.isInstance(element, elementOwnershipClass != null ? elementOwnershipClass : (elementOwnershipClass = SimpleElementOwnership.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership"))) || element == null){
			elementOwnership = (UElementOwnership)element;
		}
		super.setElement(element);
	}
	
    /**
     * 参照モデル要素の関係の削除を行う。
     */
    public void remove(){
        // The namespace may be null and is guarded below, but the owned element must be present.
        UNamespace namespace = elementOwnership.getNamespace();
        UModelElement modelElement = elementOwnership.getOwnedElement();
        // modelElementとnamespace の remove
        EntityStore.recordModifyIfActive(namespace);
        EntityStore.recordModifyIfActive(modelElement);
        EntityStore.recordModifyIfActive(elementOwnership);
        if(namespace != null){
            namespace.removeOwnedElementOwnership(elementOwnership);
        }
        // The element's ownership is cleared only while the element still sits in this namespace;
        // if it has been moved elsewhere, that newer link is kept.
        if(modelElement.getNamespace() == namespace){
            modelElement.setNamespaceOwnership(null);
        }
        super.remove();
    }
    
    /**
     * An ownership carries no parameters: setting them does nothing, and getParameters returns a
     * new empty map.
     */
    public void setParameters(Map map){}
    
    public void setNamespace(UNamespace namespace){
        EntityStore.recordModifyIfActive(elementOwnership);
        UNamespace oldNamespace = elementOwnership.getNamespace();
        if(oldNamespace != null){
            EntityStore.recordModifyIfActive(oldNamespace);
            oldNamespace.removeOwnedElementOwnership(elementOwnership);
        }

        // Observers are notified between detaching the old namespace and attaching the new one.
        notifyObserverModels();
        if(namespace != null){
            EntityStore.recordModifyIfActive(namespace);
            namespace.addOwnedElementOwnership(elementOwnership);
        }
        elementOwnership.setNamespace(namespace);
    }
    
    public void setOwnedElement(UModelElement modelElement){
        EntityStore.recordModifyIfActive(elementOwnership);
        UModelElement oldModelElement = elementOwnership.getOwnedElement();
        if(oldModelElement != null){
            EntityStore.recordModifyIfActive(oldModelElement);
            // The old element drops its ownership pointer before the new element takes it, so the
            // old and new element do not both point at this ownership.
            oldModelElement.setNamespaceOwnership(null);
        }

        notifyObserverModels();
        if(modelElement != null){
            EntityStore.recordModifyIfActive(modelElement);
            modelElement.setNamespaceOwnership(elementOwnership);            
        }
        elementOwnership.setOwnedElement(modelElement);
    }
    
    public Map getParameters(){
        return new HashMap();
    }
    
    public void changeMergeParent(UElement newElement){
        // A null or namespace argument becomes the new namespace; any other element is ignored.
        if(newElement == null||TypeChecker.isInstance(newElement, namespaceClass != null ? namespaceClass : (namespaceClass = SimpleElementOwnership.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace")))){
            setNamespace((UNamespace)newElement);
        }
    }
    
	/**
     * エンティティの整合性をチェックする。
     * <p>
     * ネームスペースと所有モデル要素の関係をチェックする。
     * </p>
     */
	public void validate() {
        validateNamespace();
        validateModelElement();
        super.validate();
	}
	
    private void validateNamespace(){
        UNamespace namespace = elementOwnership.getNamespace();
        // A null namespace is reported, and the remaining namespace checks are skipped.
        if(namespace == null)
        {
            nullErrorMsg(namespace, "namespace");
        }
        else
        {
            if (!entityStore.contains(namespace)) {
                entityStoreErrorMsg(namespace, "namespace");
            }
            
            if (!namespace.getOwnedElementOwnerships().contains(elementOwnership)) {
                inverseErrorMsg(namespace, "namespace");
            }
        }
    }
    
    private void validateModelElement(){
        UModelElement modelElement = elementOwnership.getOwnedElement();
        if(modelElement == null)
        {
            nullErrorMsg(modelElement, "modelElement");
        }
        else
        {
            if (!entityStore.contains(modelElement)) {
                entityStoreErrorMsg(modelElement, "modelElement");
            }
    
            UElementOwnership dst = modelElement.getNamespaceOwnership();
            // Compared by identity: the element must point at this very ownership object.
            if (elementOwnership != dst) {
                inverseErrorMsg(modelElement, "modelElement");
            }
        }
    }
    
    private static Class elementOwnershipClass;
    private static Class namespaceClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
