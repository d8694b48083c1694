/*
 * Declares what a model view must offer on top of InputMediator. It covers adding classifiers,
 * observables and packages through a ComponentPlacer; inserting, removing and deleting EventRouter
 * items; clearing the selection, refreshing and resetting; exposing a ContextMenuModel; and
 * loading a resource bundle with a table map.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.Map;

public interface ModelViewListener extends InputMediator {
    
    void addClassifier(UClassifier classifier, ComponentPlacer placer);
    
    void addObservable(IExObservable observable, ComponentPlacer placer);
    
    void addPackage(UPackage pckg, ComponentPlacer placer);
    
    void clearSelection();
    
    void deleteItem(EventRouter item);
    
    ContextMenuModel getTreeModel();
    
    void insertItem(EventRouter item);
    
    void refresh();
    
    void removeItem(EventRouter item);
    
    void reset();
    
    void setModelData(MultiResourceBundle resources,
        Map tableMap);
    
}
