/*
 * Shows an object flow state's properties in a single panel, presenting the type of a
 * ClassifierInState instead of the state itself.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * ClassifierInStateをその型に置き換えて扱います。
 */
public class ObjectFlowStateTabbedPane extends ModelTabbedPane {
    
    /**
     * 構築します。
     */    
    public ObjectFlowStateTabbedPane() {
        addPanel(new ObjectFlowStatePanel());
    }

    public UModelElement resolveElement(UModelElement modelElement) {
        UModelElement base = super.resolveElement(modelElement);
        // The first entry of the type list stands in for the ClassifierInState.
        if (base instanceof UClassifierInState) {
            return (UModelElement) ((UClassifierInState) base).getTypeInv()
                    .get(0);
        }
        return base;
    }

}
