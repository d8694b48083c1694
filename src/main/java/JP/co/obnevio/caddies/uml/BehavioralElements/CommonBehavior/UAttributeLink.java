package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A slot of an instance: the value of one attribute, or a qualifier value of a link end.
 */
public interface UAttributeLink extends UModelElement {
    UAttribute getAttribute();
    void setAttribute(UAttribute attribute);
    UInstance getInstance();
    void setInstance(UInstance instance);
    UInstance getValue();
    void setValue(UInstance value);
    ULinkEnd getLinkEnd();
    void setLinkEnd(ULinkEnd linkEnd);
}
