/*
 * Declares the model of a message in an interaction: the interaction it belongs to, the
 * association role it travels over, the sending and receiving classifier roles, its action and
 * guard, an activator message, and links to predecessor and successor messages. Besides plain
 * accessors it offers queries whose results can be read but not set through this interface.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A message sent from one classifier role to another inside an interaction.
 */
public interface UMessage extends UModelElement {
    UInteraction getInteraction();
    void setInteraction(UInteraction interaction);
    UAssociationRole getCommunicationConnection();
    void setCommunicationConnection(UAssociationRole connection);
    List getPredecessors();
    void addPredecessor(UMessage message);
    void removePredecessor(UMessage message);
    void removeAllPredecessors();
    List getSuccessors();
    void addSuccessor(UMessage message);
    void removeSuccessor(UMessage message);
    void removeAllSuccessors();
    UMessage getActivator();
    void setActivator(UMessage message);
    UClassifierRole getSender();
    void setSender(UClassifierRole sender);
    UClassifierRole getReceiver();
    void setReceiver(UClassifierRole receiver);
    UAction getAction();
    void setAction(UAction action);
    UGuard getGuard();
    void setGuard(UGuard guard);
    /**
     * These four flags, like the index and activation queries further down, have no setters here.
     */
    boolean isReturnMsg();
    boolean isCreateMsg();
    boolean isSelfMsg();
    boolean isDestroyMsg();
    String getReturnValue();
    void setReturnValue(String value);
    String getIndex();
    void setIndex(String index);
    List getAllActivatedMsgs();
    List getAllMsgsOfSameDiagram();
    int getPureIndex();
    UMessage getPredecessor();
    UMessage getSuccessor();
}
