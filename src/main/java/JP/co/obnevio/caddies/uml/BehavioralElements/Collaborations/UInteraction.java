package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * An interaction: the messages exchanged inside a collaboration, its context.
 */
public interface UInteraction extends UModelElement {
    UCollaboration getContext();
    void setContext(UCollaboration context);
    List getMessages();
    void addMessage(UMessage message);
    void removeMessage(UMessage message);
    void removeAllMessages();
}
