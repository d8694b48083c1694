/*
 * Wraps one UMessage of a collaboration or sequence model and edits it so that both ends of each
 * two-way link stay in step: sender and receiver inverse lists, the interaction's message list,
 * the association role's message list, and the predecessor/successor chain. Most mutators call
 * EntityStore.recordModifyIfActive on each entity before changing it. The predecessor/successor
 * lists are handled as a singly linked chain: only element 0 is read, and each message keeps at
 * most one of each. getParameters and setParameters exchange a map of short keys with an editor.
 * After those edits, resetIndex renumbers the diagram's messages. validate reports entities that
 * are missing from the store or have broken inverse links.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessageImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DiagramEditor;
import unnamed.TypeChecker;
import unnamed.EntityStore;
import unnamed.AppContext;

public class SimpleMessage extends SimpleModelElement {
   
    /**
     * The three placeholders have the same text. Because of this, the UNSPECIFIED_ACTIVATOR
     * comparison in setParameters matches any of them. getParameters puts a placeholder in place
     * of a missing operation, activator or predecessor.
     */
    public static final String UNSPECIFIED_OPERATION = "<<Unspecified>>";
    
    public static final String UNSPECIFIED_ACTIVATOR = "<<Unspecified>>";
    
    public static final String UNSPECIFIED_PREDECESSOR = "<<Unspecified>>";
    
    /**
     * This is the value of the "a10" parameter. setParamAsynch treats any non-null value other
     * than this one as synchronous.
     */
    public static final String ASYNCRONOUS = "ASYNCRONOUS";
    
    public static final String SYNCRONOUS = "SYNCRONOUS";
    
    /**
     * The wrapped message. setElement assigns it only for a UMessage or null. Most methods
     * dereference it with no null check, so it must be set before they are called.
     */
    private UMessage uMessage;

	/**
	 * Leaves uMessage null. setElement has to run before any other method here.
	 */
	public SimpleMessage() {
	}
	public SimpleMessage(EntityStore store) {
		super(store);
	}
	
	public SimpleMessage(EntityStore store, UMessage message) {
		super(store);
		setElement(message);
	}

    /**
     * A non-null element that is not a UMessage leaves uMessage unchanged but is still handed to
     * the superclass.
     */
    public void setElement(UElement element) {
        
        if(TypeChecker.isInstance(element, UMessage.class)
            || element == null) {
            
            this.uMessage = (UMessage)element;
        }
        
        super.setElement(element);
    }

    /**
     * Adds the message to the interaction and sets the back-pointer. It does not detach the
     * message from a previous interaction; changeMergeParent does that before calling here.
     */
    public void setInteraction(UInteraction interaction) {
		EntityStore.recordModifyIfActive(uMessage);
		EntityStore.recordModifyIfActive(interaction);
		
		interaction.addMessage(uMessage);
        uMessage.setInteraction(interaction);
    }
    
    /**
     * Creates a new message, registers it in the entity store and makes it this wrapper's element.
     * It then links it both ways to the interaction and to the action. Only the interaction and
     * the action are recorded, because the message itself was just added.
     */
    public UMessage createMessage(UInteraction interaction, UAction action) {
        UMessage message = new UMessageImp();
        entityStore.addEntity(message);
		setElement(message);

		EntityStore.recordModifyIfActive(interaction);
        interaction.addMessage(message);
        message.setInteraction(interaction);
                
        message.setAction(action);
		EntityStore.recordModifyIfActive(action);
		action.setMessage(message);
        
        return message;
    }

	public void setMessasgeIndex(String s) {
		EntityStore.recordModifyIfActive(uMessage);

		uMessage.setIndex(s);
	}

	public UClassifierRole getSender(){
		return uMessage.getSender();
	}

	/**
	 * The old sender's inverse list is cleared before the new sender's list is filled, so the
	 * message never stays listed under two senders. Passing null only detaches it.
	 */
	public void setSender(UClassifierRole sender){

		UClassifierRole oldsender = uMessage.getSender();
		
       if(oldsender != null){
		   EntityStore.recordModifyIfActive(oldsender);
		   oldsender.removeSenderInv(uMessage);
		}	  
		EntityStore.recordModifyIfActive(uMessage);		

		if(sender != null){
		   EntityStore.recordModifyIfActive(sender);		
		   sender.addSenderInv(uMessage);
		}
		uMessage.setSender(sender);
		
	}

	public UClassifierRole getReceiver(){
		return uMessage.getReceiver();
	}

	/**
	 * Mirrors setSender: it detaches from the old receiver's inverse list, attaches to the new
	 * one, and null only detaches.
	 */
	public void setReceiver(UClassifierRole receiver){

		UClassifierRole oldReceiver = uMessage.getReceiver();
		
        if(oldReceiver != null) {
			EntityStore.recordModifyIfActive(oldReceiver);
        	oldReceiver.removeReceiverInv(uMessage);
        }
		EntityStore.recordModifyIfActive(uMessage);

		if(receiver != null) {
			EntityStore.recordModifyIfActive(receiver);
        	receiver.addReceiverInv(uMessage);
        }
		uMessage.setReceiver(receiver);
	}

    public void setAction(UAction action){
		EntityStore.recordModifyIfActive(uMessage);
        uMessage.setAction(action);
    }
    
	/**
	 * Self-activation is ignored. This sets only the activator field;
	 * setActivatorAndResetPredSuccessor also repositions the message in the chain.
	 */
	public void setActivator(UMessage activator){
		if(uMessage == activator) {
			return;
		}
		EntityStore.recordModifyIfActive(uMessage);
		uMessage.setActivator(activator);
	}

	/**
	 * associationRole must not be null, since the message is added to its list.
	 */
	public void setCommunicationConnection(UAssociationRole associationRole){
		EntityStore.recordModifyIfActive(uMessage);
		uMessage.setCommunicationConnection(associationRole);
		EntityStore.recordModifyIfActive(associationRole);
		associationRole.addMessage(uMessage);
	}
	/**
	 * First splices this message out of the chain, joining its old neighbours. It then links it
	 * between newPred and newSuccess.
	 */
	public void resetPredecessorAndSuccessor(UMessage newPred, UMessage newSuccess) {
		removeMessageFromPredecessorSuccessor();
		setPredecessorAndSuccessor(newPred, newSuccess);
	}
	public void setPredecessorAndSuccessor(UMessage predecessor, UMessage successor) {
		setPredecessor(predecessor);
		setSuccessor(successor);
	}
    
    /**
     * Returns early for self, or when predecessor already is the first predecessor. With null, it
     * also returns early when there is no predecessor. Example: chain A->B and a lone C;
     * C.setPredecessor(A) drops A's successor B, which leaves B without a predecessor, and then
     * links A->C.
     */
    public void setPredecessor(UMessage predecessor){
		if(uMessage == predecessor || isMessagePredecessor(uMessage,predecessor)) {
			return;
		}

		if(predecessor != null){
			EntityStore.recordModifyIfActive(uMessage);
			EntityStore.recordModifyIfActive(predecessor);
			
			removeOldPredecessor(uMessage);
            removeOldSuccessor(predecessor);
			uMessage.addPredecessor(predecessor);
			predecessor.addSuccessor(uMessage);
		}else{
            removeOldPredecessor(uMessage);
		}
    }
    /**
     * Compares only element 0 of the predecessor list. A null pred matches an empty list, but a
     * null list never matches.
     */
    private boolean isMessagePredecessor(UMessage msg,Object pred) {
		boolean isSame = false;
		List preds = msg.getPredecessors();

		if(pred != null) {
			if(preds != null && preds.size() > 0) {
				if(preds.get(0).equals(pred)) {
					isSame = true;
				}
			}
		}else {
			if(preds != null && preds.size() < 1) {
				isSame = true;
			}
		}
		return isSame;
	}
	/**
	 * Mirrors isMessagePredecessor, using the successor list.
	 */
	private boolean isMessageSuccessor(UMessage msg,UMessage succ) {
		boolean isSame = false;
		List succs = msg.getSuccessors();

		if(succ != null) {
			if(succs != null && succs.size() > 0) {
				if(succs.get(0).equals(succ)) {
					isSame = true;
				}
			}
		}else {
			if(succs != null && succs.size() < 1) {
				isSame = true;
			}
		}
		return isSame;
	}
    
	
	/**
	 * Unlinks the first predecessor of removedMsg on both sides. getPredecessors must not return
	 * null here.
	 */
	private void removeOldPredecessor(UMessage removedMsg) {
		List pred = removedMsg.getPredecessors();

		if(pred.size() > 0) {
			UMessage oldPred = (UMessage)pred.get(0);

			EntityStore.recordModifyIfActive(removedMsg);
			EntityStore.recordModifyIfActive(oldPred);

			removedMsg.removePredecessor(oldPred);
			oldPred.removeSuccessor(removedMsg);
		}
	}
	/**
	 * Unlinks the first successor of removedMsg on both sides. getSuccessors must not return null
	 * here.
	 */
	private void removeOldSuccessor(UMessage removedMsg) {
		List succs = removedMsg.getSuccessors();

		if(succs.size() > 0) {
			UMessage oldSucc = (UMessage)succs.get(0);

			EntityStore.recordModifyIfActive(removedMsg);
			EntityStore.recordModifyIfActive(oldSucc);

			removedMsg.removeSuccessor(oldSucc);
			oldSucc.removePredecessor(removedMsg);
		}
	}


	/**
	 * Mirrors setPredecessor. It drops successor's old predecessor and this message's old
	 * successor, so that each keeps at most one link, and then links both ways.
	 */
	public void setSuccessor(UMessage successor){
		if(uMessage == successor || isMessageSuccessor(uMessage,successor)) {
			return;
		}

		if(successor != null){
			EntityStore.recordModifyIfActive(uMessage);
			EntityStore.recordModifyIfActive(successor);

			removeOldPredecessor(successor);
			removeOldSuccessor(uMessage);
			successor.addPredecessor(uMessage);
			uMessage.addSuccessor(successor);
		}else{
			removeOldSuccessor(uMessage);
		}	     
	}

	/**
	 * SimpleUmlUtil is given this store first, so that the wrapper lookups for the action and the
	 * guard resolve against it. Links are cut in this order: interaction, connection, chain
	 * splice, sender, receiver and activator. Then the action and guard are removed through their
	 * wrappers and cleared, and last the superclass removes the element.
	 */
	public void remove() {

		SimpleUmlUtil.setEntityStore(entityStore);
    	
		EntityStore.recordModifyIfActive(uMessage);

		if(uMessage.getInteraction() != null) {

			EntityStore.recordModifyIfActive(uMessage.getInteraction());

	        uMessage.getInteraction().removeMessage(uMessage);
	        uMessage.setInteraction(null);
		}

		UAssociationRole associationRole = uMessage.getCommunicationConnection();

		if(associationRole != null){

			EntityStore.recordModifyIfActive(associationRole);

			associationRole.removeMessage(uMessage);
			uMessage.setCommunicationConnection(null);
		} 
		removeMessageFromPredecessorSuccessor();
		
		setSender(null);
		setReceiver(null);
		
		setActivator(null);

		SimpleUml mlaction = SimpleUmlUtil.getSimpleUml(uMessage.getAction());
		if(mlaction != null) {
		mlaction.remove();
 		}
		setAction(null);
		
		SimpleUml mlgd = SimpleUmlUtil.getSimpleUml(uMessage.getGuard());
		if(mlgd != null) {
		mlgd.remove();
		}
		uMessage.setGuard(null);
		super.remove();
	}
	/**
	 * Splices the message out of the chain. Example: P->M->S becomes P->S, with M unlinked. With
	 * only one neighbour, that link is just cut.
	 */
	public void removeMessageFromPredecessorSuccessor() {

		if(hasPredecessor() && hasSuccessor()) {
			UMessage pred = removeMessageFromPredecessor();
			UMessage succ = removeMessageFromSuccessor();
			// The helper takes the successor first and the predecessor second.
			setReletionBetweenPredecessorAndSuccessor(succ, pred);
		} else if(hasPredecessor()) {
			removeMessageFromPredecessor();
		} else if(hasSuccessor()) {
			removeMessageFromSuccessor();
		}
	}
	private boolean hasSuccessor() {
		List succs = uMessage.getSuccessors();
		return succs != null && succs.size() > 0 ? true : false;
	}
	private boolean hasPredecessor() {
		List preds = uMessage.getPredecessors();
		return preds != null && preds.size() > 0 ? true : false;
	}
	/**
	 * Links pred->succ on both sides, and does nothing if either is null.
	 */
	private void setReletionBetweenPredecessorAndSuccessor(UMessage succ, UMessage pred) {
		if(succ != null && pred != null) {
			EntityStore.recordModifyIfActive(succ);
			EntityStore.recordModifyIfActive(pred);
			
			pred.addSuccessor(succ);
			succ.addPredecessor(pred);
		}
	}
	/**
	 * Cuts the link to the first successor and returns that successor, or returns null when there
	 * is none.
	 */
	private UMessage removeMessageFromSuccessor() {
		if(hasSuccessor()) {
			UMessage succ = (UMessage)uMessage.getSuccessors().get(0);

			EntityStore.recordModifyIfActive(succ);
			EntityStore.recordModifyIfActive(uMessage);

			succ.removePredecessor(uMessage);
			uMessage.removeSuccessor(succ);
			return succ;
		}
		return null;
	}
	/**
	 * Cuts the link to the first predecessor and returns that predecessor, or returns null when
	 * there is none.
	 */
	private UMessage removeMessageFromPredecessor() {
		if(hasPredecessor()) {
			UMessage pred = (UMessage)uMessage.getPredecessors().get(0);

			EntityStore.recordModifyIfActive(pred);
			EntityStore.recordModifyIfActive(uMessage);

			pred.removeSuccessor(uMessage);
			uMessage.removePredecessor(pred);
			return pred;
		}
		return null;
	}
    
    public void setName(String name) {
        setName(name, uMessage.getNamespace());
    }

    /**
     * Parses the text as "[guard] action". Example: "[x > 0] foo()" gives guard "x > 0" and action
     * "foo()". With no ']' the index is -1, so substring(0) keeps the whole text as the action,
     * and a null guard leaves the current guard unchanged. The unparsed text is stored as the
     * message name.
     */
    public void setName(String name, UNamespace ns) {
        String actionString = name;
		String guard = null;
		Object action = null;

		int guardBegin = actionString.indexOf('[');
		int guardEnd = actionString.lastIndexOf(']');

		if(guardBegin != -1 && guardEnd != -1) {
			guard = actionString.substring(guardBegin + 1, guardEnd).trim();
		}
		actionString = actionString.substring(guardEnd + 1, actionString.length());
		actionString = actionString.trim();
		SimpleAction simpleAction = new SimpleAction(entityStore, uMessage.getAction()) ;
        simpleAction.setName(actionString);

        setGuard(guard);
		super.setName(name);
    }


	/**
	 * Null leaves the guard unchanged, and an empty string removes it. Any other text creates a
	 * new guard with that name and replaces the old one.
	 */
	public void setGuard(String guardString) {
		if(guardString == null) {
			return;
		}
		if(guardString.equals("")) {
			setGuard((UGuard)null);
		}else{
			SimpleGuard simpleGuard = new SimpleGuard(entityStore) ;
			UGuard guard = simpleGuard.createGuard();
			simpleGuard.setName(guardString);
			setGuard(guard);
		}
	}
	/**
	 * The old guard is removed through its wrapper, which needs SimpleUmlUtil to use this store.
	 * Observers are notified before the new guard is assigned.
	 */
	public void setGuard(UGuard guard) {
        EntityStore.recordModifyIfActive(uMessage);

		UGuard oldGuard = uMessage.getGuard();
		if(oldGuard != null) {
            SimpleUmlUtil.setEntityStore(this.entityStore);
            
            SimpleUml simpleUml = null;
            
			simpleUml = SimpleUmlUtil.getSimpleUml(oldGuard);

			if(simpleUml != null) {
				simpleUml.remove();
			}
		}
		notifyObserverModels();
		uMessage.setGuard(guard);
	}

	/**
	 * Null is ignored. An empty string is stored as it is.
	 */
	public void setReturnValue(String returnValue) {
		if(returnValue == null) {
			return;
		}

		EntityStore.recordModifyIfActive(uMessage);
		uMessage.setReturnValue(returnValue);
	}
	/**
	 * Does nothing for self or for the current activator. If the new activator is already
	 * activated, directly or indirectly, by this message, the loop is broken: the message this one
	 * directly activates on that path loses its activator and is unlinked. The message is then
	 * appended after the last message of the new activator, or after the last top-level message
	 * when the activator is null. Its successor is cleared.
	 */
	private void setActivatorAndResetPredSuccessor(UMessage activator) {
		if(uMessage == activator || uMessage.getActivator() == activator) {
			return;
		}
		removeMessageFromPredecessorSuccessor();

		if(isLoopActivator(uMessage, activator)){
			UMessage tempActivator = getTopActivatedMsg(uMessage, activator);
			SimpleMessage simple = new SimpleMessage(entityStore, tempActivator);
			simple.setActivator(null);

			simple.removeMessageFromPredecessorSuccessor();
		}
		UMessage pred = activator==null ? null: getLastActivatedMsg(activator);
		setPredecessor(pred);
		setSuccessor(null);
		setActivator(activator);
	}
	/**
	 * Walks up the activator chain from targetMsg and returns the message whose activator is
	 * sourceMsg, or null. Example: M activates A, A activates B; starting at B, B's activator is
	 * A, which is not M; A's activator is M, so the result is A.
	 */
	private UMessage getTopActivatedMsg(UMessage sourceMsg, UMessage targetMsg) {
		UMessage topMsg = null;
		for(UMessage msg=targetMsg; msg!=null; msg=msg.getActivator()) {

			if(msg.getActivator() == sourceMsg) {
				topMsg = msg;
				break;
			}
		}
		return topMsg;
	}
	/**
	 * A depth-first search through getAllActivatedMsgs. It returns true if target can be reached
	 * from sourceMsg. The recursion relies on the activation relation having no cycle.
	 */
	private boolean isLoopActivator(UMessage sourceMsg, UMessage target) {
		boolean isLoop = false;
		if(sourceMsg != null && target != null) {
			List activatedMsgs = sourceMsg.getAllActivatedMsgs();
			for(Iterator iter = activatedMsgs.iterator(); iter.hasNext();) {
				UMessage activatedMsg = (UMessage)iter.next();
			    if(activatedMsg == target || isLoopActivator(activatedMsg, target)) {
					isLoop = true;
				    break;
				}
			} 
		}
		return isLoop;
	}

	/**
	 * The message must have an action.
	 */
	public void setAsynchronous(boolean aSynchronous) {
		UAction action = uMessage.getAction();

		EntityStore.recordModifyIfActive(action);

		action.setAsynchronous(aSynchronous);
	}

	/**
	 * Fills the editor map. "o7", "a14" and "p6" hold either model objects or the placeholder
	 * text. setParameters reads the same keys back.
	 */
	public Map getParameters() {
		Map params = super.getParameters();
		if(uMessage != null) {
			if(uMessage.getAction() != null) {
				params.put("n0", uMessage.getAction().getNameString());
			}
			if(uMessage.getIndex() != null) {
				params.put("m8", uMessage.getIndex());
			}

			params.put("o7", getParamOperation());
			params.put("a14", getParamActivator());
			params.put("p6", getParamPredecessor());
			params.put("a9", getParamArgument());
			params.put("m7", getParamGuard());
			params.put("m9", getParamRetVal());
			params.put("a10", getParamIsAsynchronous());
		}
		return params;
	}

	/**
	 * Joins the argument bodies with no separator; for example, arguments "a" and "b" give "ab".
	 * setParamArgument writes the whole string back into a single argument.
	 */
	private String getParamArgument() {
		String argName = "";

		List arguments = uMessage.getAction().getActualArguments();

		if(!arguments.isEmpty()){
			for(int i=0;i<arguments.size();i++) {
				UArgument uArg = (UArgument)arguments.get(i);

				argName += uArg.getValue().getBody().getBody();
			}
		}
		return argName;
	}

	private String getParamGuard() {
		UGuard grd = uMessage.getGuard();
		return grd == null? "" : grd.getNameString();
	}

	private String getParamRetVal() {
		String retValue = uMessage.getReturnValue();
		return retValue == null ? "" : retValue;
	}

	private String getParamIsAsynchronous() {
		return uMessage.getAction().isAsynchronous() ? ASYNCRONOUS : SYNCRONOUS;
	}

	private Object getParamActivator() {
		UMessage activator = uMessage.getActivator();
		return activator==null ? UNSPECIFIED_ACTIVATOR : activator;
	}

	private Object getParamPredecessor() {
		UMessage pred = uMessage.getPredecessor();
		return pred == null ? UNSPECIFIED_PREDECESSOR : pred;
	}

	private Object getParamOperation() {
		UOperation operation = uMessage.getAction().getOperation();

		return operation == null ? UNSPECIFIED_OPERATION : operation;
	}

	/**
	 * The operation and name are applied first. The index, activator and predecessor are applied
	 * only while the active editor shows a collaboration diagram. A valid changed index takes
	 * precedence over both. Then resetIndex renumbers the messages, and the guard, arguments,
	 * return value and sync mode follow.
	 */
	public void setParameters(Map params) {

		setParamOperationAndName(params.get("o7"), (String)params.get("n0"));
		
		DiagramEditor editor = AppContext.currentProject.getActiveEditor();

		if(editor != null && TypeChecker.isInstance(editor.getCurrentDiagram(), UCollaborationDiagram.class)) {

			String index = (String)params.get("m8");
			// isValidIndex comes first, so getIndex is compared only for a valid non-null index.
			if(isValidIndex(index) && !uMessage.getIndex().equals(index)) {
				setParamIndex(index);
			}else {
				Object newActivator = params.get("a14");
				Object newPred = params.get("p6");
				if(UNSPECIFIED_ACTIVATOR.equals(newActivator)) {
					newActivator = null;
				}

				// The activator counts as unchanged when it is this message, the current
				// activator, or a non-message object. In that case the predecessor field is
				// applied instead.
				if(newActivator == uMessage || newActivator == uMessage.getActivator() ||
				 (newActivator != null && !(TypeChecker.isInstance(newActivator, UMessage.class)))){
					setParamPredecessor(newPred);
				}else{
					setParamActivator(newActivator);
				}
			}			
		}
		resetIndex();

		setParamGuard((String)params.get("m7"));
		
		setParamArgument((String)params.get("a9"));
		
		setParamRetVal((String)params.get("m9"));
		
		setParamAsynch(params.get("a10"));
	}

	/**
	 * An index without a dot makes the message top-level: its activator is cleared, it is unlinked
	 * and "M" is prefixed to the index. With a dot, as in "2.3", the activator is the message
	 * indexed "2", and the message goes to one of four places. If "2.3" is free, it goes after the
	 * activator's last message. If "2.2" is missing, it goes before the activator's first message.
	 * If "2.2" is another message, it goes right after that message. If "2.2" is this message, it
	 * goes after the current "2.3".
	 */
	private void setParamIndex(String newIndex) {
		if(!isValidIndex(newIndex) || uMessage.getIndex().equals(newIndex)) {
			return;
		}
		if(newIndex.indexOf(".") == -1) {
			setActivator(null);
			removeMessageFromPredecessorSuccessor();
			uMessage.setIndex("M" + newIndex);
		}else{
			UMessage newActivator = getMsg(getActivatorIndex(newIndex));

			UMessage oldActivator = uMessage.getActivator();
			UMessage oldPred = uMessage.getPredecessor();

			removeMessageFromPredecessorSuccessor();

			UMessage sameLevelMsg = getMsg(newIndex);
			if(sameLevelMsg == null) {
				UMessage pred = getLastActivatedMsg(newActivator);
				// Unlinking has not changed getAllActivatedMsgs. The last message found can
				// therefore be this message, and then the old predecessor is kept.
				if(newActivator == oldActivator && pred == uMessage) {
					pred = oldPred;
				}
				setPredecessor(pred);
			}else{
				UMessage relatedNewPred = getMsg(getPredIndex(newIndex));

				if(relatedNewPred == null) {
					setSuccessor(getFirstActivatedMsg(newActivator));
				}else if(relatedNewPred != uMessage){

					UMessage relatedNewSucc = relatedNewPred.getSuccessor();

					setPredecessor(relatedNewPred);
					setSuccessor(relatedNewSucc);
				}else {
					UMessage relatedNewSucc = sameLevelMsg.getSuccessor();

					setPredecessor(sameLevelMsg);
					setSuccessor(relatedNewSucc);
				}
			}
			setActivator(newActivator);

			// Uses the same loop breaking as setActivatorAndResetPredSuccessor, in case the new
			// activator was one of this message's activated messages.
			if(isLoopActivator(uMessage, newActivator)) {
				UMessage tempActivator = getTopActivatedMsg(uMessage, newActivator);
				SimpleMessage simple = new SimpleMessage(entityStore, tempActivator);
				simple.setActivator(null);

				simple.removeMessageFromPredecessorSuccessor();
			}
		}
	}
	/**
	 * An index with no dot must be a positive integer, such as "3". With a dot, the last segment
	 * must be a positive integer, and the prefix must name a message whose receiver is this
	 * message's sender. For example, "2.0" and "2.x" fail.
	 */
	private boolean isValidIndex(String index) {
		boolean isValid = false;

		if(index != null) {
			int tailIndex = index.lastIndexOf(".");
			if(tailIndex == -1) {
				isValid = isPositiveInteger(index);
			}else {
				String msgIndex = index.substring(tailIndex + 1);
				UMessage activator = getMsg(getActivatorIndex(index));

				isValid = isPositiveInteger(msgIndex) &&
					    activator != null && activator.getReceiver() == uMessage.getSender();
			}
		}
		return isValid;
	}

	/**
	 * Text that overflows int also throws NumberFormatException, so it is rejected.
	 */
	private boolean isPositiveInteger(String index) {
		try {
			return Integer.parseInt(index) > 0;
		}catch(NumberFormatException e) {
			return false;
		}
	}

	/**
	 * With an activator, returns the first activated message that has no predecessor. With null,
	 * returns the top-level message with the smallest index, and on a tie the one met first is
	 * kept. Those indexes must parse as plain integers.
	 */
	private UMessage getFirstActivatedMsg(UMessage msg) {
		UMessage firstActivated = null;

		if(msg != null) {
			for(Iterator iter = msg.getAllActivatedMsgs().iterator(); iter.hasNext();) {
				UMessage act = (UMessage)iter.next();

				if(act.getPredecessor() == null) {
					firstActivated = act;
					break;
				}
			}
		}else{
			List alldiagramMsgs = uMessage.getAllMsgsOfSameDiagram();
			for(Iterator iter = alldiagramMsgs.iterator(); iter.hasNext();) {
				UMessage checkedMsg = (UMessage)iter.next();

				if(checkedMsg.getActivator() == null) {
					if(firstActivated == null) {
						firstActivated = checkedMsg;
					}else {
						int firstActiveIndex = Integer.parseInt(firstActivated.getIndex());
						int checkedIndex = Integer.parseInt(checkedMsg.getIndex());
						firstActivated = firstActiveIndex <= checkedIndex ? firstActivated : checkedMsg;
					}
				}
			}
		}
		return firstActivated;
	}

	/**
	 * With null, returns the top-level message with the largest integer index; otherwise returns
	 * the activated message with the largest getPureIndex. On a tie the earlier message is kept,
	 * and the result is null when there are no candidates.
	 */
	public UMessage getLastActivatedMsg(UMessage activator) {
		UMessage lastActivated = null;

		if(activator == null){
			List alldiagramMsgs = uMessage.getAllMsgsOfSameDiagram();
			for(Iterator iter = alldiagramMsgs.iterator(); iter.hasNext();) {
				UMessage checkedMsg = (UMessage)iter.next();

				if(checkedMsg.getActivator() == null) {
					if(lastActivated == null) {
						lastActivated = checkedMsg;
					}else {
						int lastIndex = Integer.parseInt(lastActivated.getIndex());
						int checkedMsgIndex = Integer.parseInt(checkedMsg.getIndex());
						lastActivated = lastIndex < checkedMsgIndex ? checkedMsg : lastActivated;
					}
				}
			}
		}else {
			for(Iterator iter = activator.getAllActivatedMsgs().iterator(); iter.hasNext();) {
				UMessage checkedMsg = (UMessage)iter.next();

				if(lastActivated == null || lastActivated.getPureIndex() < checkedMsg.getPureIndex()){
					lastActivated = checkedMsg;
				}
			}
		}
		return lastActivated;
	}

	
	/**
	 * For example, "2.3" gives "2.2", while "2.1" and any index without a dot give an empty
	 * result. A non-numeric last segment throws.
	 */
	private String getPredIndex(String curIndex) {
		String newPredIndex = "";
		int tailPos = curIndex.lastIndexOf(".");
		
		if(tailPos != -1) {
			String prevPart = curIndex.substring(0, tailPos);
			String lastPart = curIndex.substring(tailPos+1);

			int predLastIndexPart = Integer.parseInt(lastPart) - 1;
			newPredIndex = predLastIndexPart > 0 ? prevPart + "." + predLastIndexPart : "";
		}	
		return newPredIndex;
	}
	/**
	 * Returns the first message of this diagram whose index text is equal. Every message there
	 * must have a non-null index.
	 */
	private UMessage getMsg(String index) {
		List alldiagramMsgs = uMessage.getAllMsgsOfSameDiagram();

		for(Iterator iter = alldiagramMsgs.iterator(); iter.hasNext();) {
			UMessage activationMsg = (UMessage)iter.next();

			if(activationMsg.getIndex().equals(index)) {
				return activationMsg;
			}
		}
		return null;
	}
	/**
	 * For example, "2.3.1" gives "2.3" and "2.3" gives "2". An index without a dot gives an empty
	 * result.
	 */
	private String getActivatorIndex(String index) {
		int tailDotPos = index.lastIndexOf(".");
		String newRelatedIndex = "";

		if(tailDotPos != -1){
			newRelatedIndex = index.substring(0, tailDotPos);
		}
		return newRelatedIndex;
	}

	/**
	 * For an operation, the operation is set before the names. Both the message name and the
	 * action name come from the operation's text. For anything else, the typed name is used and
	 * the operation is cleared.
	 */
	private void setParamOperationAndName(Object value, String messageName) {
		UAction action = uMessage.getAction();
		SimpleAction simpleAction = new SimpleAction(entityStore, action);

		if(TypeChecker.isInstance(value, UOperation.class)) {
			simpleAction.setOperation((UOperation)value);
			super.setName(value.toString());
			simpleAction.setNameAfterSetOperation(value.toString());
		}else {
			super.setName(messageName);
			simpleAction.setName(messageName);
			simpleAction.setOperation(null);
		}
 	}

	/**
	 * Null is ignored. Non-empty text on an action with a name is stored as an uninterpreted
	 * expression in the first argument, and that argument is created if there is none. In every
	 * other case each argument is removed. The array is a copy taken before the removal, so the
	 * loop still sees every argument.
	 */
	private void setParamArgument(String argumentStr) {
		UAction action = uMessage.getAction();
		if(argumentStr == null) {
			return;
		}
		List argumentList = action.getActualArguments();
		UArgument uArgument = null;
		Object[] arguments = argumentList.toArray();

		if(!argumentStr.equals("") && !action.getNameString().equals("")) {
			UArgument uArg;
			if(argumentList.size()>0) {
				uArg = (UArgument)argumentList.get(0);
			}else {
				uArg = new SimpleArgument(entityStore, uArgument).createArgument();

				EntityStore.recordModifyIfActive(action);

				action.addActualArgument(uArg);
			}
			UUninterpreted uninterpreted = new UUninterpreted(argumentStr);
			UExpression expression = new UExpression(uninterpreted);

			EntityStore.recordModifyIfActive(uArg);

			uArg.setValue(expression);
		}else {
			for(int i=0; i<arguments.length; i++) {
				UArgument uArg = (UArgument)arguments[i];
				new SimpleArgument(entityStore, uArg).remove();

				EntityStore.recordModifyIfActive(action);

				action.removeAllActualArguments();
			}
		}
	}
	/**
	 * Takes the diagram from the first presentation. If that diagram is a collaboration diagram,
	 * all of its message indexes are recomputed. A message with no presentation is left as it is.
	 */
	private void resetIndex(){
		List pres = uMessage.getPresentations();

		if(pres != null && pres.size() > 0) {
			IUPresentation pre = (IUPresentation)pres.get(0);
			UDiagram diagram = pre.getDiagram();

			if(TypeChecker.isInstance(diagram, UCollaborationDiagram.class)) {

				SimpleCollaborationDiagram collabDiagram = new SimpleCollaborationDiagram();

				collabDiagram.setElement(diagram);
				collabDiagram.setAllMessageIndex();
			}
		}
	}
	/**
	 * Null leaves the sync mode unchanged.
	 */
	private void setParamAsynch(Object value) {
		UAction action = uMessage.getAction();
		if(value != null) {

			EntityStore.recordModifyIfActive(action);

			if(value.equals(ASYNCRONOUS)) {
				action.setAsynchronous(true);
			}else {
				action.setAsynchronous(false);
			}
		}
	}
	private void setParamRetVal(String value) {
		if(value != null) {
			setReturnValue(value);
		}
	}
	/**
	 * Unlike setGuard(String), both null and empty text remove the guard here.
	 */
	private void setParamGuard(String value) {
		if(value != null && !value.equals("")) {
			setGuard(value);
		}else{
			setGuard((UGuard)null);
		}
	}
	/**
	 * A non-message value, including the placeholder, counts as null. With a predecessor, that
	 * predecessor's successor is read before the unlinking, and the message is then placed between
	 * the two. With null, the message moves to the head of the chain; for example, A->B->C with C
	 * moved gives C->A->B.
	 */
	private void setParamPredecessor(Object value) {
		UMessage newPred = TypeChecker.isInstance(value, UMessage.class)
					? (UMessage)value : null;

		if(uMessage == newPred || isMessagePredecessor(uMessage, newPred)) {
			return;
		}

		if(newPred != null) {
			UMessage message = newPred.getSuccessor();
			removeMessageFromPredecessorSuccessor();
			setSuccessor(message);
			setPredecessor(newPred);
		}else {
			UMessage topPred = getTopPredecessor(uMessage);
			removeMessageFromPredecessorSuccessor();
			setSuccessor(topPred);
			setPredecessor(null);
		}
	}
	/**
	 * Follows predecessors back to the head of the chain. It returns null when the message is
	 * already the head, and the loop relies on the chain having no cycle.
	 */
	private UMessage getTopPredecessor(UMessage message) {
		UMessage topPred = null;
		for(topPred = message; topPred.getPredecessor()!=null; topPred=topPred.getPredecessor()) {
		}
		topPred = topPred == message ? null : topPred;
		return topPred;
	}

	/**
	 * Any value that is not a message, including null, clears the activator.
	 */
	private void setParamActivator(Object value) {
		if(value != null && TypeChecker.isInstance(value, UMessage.class)) {
			setActivatorAndResetPredSuccessor((UMessage)value);
		}else{
			setActivatorAndResetPredSuccessor(null);
		}
	}

	/**
	 * Registers the action and guard in the store again and restores the action's back-pointer to
	 * this message. The activator, sender, receiver and chain are then cleared directly on the
	 * message. Because the setters are not used, the inverse lists at the other ends are not
	 * touched.
	 */
	public void validReferenceModel() {
		super.validReferenceModel();

		UAction action = uMessage.getAction();
		action.setMessage(uMessage);
		entityStore.addEntity(action);
		new SimpleAction(entityStore, action).validReferenceModel();

		if(uMessage.getGuard() != null) {
			entityStore.addEntity(uMessage.getGuard());
		}
		uMessage.setActivator(null);
		uMessage.setSender(null);
		uMessage.setReceiver(null);

        uMessage.removeAllPredecessors();
        uMessage.removeAllSuccessors();
	}

	/**
	 * The action and guard are taken out of the store through their wrappers before the message
	 * itself.
	 */
	public void removeElementFromEntityStore() {
		UAction action = uMessage.getAction();
		if(action != null) {
			new SimpleAction(entityStore, action).removeElementFromEntityStore();
		}
		UGuard guard = uMessage.getGuard();
		if(guard != null) {
			new SimpleGuard(entityStore, guard).removeElementFromEntityStore();
		}
		super.removeElementFromEntityStore();
	}
    
    /**
     * When the new parent is an interaction, the message is removed from the old interaction's
     * list before setInteraction adds it to the new one.
     */
    public void changeMergeParent(UElement parent) {
        super.changeMergeParent(parent);
        
        if(TypeChecker.isInstance(parent, UInteraction.class)) {
            UInteraction newInteraction = (UInteraction)parent;
            UInteraction oldInteraction = uMessage.getInteraction();
            if(oldInteraction != null) {
                oldInteraction.removeMessage(uMessage);
            }
            setInteraction(newInteraction);
        }
    }

	/**
	 * The activator, connection and guard may be null. The checks for the action, interaction,
	 * sender and receiver dereference them, so those must be set.
	 */
	public void validate() {
		validateCommunicationConnection();
		validatePredecessors();
		validateSuccessors();
		validateActivator();
		validateAction();
		validateSender();
		validateReceiver();
		validateInteraction();
		validateGuard();
		validatePresentation();

		super.validate();
	}
	private void validateAction() {
		UAction action = uMessage.getAction();

		if(!entityStore.contains(action)) {
			entityStoreErrorMsg(action, "action");
		}
		if(action.getMessage() != uMessage) {
			inverseErrorMsg(action, "action");
		}
	}
	private void validateInteraction() {
		UInteraction interaction = uMessage.getInteraction();
		if(!entityStore.contains(interaction)) {
			entityStoreErrorMsg(interaction, "interaction");
		}
		if(!interaction.getMessages().contains(uMessage)) {
			inverseErrorMsg(interaction, "interaction");
		}
	}
	private void validateReceiver() {
		UClassifierRole receiver = uMessage.getReceiver();
		if(!entityStore.contains(receiver)) {
			entityStoreErrorMsg(receiver, "receiver");
		}
		if(!receiver.getReceiverInvs().contains(uMessage)) {
			inverseErrorMsg(receiver, "receiver");
		}
	}
	private void validateSender() {
		UClassifierRole sender = uMessage.getSender();
		if(!entityStore.contains(sender)) {
			entityStoreErrorMsg(sender, "sender");
		}
		if(!sender.getSenderInvs().contains(uMessage)) {
			inverseErrorMsg(sender, "sender");
		}
	}
	private void validateActivator() {
		UMessage activator = uMessage.getActivator();
		if(activator != null && !entityStore.contains(activator)) {
			entityStoreErrorMsg(activator, "activator");
		}
	}
	private void validateCommunicationConnection() {
		UAssociationRole connection = uMessage.getCommunicationConnection();
		if(connection != null) {
			if(!entityStore.contains(connection)) {
				entityStoreErrorMsg(connection, "connection");
			}
			if(!connection.getMessages().contains(uMessage)) {
				inverseErrorMsg(connection, "connection");
			}
		}
	}
	/**
	 * Checks predecessors for store membership only, not for the inverse link.
	 */
	private void validatePredecessors() {
		List predecessors = uMessage.getPredecessors();
		for(Iterator iter = predecessors.iterator(); iter.hasNext();) {
			UMessage predecessor = (UMessage)iter.next();
			if(!entityStore.contains(predecessor)) {
				entityStoreErrorMsg(predecessor, "predecessor");
			}
		}
	}
	private void validateSuccessors() {
		List successors = uMessage.getSuccessors();
		for(Iterator iter = successors.iterator(); iter.hasNext();) {
			UMessage successor = (UMessage)iter.next();
			if(!entityStore.contains(successor)) {
				entityStoreErrorMsg(successor, "successor");
			}
		}
	}
	private void validateGuard() {
		UGuard guard = uMessage.getGuard();
		if(guard != null && !entityStore.contains(guard)) {
			entityStoreErrorMsg(guard, "guard");
		}
	}
	/**
	 * Reports an error only when the message has no presentation.
	 */
	private void validatePresentation() {
		List presentations = uMessage.getPresentations();
		if(presentations != null && !presentations.isEmpty()) {
			return;
		}
		nullErrorMsg(uMessage, "presentation");
	}

	/**
	 * Undoes the special create or destroy handling before the stereotype is dropped.
	 */
	public void removeStereotype(UStereotype stereotype){
		editSpecialStereotype(stereotype);
		super.removeStereotype(stereotype);
	}

	/**
	 * Acts only when the message has a presentation and the stereotype is its first one. For a
	 * create message, it aligns the receiver's role to the top, moves the target activation to the
	 * y of the message line's first point, sets the target end y to 0 and sets action type 1. For
	 * a destroy message, it sets action type 1 and removes the receiver's termination.
	 */
	public void editSpecialStereotype(UStereotype stereotype){
		if(uMessage.getPresentations() == null || 
				uMessage.getPresentations().isEmpty()) {
			return;
		}
		if(uMessage.getStereotypes().indexOf(stereotype) == 0) {

			if(uMessage.isCreateMsg()) {
				IMessagePresentation mp = (IMessagePresentation)uMessage.getPresentations().get(0);
				IActivationPresentation ap = (IActivationPresentation)mp.getTargetPresentation();

				EntityStore.recordModifyIfActive(uMessage);
				EntityStore.recordModifyIfActive(uMessage.getAction());
				EntityStore.recordModifyIfActive(mp);
				EntityStore.recordModifyIfActive(ap);

				adjustTargetPosOfCreateMsg();
				ap.setLocation(new Pnt2d(ap.getLocation().x, mp.getAllPoints()[0].y));
				mp.setTargetEnd(mp.getTargetEndX(), 0);
				uMessage.getAction().setActionType(1);
			}else if(uMessage.isDestroyMsg()) {
				EntityStore.recordModifyIfActive(uMessage);
				EntityStore.recordModifyIfActive(uMessage.getAction());
				uMessage.getAction().setActionType(1);
				removeTermination();
			}
		}
	}
	/**
	 * The receiver must have at least one presentation.
	 */
	private void adjustTargetPosOfCreateMsg(){
		((IClassifierRolePresentation)uMessage.getReceiver().getPresentations().get(0)).alignToTop();		
	}
	/**
	 * Does nothing without a receiver. Otherwise it unhooks the termination from its activation
	 * and from the receiver's first presentation. It then removes the termination from the project
	 * document's store, not this wrapper's store.
	 */
	private void removeTermination() {
		UClassifierRole receiver = uMessage.getReceiver();

		if(receiver == null) {
			return;
		}
		IClassifierRolePresentation cp = (IClassifierRolePresentation)receiver.getPresentations().get(0);
		ITerminationPresentation tp = cp.getTermination();
		if(tp != null) {
			IActivationPresentation ap = tp.getRelatedAp();
			if(ap != null) {
				EntityStore.recordModifyIfActive(ap);
				ap.setRelatedTp(null);
			}
			EntityStore.recordModifyIfActive(cp);
			tp.removeServer(cp);

			EntityStore store = AppContext.projectController.getProject().doc;
			EntityStore.recordModifyIfActive(tp);
			store.removeEntity(tp);
		}
	}
}
