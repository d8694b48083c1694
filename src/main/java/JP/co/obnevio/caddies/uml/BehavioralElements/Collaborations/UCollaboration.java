package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.List;

/**
 * A collaboration: the classifier roles and association roles of its interactions, the
 * classifier or operation it represents and the diagram that shows it.
 */
public interface UCollaboration extends UNamespace, UGeneralizableElement {
    List getInteractions();
    void addInteraction(UInteraction interaction);
    void removeInteraction(UInteraction interaction);
    List getConstrainingElements();
    void addConstrainingElement(UModelElement element);
    UClassifier getRepresentedClassifier();
    void setRepresentedClassifier(UClassifier classifier);
    UOperation getRepresentedOperation();
    void setRepresentedOperation(UOperation operation);
    UDiagram getDiagram();
    void setDiagram(UDiagram diagram);
}
