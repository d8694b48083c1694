package unnamed;

public class ModelElementQueryPanel extends ElementTableModelBase {
    
    public Object[] getElementsArray() {
        // Returns null, not an empty array, when the target is not a DiagramCanvas.
        if (!(target instanceof DiagramCanvas)) {
            return null;
        }
        
        return ((DiagramCanvas)target).getElements().toArray();
    }
    
    public FigureListener getModelAccess() {
        return ModelRegistry.getInstance().getPreferences();
    }
    
}
