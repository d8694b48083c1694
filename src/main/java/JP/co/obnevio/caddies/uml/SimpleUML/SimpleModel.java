/*
 * Creates UML models, either as a root with no owner or inside a package, registering each in the
 * entity store and binding it to this wrapper so later calls such as setName act on it. Validation
 * is the package validation unchanged.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleModel extends SimplePackage {
    
    // fields /////////////////////////////////////////////////////////////////
    private UModel uModel;
    public static Class modelClass;
    
    // constructor //////////////////////////////////////////////////////////
    public SimpleModel() {
        super();
    }
    
    public SimpleModel(EntityStore entityStore) {
        super(entityStore);
    }
    
    public SimpleModel(EntityStore entityStore, UModel model) {
        super(entityStore);
        setElement(model);
    }
    
    // method  ///////////////////////////////////////////////////////
    public void setElement (UElement element) {
        // Only elements that pass the model type check update uModel; every element still reaches
        // the superclass.
        if (TypeChecker.isInstanceOf(element, modelClass != null
                ? modelClass : (modelClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UModel")))) {
            uModel = (UModel)element;
        }
        super.setElement(element);
    }
    
    public UModel createRootModel() {
        // The root model gets no namespace; the uModel returned is the object setElement has just
        // bound.
        UModelImp rootModel = new UModelImp();
        entityStore.addEntity(rootModel);
        setElement(rootModel);
        return uModel;
    }
    
    public UModel createModel(UPackage nm) {
        UModelImp model = new UModelImp();
        entityStore.addEntity(model);
        setElement(model);
        setNamespace(nm, model);
        return model;
    }
    
    public UModel createModel(UModel nm, String ownerModelName) {
        // setName runs on this wrapper after createModel has bound it to the new model.
        UModel model = createModel(nm);
        setName(ownerModelName);
        return model;
    }
    
    public void validate() {
        super.validate();
    }
    
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}//////////////// end of class
