/*
 * Wraps a UML object element so it can be created, bound and validated on top of the
 * SimpleInstance helpers. setElement keeps a typed reference in uObject whenever the element is a
 * UObject, then hands the element up the chain. createObject builds, stores and binds a new
 * element before placing it in a namespace.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObjectImp;

import unnamed.TypeChecker;
import unnamed.EntityStore;

public class SimpleObject extends SimpleInstance {
    /**
     * Cached UObject class shared by all instances; loadClass fills it on the first setElement
     * call and later calls reuse it.
     */
    public static Class uObjectClass;
    public UObject uObject;
    
    public SimpleObject() {
    }

    public SimpleObject(EntityStore s) {
        super(s);
    }
    
    public SimpleObject(EntityStore s,UObject o) {
        super(s);
        setElement(o);
    }
    
    public void setElement(UElement e) {
        // A null element also clears uObject, while an element of another type leaves uObject as
        // it was; in every case the parent still receives the element.
        if (TypeChecker.isInstance(e,
        JP.co.obnevio.caddies.uml.SimpleUML.SimpleObject.uObjectClass == null ?
        (JP.co.obnevio.caddies.uml.SimpleUML.SimpleObject.uObjectClass =
        loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UObject")
        ) : JP.co.obnevio.caddies.uml.SimpleUML.SimpleObject.uObjectClass) || e==null) {
            this.uObject = (UObject)e;
        }
        super.setElement(e);
    }
    
    public UObject createObject(UNamespace n) {
        UObjectImp uml = new UObjectImp();
        // The element is stored, then bound so later calls on this wrapper act on it, and only
        // then placed in namespace n.
        entityStore.addEntity(uml);
        setElement(uml);
        setNamespace(n,uml);
        return uml;
    }
    
    public void validate() {
        // The presentation check runs before the inherited checks and reports an error when the
        // presentation list is null or empty.
        validatePresentations();
        super.validate();
    }
    
    /**
     * validate presentations;
     */
    private void validatePresentations() {
        if ( uObject.getPresentations() == null || uObject.getPresentations().isEmpty()) {
            noPresentationErrorMsg(uObject, "instance");
        }
    }

    /**
     * Loads a class by name; used to fill the cached class field.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
