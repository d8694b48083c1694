/*
 * Stores a tagged value: a tag name, an uninterpreted value text and the owning element. Every
 * setter calls setChanged. storeState and restoreState move the three fields through a shared
 * Hashtable, skipping nulls, before the superclass handles its own. clone and copyAttributes build
 * new tag and value objects from the texts, so the two elements stop sharing them. attributesEqual
 * compares texts rather than object identity.
 */
package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.Hashtable;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Implementation of UTaggedValue. The owner lists this value through UModelElement.getTaggedValue;
 * the callers keep both sides.
 */
public class UTaggedValueImp extends UModelElementImp implements UTaggedValue {

    public static final long serialVersionUID = -4108712540617396262L;

    /** Tag. */
    public UName tag = new UName("");
    /** Value. */
    public UUninterpreted value = new UUninterpreted("");
    /** The element that holds this tagged value. */
    public UModelElement invTaggedValue;

    public UName getTag() {
        return tag;
    }

    public void setTag(UName tag) {
        this.tag = tag;
        setChanged();
    }

    public UUninterpreted getValue() {
        return value;
    }

    public void setValue(UUninterpreted value) {
        this.value = value;
        setChanged();
    }

    /**
     * Sets the value from the text of a file, encoded as setEncodeDefinition does.
     */
    public void setEncodeValue(String text) {
        // Goes through setValue, so the element is still marked changed.
        setValue(new UUninterpreted(TypeChecker.encode(text)));
    }

    public UModelElement getInvTaggedValue() {
        return invTaggedValue;
    }

    public void setInvTaggedValue(UModelElement element) {
        this.invTaggedValue = element;
        setChanged();
    }

    /**
     * Keys "t50", "v50" and "i52" are written only for non-null fields. A null field is therefore
     * simply absent from the table.
     */
    public void storeState(Hashtable hash) {
        if (tag != null) {
            hash.put("t50", tag);
        }
        if (value != null) {
            hash.put("v50", value);
        }
        if (invTaggedValue != null) {
            hash.put("i52", invTaggedValue);
        }
        super.storeState(hash);
    }

    public void restoreState(Hashtable hash) {
        setChanged();
        // A missing or null entry leaves the field unchanged, so a restore can never set the tag
        // or value back to null.
        if (hash.get("t50") != null) {
            tag = (UName) hash.get("t50");
        }
        if (hash.get("v50") != null) {
            value = (UUninterpreted) hash.get("v50");
        }
        // an owner left unchanged is not in an undo's state, as the other unchanged fields
        if (hash.get("i52") != null) {
            invTaggedValue = (UModelElement) hash.get("i52");
        }
        super.restoreState(hash);
    }

    public Object clone() {
        UTaggedValueImp copy = (UTaggedValueImp) super.clone();
        // Rebuilt from the texts, so a later setLabel or setBody on the copy's tag or value leaves
        // the original's untouched. tag and value must be non-null, or getName or getBody throws
        // NullPointerException.
        copy.tag = new UName(tag.getName());
        copy.value = new UUninterpreted(value.getBody());
        return copy;
    }

    public String getSearchableTypeString() {
        return "TaggedValue";
    }

    public UElement getXMINamespace() {
        // The owning element serves as the XMI namespace, so this is null while the value is
        // unattached.
        return invTaggedValue;
    }

    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UTaggedValue other = (UTaggedValue) element;
        // Texts are compared null-safely, but the tag and value objects on both sides must exist.
        // For example, tags "author" and "author" with bodies "x" and "y" give false.
        return DrawingUtil.equalsNullSafe(tag.getName(), other.getTag().getName())
            && DrawingUtil.equalsNullSafe(value.getBody(), other.getValue().getBody());
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UTaggedValue source = (UTaggedValue) element;
        // The owner is not copied; only the tag and value texts are taken from the source.
        tag = new UName(source.getTag().getName());
        value = new UUninterpreted(source.getValue().getBody());
    }
}
