/*
 * Wraps a namespace and handles what depends on its owned elements: moving generalizations along
 * when an element changes namespace, collecting owned elements and diagrams recursively, removing
 * owned elements before the namespace itself, and checking ownership links. Owned elements are
 * reached through their own wrappers from SimpleUmlUtil, so removal and diagram search run each
 * element type's own behaviour. The uNamespace field is bound by setElement and read by every
 * other method here.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleNamespace extends SimpleModelElement {
    
    // fields ////////////////////////////////////
    public UNamespace uNamespace;
    
    public static Class namespaceClass;
    public static Class generalizableElementClass;
    public static Class diagramClass;
    
    // constructor ////////////////////////////////
    public SimpleNamespace() {
        super();
    }
    public SimpleNamespace(EntityStore entityStore) {
        super(entityStore);
    }
    public SimpleNamespace(EntityStore entityStore, UNamespace namsp) {
        super(entityStore);
        setElement(namsp);
    }
    
    // method //////////////////////////////////
    public void setElement (UElement element) {
        if (TypeChecker.isInstanceOf(element, namespaceClass != null
                ? namespaceClass : (namespaceClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace"))) || element == null) {
            
            uNamespace = (UNamespace)element;
        }
        super.setElement(element);
    }
    
    public void setNamespace(UNamespace nm, UModelElement ele) {
        // Observers are notified before the namespace change; when the element is generalizable,
        // each of its generalizations is then placed in the element's parent package through its
        // own wrapper.
        notifyObserverModels();
        super.setNamespace(nm, ele);
        if (TypeChecker.isInstanceOf(ele, generalizableElementClass != null
                ? generalizableElementClass : (generalizableElementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement")))) {
            
            UPackage parentUPackage = getParentPackage(ele);
            UGeneralizableElement gEle = (UGeneralizableElement)ele;
            List gList = gEle.getGeneralizations();
            Iterator itr = gList.iterator();
            while (itr.hasNext()) {
                UGeneralization uGeneralization = (UGeneralization)itr.next();
                SimpleGeneralization sGen = (SimpleGeneralization)SimpleUmlUtil.getSimpleUml(uGeneralization);
                sGen.setNamespace(parentUPackage, uGeneralization);
            }
        }
    }
    
    // ownedElementsを再帰的に検索する。
    public List getAllSubOwnedElements(List alList) {
        // Depth-first: all direct owned elements are appended before any nested namespace is
        // searched, so for A owning namespace B and element c, with B owning d, the list becomes
        // [B, c, d]. The caller's list is filled in place and returned.
        List ownedList = uNamespace.getAllOwnedElements();
        alList.addAll(ownedList);
        Iterator itr = ownedList.iterator();
        while (itr.hasNext()) {
            UModelElement uModelElement = (UModelElement)itr.next();
            if (TypeChecker.isInstanceOf(uModelElement, namespaceClass != null
                    ? namespaceClass : (namespaceClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace")))) {
                
                // A fresh wrapper per nested namespace keeps this wrapper's uNamespace bound to
                // the current namespace.
                SimpleNamespace sNamespace = new SimpleNamespace(entityStore, (UNamespace)uModelElement);
                sNamespace.getAllSubOwnedElements(alList);
            }
        }
        return alList;
    }
    
    public void remove() {
        SimpleUml su = null;
        SimpleUmlUtil.setEntityStore(entityStore);
        UNamespace uNm = uNamespace;
        EntityStore.recordModifyIfActive(uNamespace);
        // The ownerships are copied to an array first because removing owned elements can change
        // the ownership list while it is walked.
        Object[] eleOwnerships = uNamespace.getOwnedElementOwnerships().toArray();
        for (int i=0; i<eleOwnerships.length; i++) {
            UModelElement uModelElement = ((UElementOwnership)eleOwnerships[i]).getOwnedElement();
            su = SimpleUmlUtil.getSimpleUml(uModelElement);
            // Owned elements without a wrapper are skipped.
            if (su != null) {
                su.remove();
            }
        }
        // Rebinds to the namespace saved at the start so super.remove acts on it, whatever the
        // child removals did to this wrapper.
        setElement(uNm);
        super.remove();
    }
    
    public void validReferenceModel() {
        super.validReferenceModel();
    }
    
    public void removeElementFromEntityStore() {
    }
    
    public void validate() {
        HashMap map = new HashMap();
        UElementOwnership ownership;
        List ownedlist = uNamespace.getOwnedElementOwnerships();
        Iterator itr = ownedlist.iterator();
        while (itr.hasNext()) {
            ownership = (UElementOwnership)itr.next();
            // Duplicates are found by using each ownership as its own map key; a duplicate is only
            // printed to standard output, not reported through the error messages.
            if (map.get(ownership) != null) {
                System.out.println("duplicated ElementOwnerShip=" + ownership);
            } else {
                map.put(ownership, ownership);
            }
            if (!entityStore.contains(ownership)) {
                entityStoreErrorMsg(ownership, "elementOwnership");
            }
            if (ownership.getNamespace() != uNamespace) {
                inverseErrorMsg(ownership, "elementOwnership");
            }
        }
        super.validate();
    }
    
    public List getDiagrams(boolean checkDeep) {
        List ownedlist = uNamespace.getAllOwnedElements();
        // The superclass result, fetched without deep search, is the list that receives this
        // namespace's diagrams.
        List retList = super.getDiagrams(false);
        Iterator itr = ownedlist.iterator();
        while (itr.hasNext()) {
            UModelElement element = (UModelElement)itr.next();
            if (TypeChecker.isInstanceOf(element, diagramClass != null
                    ? diagramClass : (diagramClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")))) {
                
                retList.add(element);
            } else {
                // Non-diagram elements are searched only in deep mode, and then through their own
                // wrapper with deep mode still on, so the search reaches every level; with
                // checkDeep false only direct diagram children are added.
                if (checkDeep) {
                    SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(element);
                    retList.addAll(simpleUml.getDiagrams(true));
                }
            }
        }
        return retList;
    }
    
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}////////////// end of class
