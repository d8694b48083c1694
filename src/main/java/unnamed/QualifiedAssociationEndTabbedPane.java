package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Tabbed pane of an association end that has qualifiers: the end itself and its constraints.
 */
public class QualifiedAssociationEndTabbedPane extends ModelTabbedPane {

    public QualifiedAssociationEndTabbedPane() {
        addPanel(new QualifiedAssociationEndPanel());
        addPanel(new ConstraintPanel());
    }

    /**
     * Constraints open on the constraint panel at index 1, every other element on index 0.
     */
    public void onElementChanged(UModelElement element) {
        if (element instanceof UConstraint) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(0);
        }
    }
}
