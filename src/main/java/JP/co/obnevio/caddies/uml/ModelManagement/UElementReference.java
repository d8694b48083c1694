package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * A reference from a package to an element it imports.
 */
public interface UElementReference extends UElement {
}
