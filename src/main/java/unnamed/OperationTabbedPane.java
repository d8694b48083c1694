package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * Tabbed pane of an operation, also shown for its parameters.
 */
public class OperationTabbedPane extends ModelTabbedPane {

    /**
     * Tab indices follow add order: 0 base, 1 common, 2 exceptions, 3 constraints.
     */
    public OperationTabbedPane() {
        addPanel(new OperationPropertyPanel());
        addPanel(new CommonPropertyPanel());
        addPanel(new ExceptionsPanel());
        addPanel(new ConstraintPanel());
    }

    /**
     * A parameter resolves to the operation that owns it.
     */
    public UModelElement resolveElement(UModelElement element) {
        UModelElement resolved = super.resolveElement(element);
        if (resolved instanceof UParameter) {
            return ((UParameter) resolved).getBehavioralFeature();
        }
        return resolved;
    }

    /**
     * Stereotypes open on the common panel, constraints on the constraint panel, every other
     * element on the base panel.
     */
    public void onElementChanged(UModelElement element) {
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        } else if (element instanceof UConstraint) {
            setSelectedIndex(3);
        } else {
            setSelectedIndex(0);
        }
    }
}
