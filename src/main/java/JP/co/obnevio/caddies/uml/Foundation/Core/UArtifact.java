package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * An artifact and the components it implements (its implementation locations).
 */
public interface UArtifact extends UClassifier {
    List getAllImplementationLocations();
    void addImplementationLocation(UComponent component);
    void removeImplementationLocation(UComponent component);
}
