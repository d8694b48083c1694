/*
 * Declares what a stereotype adds to a generalizable element: an icon geometry with getter and
 * setter, a list of extended elements that can be added to or cleared as a whole, and a list of
 * constraints that can only be added to.
 */
package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UGeometry;

import java.util.List;

/**
 * A stereotype: the elements it extends, its icon and its constraints.
 */
public interface UStereotype extends UGeneralizableElement {
    UGeometry getIcon();
    void setIcon(UGeometry icon);
    List getExtendedElements();
    void addExtendedElement(UModelElement element);
    void removeAllExtendedElements();
    List getStereotypeConstraints();
    void addStereotypeConstraint(UConstraint constraint);
}
