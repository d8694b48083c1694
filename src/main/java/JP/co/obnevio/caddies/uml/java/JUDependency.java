package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;

/**
 * A dependency with a Java dependency type.
 */
public interface JUDependency extends UDependency {
    int getType();
    void setType(int type);
}
