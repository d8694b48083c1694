/*
 * Wraps a mind-map diagram and creates new ones, leaving other diagram behaviour to SimpleDiagram.
 * Both creation methods add a fresh UMindMapDiagramImp to the entity store and bind it through
 * setElement; only the namespace variant also places it in a namespace.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagramImp;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleMindMapDiagram extends SimpleDiagram {
    
    // field ///////////////////////////////////////////////////////////////
    private UMindMapDiagram mindMapDgm = null;

    /**
     * Class for the mind-map diagram type, loaded on the first setElement call and then cached for
     * all instances.
     */
    public static Class mindMapDiagramClass;
    
    // constructor /////////////////////////////////////////////////////////
    public SimpleMindMapDiagram() {
        super();
    }
    
    public SimpleMindMapDiagram(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleMindMapDiagram(EntityStore entityStore, UDiagram dgm) {
        super(entityStore, dgm);
        setElement(dgm);
    }

    public void setElement (UElement element) {
        // Unlike the link-end and node wrappers, null is not let through explicitly here; only
        // elements that pass the type check rebind mindMapDgm, while every element still reaches
        // the superclass.
        if (TypeChecker.isInstanceOf(element, mindMapDiagramClass != null
                ? mindMapDiagramClass : (mindMapDiagramClass = classForName("JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram")))) {
            mindMapDgm = (UMindMapDiagram)element;
        }
        super.setElement(element);
    }

    public UDiagram createDiagram (UNamespace nsp) {
        UMindMapDiagramImp mindMapDgm = new UMindMapDiagramImp();
        entityStore.addEntity(mindMapDgm);
        setElement(mindMapDgm);
        setNamespace(nsp, mindMapDgm);
        return mindMapDgm;
    }
    
    public UDiagram createDiagram (UModelElement ele) {
        // Stores and binds the new diagram without placing it in any namespace.
        UMindMapDiagramImp mindMapDgm = new UMindMapDiagramImp();
        entityStore.addEntity(mindMapDgm);
        setElement(mindMapDgm);
        return mindMapDgm;
    }
    
    public void validate() {
        validateMindMap();
        super.validate();
    }
    private void validateMindMap() {
    }
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
