/*
 * Tabbed editor with one object panel; an attribute link resolves to its instance, so selecting a
 * link edits the object that holds it.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

public class ObjectTabbedPane extends ModelTabbedPane {

    public ObjectTabbedPane() {
        addPanel(new ObjectPanel());
    }

    public UModelElement resolveElement(UModelElement element) {
        UModelElement fElement = super.resolveElement(element);

        if (fElement instanceof UAttributeLink) {
            return ((UAttributeLink)fElement).getInstance();
        }

        return fElement;
    }
}
