package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * A stereotype with the kind of icon that shows it.
 */
public interface JUStereotype extends UStereotype {
    int getIconType();
    void setIconType(int iconType);
}
