/*
 * Lets a type list its stereotypes as an iterator and accept new ones.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.Iterator;

public interface StereotypeOwner {
    public abstract Iterator getStereotypes();

    public abstract void addStereotype(UStereotype ustereotype);
}
