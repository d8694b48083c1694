/*
 * Offers the elements of the current view when it is a DiagramCanvas, otherwise null, and an
 * element-query mediator as its listener.
 */
package unnamed;

public class ModelElementQueryPanel extends ProjectViewPanel {
    
    public Object[] getObjects() {
        if (!(view instanceof DiagramCanvas)) {
            return null;
        }
        
        return ((DiagramCanvas)view).getElements().toArray();
    }
    
    public EditorMediator createListener() {
        return ModelRegistry.getInstance().createElementQueryMediator();
    }
    
}
