package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A node and the components deployed on it.
 */
public interface UNode extends UClassifier {
    void addDeployedComponent(UComponent deployedComponent);
    List getAllDeployedComponents();
    void removeAllDeployedComponents();
    void removeDeployedComponent(UComponent deployedComponent);
}
