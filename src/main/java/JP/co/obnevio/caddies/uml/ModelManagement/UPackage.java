package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/**
 * A package.
 */
public interface UPackage extends UNamespace, UGeneralizableElement {
}
