/*
 * Collects the distinct non-null user objects of the figures on the current DiagramCanvas view,
 * keeping the order in which their figures appear.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 図形が持つユーザーオブジェクトから重複を取り除いたものを配列として返します。
 *  
 */
public class UniqueElementsProvider extends ModelElementQueryPanel {
    
    public Object[] getElementsArray() {
        // Any view other than a DiagramCanvas returns null, not an empty array.
        if (!(view instanceof DiagramCanvas)) return null;
        List figureList = ((DiagramCanvas)view).getFigures();
        List modelElementList = new ArrayList();
        for (int i = 0; i < figureList.size(); i++) {
            // Each figure must be a FigureComposite. Duplicates are found with contains, which
            // uses equals, so user objects A, B, A and null give [A, B].
            Object obj = ((FigureComposite)figureList.get(i)).getUserObject();
            if (obj != null && !modelElementList.contains(obj)) {
                modelElementList.add(obj);
            }
        }
        return modelElementList.toArray();
        
    }
    
    public void refresh() {
        super.refresh();
    }
    
    public EditorMediator createListener() {
        // The listener comes from the shared model holder in AppContext.
        return AppContext.modelHolder.createElementsProviderMediator();
    }
    
}
