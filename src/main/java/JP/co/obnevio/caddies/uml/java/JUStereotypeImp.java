/*
 * Adds an icon kind to the inherited stereotype and carries it through the undo state (under the
 * key "i51" beside the inherited entries) and through attribute comparison and copying.
 */
package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotypeImp;

import java.util.Hashtable;

/**
 * Implementation of JUStereotype. The stereotype that the program creates and reads.
 */
public class JUStereotypeImp extends UStereotypeImp implements JUStereotype {

    public static final long serialVersionUID = -1766317478390712571L;

    /** Kind of icon. */
    public int iconType;

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
        setChanged();
    }

    public void storeState(Hashtable hash) {
        hash.put("i51", new Integer(iconType));
        super.storeState(hash);
    }

    public void restoreState(Hashtable hash) {
        setChanged();
        Integer type = (Integer) hash.get("i51");
        // A table without "i51" keeps the current icon kind.
        if (type != null) {
            iconType = type.intValue();
        }
        super.restoreState(hash);
    }

    public boolean attributesEqual(UElement element) {
        // The cast runs only when the inherited attributes match, and then it needs a
        // JUStereotype.
        return super.attributesEqual(element)
            && iconType == ((JUStereotype) element).getIconType();
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Copying also needs the element to be a JUStereotype.
        iconType = ((JUStereotype) element).getIconType();
    }
}
