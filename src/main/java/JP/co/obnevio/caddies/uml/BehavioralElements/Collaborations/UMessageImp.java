/*
 * Represents one message of a UML interaction: the sender and receiver roles, the action and
 * guard, a return value, a dotted index, the activating message, predecessor and successor lists,
 * and the association role it travels over. Most setters call setChanged after assigning.
 * storeState writes every field into a Hashtable under short keys, most paired with a Boolean
 * presence flag, and restoreState reads the same keys back, so the two methods must change
 * together. Diagram lookups go through the first presentation's diagram, and activator links drive
 * getAllActivatedMsgs and getPureIndex. Deserialization reconciles the message's name with its
 * action's name.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Most relations are public fields reached directly as well as through the UMessage accessors, so
 * a direct field write skips the setChanged call the setters make.
 */
public class UMessageImp extends UModelElementImp implements UMessage {
    // Serializable
    public static final long serialVersionUID = -3326954019552935198L;

    public UMessageImp() {
    }

    // Interactionとの接続先
    public UInteraction interaction;
    
    //メッセージの送り主のロール
    public UClassifierRole sender;
    
    //メッセージの受け手ロール
    public UClassifierRole receiver;
    
    //Action
    public UAction action;
    
    //ガード
    public UGuard guard;
    
    //返り値
    public String returnValue = "";
    
    //メッセージのインデックス
    public String index = null;
    
    public UInteraction getInteraction() {
        return interaction;
    }

    public void setInteraction(UInteraction interaction) {
        this.interaction = interaction;
        setChanged();
    }

    /**
     * @see UMessage#getCommunicationConnection
     */
    public UAssociationRole getCommunicationConnection() {
        return communicationConnection;
    }

    /**
     * @see UMessage#setCommunicationConnection
     */
    public void setCommunicationConnection(UAssociationRole connection) {
        communicationConnection = connection;
        setChanged();
    }

    /**
     * @see UMessage#getPredecessors
     */
    public List getPredecessors() {
        return predecessor;
    }

    /**
     * @see UMessage#addPredecessor
     */
    public void addPredecessor(UMessage message) {
        predecessor.add(message);
        setChanged();
    }

    /**
     * @see UMessage#removePredecessor
     */
    public void removePredecessor(UMessage message) {
        predecessor.remove(message);
        setChanged();
    }

    /**
     * @see UMessage#removeAllPredecessors
     */
    public void removeAllPredecessors() {
        predecessor.clear();
        setChanged();
    }

    /**
     * @see UMessage#addSuccessor
     */
    public void addSuccessor(UMessage message) {
        successor.add(message);
        setChanged();
    }
    
    /**
     * @see UMessage#getSuccessors
     */
    public List getSuccessors() {
        return successor;
    }

    /**
     * @see UMessage#removeAllSuccessors
     */
    public void removeAllSuccessors() {
        successor.clear();
        setChanged();
    }

    /**
     * @see UMessage#removeSuccessor
     */
    public void removeSuccessor(UMessage message) {
        successor.remove(message);
        setChanged();
    }

    /**
     * @see UMessage#getActivator
     */
    public UMessage getActivator() {
        return activator;
    }

    /**
     * @see UMessage#setActivator
     */
    public void setActivator(UMessage message) {
        activator = message;
        setChanged();
    }

    /**
     * @see UMessage#getSender()
     */
    public UClassifierRole getSender() {
        return sender;
    }

    /**
     * @see UMessage#setSender
     */
    public void setSender(UClassifierRole sender) {
        this.sender = sender;
        setChanged();
    }

    /**
     * @see UMessage#getReceiver()
     */
    public UClassifierRole getReceiver() {
        return receiver;
    }
    
    /**
     * @see UMessage#setReceiver
     */
    public void setReceiver(UClassifierRole receiver) {
        this.receiver = receiver;
        setChanged();
    }

    /**
     * @see UMessage#setAction
     */
    public void setAction(UAction action) {
        this.action = action;
        setChanged();
    }

    /**
     * @see UMessage#getAction
     */
    public UAction getAction() {
        return action;
    }

    /**
     * @see UMessage#getGuard()
     */
    public UGuard getGuard() {
        return guard;
    }

    /**
     * @see UMessage#setGuard
     */
    public void setGuard(UGuard guard) {
        this.guard = guard;
    }

    /**
     * @see UMessage#isReturnMsg
     */
    public boolean isReturnMsg() {
        // True only when an action is attached and its type code is 2. A message with no action is
        // never reported as this kind.
        if (action != null) {
            if (action.getActionType() == 2) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * @see UMessage#isCreateMsg
     */
    public boolean isCreateMsg() {
        // Same test as isReturnMsg but for type code 0. A null action gives false.
        if (action != null) {
            if (action.getActionType() == 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * @see UMessage#isSelfMsg
     */
    public boolean isSelfMsg() {
        // A null sender always gives false, even when the receiver is null too. Otherwise equals
        // decides, so two distinct but equal roles also count.
        if (getSender() != null && getSender().equals(getReceiver())) {
            return true;
        }
        return false;
    }
    
    /**
     * @see UMessage#isDestroyMsg()
     */
    public boolean isDestroyMsg() {
        // Same pattern for type code 6. A null action gives false.
        if (action != null) {
            if (action.getActionType() == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see UMessage#setReturnValue
     */
    public void setReturnValue(String value) {
        returnValue = value;
        setChanged();
    }

    /**
     * @see UMessage#getReturnValue
     */
    public String getReturnValue() {
        return returnValue;
    }

    /**
     * @see UMessage#setIndex
     */
    public void setIndex(String index) {
        this.index = index;
        setChanged();
    }

    /**
     * @see UMessage#getIndex
     */
    public String getIndex() {
        return index;
    }

    //用いている定数
    //a7: Action
    //a14: activator
    //a19: activatorチェック
    //a24: Actionチェック
    //c11: CommunicationConnection
    //c17: CommunicationConnectionチェック
    //i36: predecessorチェック
    //i37: successorチェック
    //m5: interaction
    //m7: guard
    //m8: index
    //m9: returnValue
    //p6: predecessor
    //r13: receiver
    //r15: receiver チェック
    //r18: guardチェック
    //r19: indexチェック
    //r20: returnValueチェック
    //s13: sender
    //s17: successor
    //s19: senderチェック
    public void storeState(Hashtable hash) {
        // The parent's state goes in first. restoreState mirrors this by restoring the parent
        // last.
        super.storeState(hash);

        //Interactionを保存
        if (interaction != null) {
            // Interaction has no presence flag, unlike the fields below, so a stored null cannot
            // be told apart from an absent entry.
            hash.put("m5",interaction);
        }

        //CommunicationConnectionを保存
        if (communicationConnection != null) {
            // Each reference is stored with a flag key. TRUE means the value key is present, and
            // FALSE tells restoreState to null the field rather than leave its current value.
            hash.put("c11",communicationConnection);
            hash.put("c17", Boolean.TRUE);
        } else {
            hash.put("c17", Boolean.FALSE);
        }

        //PredecessorListを保存
        if (predecessor != null) {
            // The list is handed through TypeChecker.copyList instead of storing the live field,
            // so later add or remove calls act on the field rather than on the saved entry.
            hash.put("p6",
                    TypeChecker.copyList(predecessor));
            hash.put("i36", Boolean.TRUE);
        } else {
            hash.put("i36", Boolean.FALSE);
        }

        //SuccessorListを保存
        if (successor != null) {
            hash.put("s17",
                    TypeChecker.copyList(successor));
            hash.put("i37", Boolean.TRUE);
        } else {
            hash.put("i37", Boolean.FALSE);
        }

        //Activatorを保存
        if (activator != null) {
            hash.put("a14", activator);
            hash.put("a19",Boolean.TRUE);
        } else {
            hash.put("a19",Boolean.FALSE);
        }

        //senderを保存
        if (sender != null) {
            hash.put("s13", sender);
            hash.put("s19", Boolean.TRUE);
        } else {
            hash.put("s19", Boolean.FALSE);
        }

        //receiverを保存
        if (receiver != null) {
            hash.put("r13", receiver);
            hash.put("r15", Boolean.TRUE);
        } else {
            hash.put("r15", Boolean.FALSE);
        }

        //guardを保存
        if (guard != null) {
            hash.put("m7", guard);
            hash.put("r18", Boolean.TRUE);
        } else {
            hash.put("r18", Boolean.FALSE);
        }

        //returnValueを保存
        if (returnValue != null) {
            // returnValue starts as "", so it is normally stored with r20 TRUE. A null only arises
            // from restoreState or a setter.
            hash.put("m9", returnValue);
            hash.put("r20", Boolean.TRUE);
        } else {
            hash.put("r20", Boolean.FALSE);
        }

        //indexを保存
        if (index != null) {
            hash.put("m8", index);
            hash.put("r19", Boolean.TRUE);
        } else {
            hash.put("r19", Boolean.FALSE);
        }

        //Actionを保存
        if (action != null) {
            hash.put("a7", action);
            hash.put("a24", Boolean.TRUE);
        } else {
            hash.put("a24", Boolean.FALSE);
        }
    }

    public void restoreState(Hashtable hash) {
        // The change is signalled before any field is touched.
        setChanged();

        //Interactionを復旧
        UInteraction inter = (UInteraction) hash.get("m5");
        // Interaction is only ever overwritten with a non-null value. No flag exists to clear it,
        // so a snapshot taken with a null interaction leaves the current one in place.
        if (inter != null) {
            interaction = inter;
        }

        //CommunicationConnectionを復旧
        UAssociationRole communicationConnection =
                (UAssociationRole) hash.get("c11");
        // Each field follows two steps: a non-null stored value replaces the field, then a FALSE
        // flag forces it to null. For example, a snapshot with c17 FALSE has no c11, so the first
        // step does nothing and the second clears the field. A hash lacking both keys leaves the
        // field unchanged.
        if (communicationConnection != null) {
            this.communicationConnection = communicationConnection;
        }
        if (hash.get("c17") != null) {
            if (!((Boolean) hash.get("c17")).booleanValue()) {
                this.communicationConnection = null;
            }
        }

        //PredecessorListを復旧
        List predecessorList = (List) hash.get("p6");
        if (predecessorList != null) {
            // The restored list goes through copyList as well, so this object does not keep the
            // Hashtable's list.
            predecessor = TypeChecker.copyList(predecessorList);
        } 
        if (hash.get("i36") != null) {
            if (!((Boolean) hash.get("i36")).booleanValue()) {
                // A FALSE flag leaves predecessor null, not empty. getPredecessor tests for null
                // for this reason.
                predecessor = null;
            }
        }

        //SuccessorListを復旧
        List successorList = (List) hash.get("s17");
        if (successorList != null) {
            successor = TypeChecker.copyList(successorList);
        } 
        if (hash.get("i37") != null) {
            if (!((Boolean) hash.get("i37")).booleanValue()) {
                successor = null;
            }
        }

        //Actovatorを復旧
        UMessage activator = (UMessage) hash.get("a14");
        if (activator != null) {
            this.activator = activator;
        }
        if (hash.get("a19") != null) {
            if (!((Boolean) hash.get("a19")).booleanValue()) {
                this.activator = null;
            }
        }

        //senderを復旧
        UClassifierRole sender = (UClassifierRole) hash.get("s13");
        if (sender != null) {
            this.sender = sender;
        }
        if (hash.get("s19") != null) {
            if (!((Boolean) hash.get("s19")).booleanValue()) {
                this.sender = null;
            }
        }

        //receiverを復旧
        UClassifierRole receiver = (UClassifierRole) hash.get("r13");
        if (receiver != null) {
            this.receiver = receiver;
        }
        if (hash.get("r15") != null) {
            if (!((Boolean) hash.get("r15")).booleanValue()) {
                this.receiver = null;
            }
        }

        //guardを復旧
        UGuard guard = (UGuard) hash.get("m7");
        if (guard != null) {
            this.guard = guard;
        }
        if (hash.get("r18") != null) {
            if (!((Boolean) hash.get("r18")).booleanValue()) {
                this.guard = null;
            }
        }

        //returnValueを復旧
        String returnValue = (String) hash.get("m9");
        if (returnValue != null) {
            this.returnValue = returnValue;
        }
        if (hash.get("r20") != null) {
            if (!((Boolean) hash.get("r20")).booleanValue()) {
                this.returnValue = null;
            }
        }
        
        //indexを復旧
        String index = (String) hash.get("m8");
        if (index != null) {
            this.index = index;
        }
        if (hash.get("r19") != null) {
            if (!((Boolean) hash.get("r19")).booleanValue()) {
                this.index = null;
            }
        }

        //Actionを復旧
        UAction action = (UAction) hash.get("a7");
        if (action != null) {
            this.action = action;
        }
        if (hash.get("a24") != null) {
            if (!((Boolean) hash.get("a24")).booleanValue()) {
                this.action = null;
            }
        }
        // Parent state is restored after this class's fields, the reverse of storeState.
        super.restoreState(hash);
    }

    /** Association Connection */
    public UAssociationRole communicationConnection;

    /** Predecessor Message */
    public List predecessor = new ArrayList(1);
    
    /** Successor Message */
    public List successor = new ArrayList(1);
    
    /** Activator Message */
    public UMessage activator;

    /**
     * オブジェクトを複製する。
     *
     * @return Object
     */
    public Object clone() {
        // The parent clone is built first, and the message-specific references are then replaced
        // one by one.
        UMessageImp message = (UMessageImp) super.clone();
        // successor/predecessorはクローンしない
        message.predecessor = new ArrayList(1);
        message.successor = new ArrayList(1);
        // The activator is cloned rather than shared, so the copy points at a new activator
        // object. getAllActivatedMsgs compares by identity, so it will not link the copy to the
        // original activator.
        if (activator != null) {
            message.activator = (UMessage) activator.clone();
        }
        if (action != null) {
            message.action = (UAction) action.clone();
        }
        // Requires sender and receiver to be set, since unlike the optional references they are
        // cloned without a null test.
        message.sender = (UClassifierRole) sender.clone();
        message.receiver = (UClassifierRole) receiver.clone();
        // A null return value is normalised to "" on this object itself, not only on the copy,
        // before being shared.
        if (returnValue == null) {
            returnValue = "";
        }
        message.returnValue = returnValue;
        if (guard != null) {
            message.guard = (UGuard) guard.clone();
        }
        return message;
    }
    
    public String toString() {
        // Builds "[g] a" from guard text g and action text a. With only an action it is just a,
        // with only a guard "[g] " with a trailing space, and with neither the empty string.
        String name = "";
        if (guard != null) {
            name += "[" + guard.toString() + "] "; 
        }
        if (action != null) {
            name += action.toString();
        }
        return name;
    }
    
    public String getParentName() {
        // Only the first presentation is consulted. For a diagram named D whose parent name is P
        // the result is "P::D". An empty or null parent gives just "D", and no presentation or
        // diagram gives "".
        List p = getPresentations();
        if (p != null && p.size() > 0) {
            IUPresentation pr = (IUPresentation) p.get(0);
            UDiagram d = pr.getDiagram();
            if (d != null) {
                String ret = d.getNameString();
                String parentName = d.getParentName();
                if (parentName != null && ! parentName.equals("")) {
                    ret = parentName + "::" + ret;
                }
                return ret;
            }
        }
        return "";
    }

    public String getSearchableTypeString() {
        return "Message";
    }

    /**
     * このメッセージから派生するすべてのメッセージを取得する。<br>
     */
    public List getAllActivatedMsgs() {
        // Scans only messages drawn on the same diagram and keeps those whose activator is this
        // exact object (== rather than equals). A message activated from another diagram is not
        // found.
        List activatedMsgs = new ArrayList();
        List messages = getAllMsgsOfSameDiagram();
        for (Iterator iter = messages.iterator(); iter.hasNext();) {
            UMessage elem = (UMessage) iter.next();
            if (elem.getActivator() == this) {
                activatedMsgs.add(elem);
            }
        }
        return activatedMsgs;
    }

    /**
     * 同じダイアグラムに存在するすべてのメッセージを取得する。<br>
     */
    public List getAllMsgsOfSameDiagram() {
        List allMsgs = new ArrayList();
        List presList = getPresentations();

        // A message that is not drawn anywhere has no diagram to search, so the result is an empty
        // list.
        if (presList == null || presList.isEmpty()) {
            return allMsgs;
        }

        // The kind of the first presentation picks which presentation type is collected, so only
        // messages drawn with that same kind are returned. If the first presentation is of neither
        // kind, the list stays empty.
        if (TypeChecker.isInstance(
        		presList.get(0), IMessageCLPresentation.class)) {

            IMessageCLPresentation pres =
                    (IMessageCLPresentation) presList.get(0);
            UDiagram diagram = pres.getDiagram();
            // Assumes the presentation has a diagram; unlike getParentName, there is no null test
            // here.
            List elemList = diagram.getPresentations();
            for (Iterator iter = elemList.iterator(); iter.hasNext();) {
                Object elem = iter.next();
                if (TypeChecker.isInstance(elem, IMessageCLPresentation.class)) {
                    allMsgs.add(((IMessageCLPresentation) elem).getMessage());
                }
            }

        } else if (TypeChecker.isInstance(
        		presList.get(0), IMessagePresentation.class)) {

            IMessagePresentation pres = (IMessagePresentation) presList.get(0);
            UDiagram diagram = pres.getDiagram();
            List elemList = diagram.getPresentations();
            for (Iterator iter = elemList.iterator(); iter.hasNext();) {
                Object elem = iter.next();
                if (TypeChecker.isInstance(elem, IMessagePresentation.class)) {
                    allMsgs.add(((IMessagePresentation) elem).getMessage());
                }
            }
        }
        return allMsgs;
    }

    /**
     * インデックスから純粋に順序を取り出す。<br>
     *
     * @return 活性化元のインデックスに続く番号
     */
    public int getPureIndex() {
        // Returns 0 when there is no activator or the activator's index plus "." does not occur in
        // this index.
        int result = 0;
        if (getActivator() != null) {
            UMessage activator = getActivator();
            String index = activator.getIndex();
            // Example: activator index "1.2" and this index "1.2.3" give i = 0. The substring then
            // starts at 0 + 3 + 1 = 4, yielding "3" and a result of 3.
            int i = this.index.indexOf(index + ".");
            if (i != -1) {
                String indexStr =
                        this.index.substring(index.length() + i + 1);
                result = Integer.parseInt(indexStr);
            }
        }
        return result;
    }

    public UMessage getPredecessor() {
        // Either list may be null after restoreState, so both null and empty yield null. Otherwise
        // only the first element is returned.
        if (predecessor == null || predecessor.isEmpty()) {
            return null;
        }
        return (UMessage) predecessor.get(0);
    }

    public UMessage getSuccessor() {
        if (successor == null || successor.isEmpty()) {
            return null;
        }
        return (UMessage) successor.get(0);
    }

    /**
     * The owning interaction serves as this element's namespace, and it is null until
     * setInteraction or restoreState supplies one.
     */
    public UElement getXMINamespace() {
        return interaction;
    }

    public List getXMISubset() {
        // Adds the action to whatever the parent class lists.
        List subset = super.getXMISubset();
        subset.add(action);
        return subset;
    }

    public void copyAttributes(UElement from) {
        super.copyAttributes(from);
        // Beyond the parent's attributes, only the return value is copied. The argument must be a
        // UMessage or the cast throws ClassCastException.
        returnValue = ((UMessage) from).getReturnValue();
    }

    public boolean attributesEqual(UElement from) {
        boolean attr = super.attributesEqual(from);
        // Returns early when the parent's attributes differ, so the return value is compared only
        // when everything else matches.
        if (!attr) return false; // 処理停止

        UMessage element = (UMessage) from;
        // This object's returnValue must be non-null here, because equals is called on it
        // directly.
        return returnValue.equals(element.getReturnValue());
    }

    public boolean isNameCopied() {
        return true;
    }

    public boolean equivalent(UElement rhs) {
        // Always false, whatever rhs is, so no other element ever counts as equivalent to a
        // message through this method.
        return false;
    }

    public List getMergeSubset() {
        List subset = super.getMergeSubset();
        // The action is always added, but the guard only when one is set.
        subset.add(action);
        if (guard != null) {
            subset.add(guard);
        }
        return subset;
    }

    /**
     * readObjectメソッド
     *
     * @param strm
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream strm)
            throws IOException, ClassNotFoundException {
        // Fields are restored by default serialization first. Everything after this adjusts names
        // only.
        strm.defaultReadObject();

        // Without an action there is no name to reconcile, so the message name is left exactly as
        // read.
        if (getAction() == null) {
            return;
        }

        // actionの名前を優先する
        if (getNameString() == null
                && getAction().getNameString() == null) {
            setNameString("");
            getAction().setNameString("");

        } else if (getNameString() == null
                || !getNameString().equals(getAction().getNameString())) {
            // Otherwise the message takes the action's name whenever the two differ. The action's
            // name wins, and a null action name becomes empty on both.
            if (getAction().getNameString() == null) {
                getAction().setNameString("");
            }
            setNameString(getAction().getNameString());
        }

        // The name cannot be null by this point on any branch above. An empty name is replaced
        // only for create or destroy messages; other messages keep "".
        if (getNameString().equals("")) {
            // The default is written to both the action and the message, so the two names stay
            // equal after loading.
            if (isCreateMsg()) {
                if (getAction() != null) {
                    getAction().setNameString("createMessage");
                }
                setNameString("createMessage");
            } else if (isDestroyMsg()) {
                if (getAction() != null) {
                    getAction().setNameString("destroyMessage");
                }
                setNameString("destroyMessage");
            }
        }
    }
}
