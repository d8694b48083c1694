package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * A diagram that shows the interactions of a collaboration, with its message display options.
 */
public interface UInteractionDiagram extends UDiagram {
    UCollaboration getCollaboration();
    void setCollaboration(UCollaboration collaboration);
    boolean isFlatMessageIndex();
    void setFlatMessageIndex(boolean flat);
    boolean isMessageIndexVisible();
    void setMessageIndexVisible(boolean visible);
    boolean isMessageParamVisible();
    void setMessageParamVisible(boolean visible);
}
