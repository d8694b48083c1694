/*
 * Declares a component's three lists: the nodes it is deployed on, the artifacts that implement
 * it, and the element residences of its resident elements. Each list has add, remove and
 * remove-all methods plus a getter.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A component: its resident elements, implementations and deployment locations.
 */
public interface UComponent extends UClassifier {
    void addDeploymentLocation(UNode node);
    void addImplementation(UArtifact artifact);
    void addResidentElement(UElementResidence uElementResidence);
    List getAllDeploymentLocations();
    List getAllImplementations();
    List getAllResidentElements();
    void removeAllDeploymentLocations();
    void removeAllImplementations();
    void removeAllResidentElements();
    void removeDeploymentLocation(UNode node);
    void removeImplementation(UArtifact artifact);
    void removeResidentElement(UElementResidence uElementResidence);
}
