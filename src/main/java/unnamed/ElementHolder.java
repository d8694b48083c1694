package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * A model element with its presentation and a datum, as a figure or a tree node carries it.
 */
public interface ElementHolder {

    UElement getElement();

    IUPresentation getPresentation();

    Object getData();
}
