package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

/**
 * A tagged value: a tag and its value, attached to one model element.
 */
public interface UTaggedValue extends UModelElement {
    UName getTag();
    void setTag(UName tag);
    UUninterpreted getValue();
    void setValue(UUninterpreted value);
    UModelElement getInvTaggedValue();
    void setInvTaggedValue(UModelElement element);
}
