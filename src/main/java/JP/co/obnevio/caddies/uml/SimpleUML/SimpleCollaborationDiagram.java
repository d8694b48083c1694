/*
 * Wraps a collaboration diagram model element and numbers its messages. createDiagram builds a new
 * diagram, registers it in the entity store, links it both ways with a new collaboration and, when
 * the owner is a package, places it in that namespace. Messages come from the first interaction of
 * the diagram's collaboration. setAllMessageIndex takes the messages without an activator, orders
 * them with sortNullActivatorMessage, and numbers each one along with the chain of messages it
 * activates, recursively. Numbering is either nested, such as 1, 1.1, 1.2, 2, or one flat running
 * sequence. collaborationDgm must be set through setElement before any message method runs.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleCollaborationDiagram
	extends SimpleInteractionDiagram {

    /**
     * Set only through setElement, and stays null until a collaboration diagram or null is passed
     * there.
     */
    private UCollaborationDiagram collaborationDgm;
	public SimpleCollaborationDiagram(){
        collaborationDgm=null;
    }

    public SimpleCollaborationDiagram(EntityStore entityStore)
    {
        super(entityStore);
        collaborationDgm = null;
    }

    public SimpleCollaborationDiagram(EntityStore entityStore, UDiagram uDiagram)
    {
        super(entityStore, uDiagram);
        collaborationDgm = null;
        // Runs this class's setElement, so collaborationDgm holds the given diagram when it passes
        // the collaboration diagram check.
        setElement(uDiagram);
    }

    public void setElement(UElement uelement)
    {
        // An element that fails the check leaves collaborationDgm as it was, and null clears it;
        // super.setElement below receives every element either way.
        if(TypeChecker.isInstance(uelement, class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UCollaborationDiagram == null ? (class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UCollaborationDiagram = class$("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram")) : class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UCollaborationDiagram) || uelement == null)
            collaborationDgm = (UCollaborationDiagram)uelement;
        super.setElement(uelement);
    }

    public UDiagram createDiagram(UModelElement uModelElement)
    {
        UCollaborationDiagram uCollaborationDiagram = new UCollaborationDiagramImp();
        // The new diagram is registered with the store and made the wrapped element before
        // createCollaboration runs.
        entityStore.addEntity(uCollaborationDiagram);
        setElement(uCollaborationDiagram);
        UCollaboration uCollaboration = createCollaboration(uModelElement);
        // Links diagram and collaboration in both directions.
        uCollaboration.setDiagram(uCollaborationDiagram);
        uCollaborationDiagram.setCollaboration(uCollaboration);
        // Only a package owner gets the diagram placed in its namespace, done through a separate
        // SimpleDiagram wrapper on the same store.
        if(TypeChecker.isInstance(uModelElement, class$JP$co$esm$caddies$uml$ModelManagement$UPackage == null ? (class$JP$co$esm$caddies$uml$ModelManagement$UPackage = class$("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : class$JP$co$esm$caddies$uml$ModelManagement$UPackage))
        {
            SimpleDiagram simplediagram = new SimpleDiagram(entityStore, uCollaborationDiagram);
            simplediagram.setNamespace((UPackage)uModelElement, uCollaborationDiagram);
        }
        return uCollaborationDiagram;
    }

    /**
     * Returns the messages of the first interaction only, or null when the diagram has no
     * collaboration or the collaboration has no interactions.
     */
    public List getAllMessage()
    {
        UCollaboration uCollaboration = collaborationDgm.getCollaboration();
        if(uCollaboration == null)
            return null;
        List list= uCollaboration.getInteractions();
        if(list != null && list.size()>0)
        	return ((UInteraction)uCollaboration.getInteractions().get(0)).getMessages();
        else
        	return null;
    }

    public void clearAllMessageIndex(List list)
    {
        if(list == null)
            return;
        UMessage uMessage;
        // The for-update clears each index after the loop body has recorded the message as
        // modified, so the record always comes before the change.
        for(Iterator iterator = list.iterator(); iterator.hasNext(); uMessage.setIndex(null))
        {
            uMessage = (UMessage)iterator.next();
            EntityStore.recordModifyIfActive(uMessage);
        }

    }

    /**
     * Collects, in getAllMessage order, the messages whose activator equals the given message; a
     * message with no activator never matches.
     */
    public List getAllMessageOfActivator(UMessage uMessage)
    {
        List list = getAllMessage();
        ArrayList arraylist = new ArrayList();
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            UMessage uMessage1 = (UMessage)iterator.next();
            if(uMessage1.getActivator() != null && uMessage1.getActivator().equals(uMessage))
                arraylist.add(uMessage1);
        }

        return arraylist;
    }

    /**
     * Returns the first message in list order whose predecessor list is non-null and empty, which
     * is the start of a chain; returns null when none qualifies or the list is empty.
     */
    public UMessage getTemptyPredecessorMessage(List list)
    {
        UMessage uMessage = null;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            UMessage uMessage1 = (UMessage)iterator.next();
            if(uMessage1.getPredecessors() != null && uMessage1.getPredecessors().size() < 1)
            {
                uMessage = uMessage1;
                break;
            }
        }

        return uMessage;
    }

    /**
     * Increments the first dot-separated component and drops the rest: "3.2" gives "4" and "5"
     * gives "6". A non-numeric first part throws NumberFormatException.
     */
    public String addIndex(String s)
    {
        int i = s.indexOf('.');
        String s1;
        if(i == -1)
            s1 = s;
        else
            s1 = s.substring(0, i);
        int j = Integer.parseInt(s1);
        j++;
        return Integer.toString(j);
    }

    /**
     * Opens a new nesting level: "2" gives "2.1".
     */
    public String getNewNestIndexNumber(String s)
    {
        StringBuffer stringbuffer = new StringBuffer(s);
        stringbuffer.append(".1");
        return stringbuffer.toString();
    }

    /**
     * Increments the last component, so "1.3" gives "1.4"; with no dot it opens a level instead,
     * so "3" gives "3.1".
     */
    public String addNestIndexNumber(String s)
    {
        String s1 = null;
        int i = s.lastIndexOf('.');
        if(i == -1)
            s1 = s + ".1";
        else
        {
            String s2 = s.substring(i + 1);
            int j = Integer.parseInt(s2);
            j++;
            String s3 = s.substring(0, i + 1);
            s1 = s3 + Integer.toString(j);
        }
        return s1;
    }

    /**
     * Does nothing when the diagram has no messages. Top-level messages are those without an
     * activator, put in order by sortNullActivatorMessage.
     */
    public void setAllMessageIndex()
    {
        if(getAllMessage()== null)
            return;
        List list = getNullActivatorMessage(collaborationDgm);
        list = sortNullActivatorMessage(list);
        String s = "1";
        // Flat mode threads one counter through the whole recursion, so nested messages use up
        // numbers. For example, if top-level A activates B and then C, the result is A=1, B=2,
        // C=3, and the next top-level message gets 4.
        if(collaborationDgm.isFlatMessageIndex()) {  // Flat形式
            for(Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
                UMessage uMessage1 = (UMessage)iterator1.next();
                s = setFlatMessageIndex(s, uMessage1);
            }

        } else {
            // Nested mode gives top-level messages 1, 2, 3 and leaves the sub-numbering to
            // setMessageIndex.
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                UMessage uMessage = (UMessage)iterator.next();
                setMessageIndex(s, uMessage);
                s = addIndex(s);
            }
        }
    }

	/**
	 * When a message's index contains "M", messages indexed "1".."n" are collected in order. The
	 * marked message is then inserted at min(k, n) - 1, where k is the number after its first
	 * character, or after the last of them if fewer were found. Any other messages follow in their
	 * original order. Example: "1", "2", "3" and "M2" give [1, M2, 2, 3].
	 */
	public List sortNullActivatorMessage(final List messages) {
		final List result = new ArrayList();
		final UMessage modified = getModifiedMsg(messages);
		if(modified != null){
			// A remainder that is not an integer throws NumberFormatException.
			final int i = Integer.parseInt(modified.getIndex().substring(1));
			final int size = java.lang.Math.min(i,messages.size());
			// Indexes are looked up as the strings "1" up to the list size; a missing number is
			// simply skipped.
			for(int ii=1;ii<=messages.size();ii++){
				final UMessage msg = getMsg(ii+"",messages);
				if(msg != null){
					result.add(msg);
				}
			}
			// The position is clamped to the current result size, so the insert stays in bounds
			// when fewer numbered messages were found.
			result.add(java.lang.Math.min(size-1,result.size()),modified);
			// Appends the remaining messages in their input order, leaving out nulls and any
			// already placed.
			for(final Iterator iter = messages.iterator();iter.hasNext();){
				final UMessage msg = (UMessage)iter.next();
				if(msg != null && !result.contains(msg)){
					result.add(msg);
				}
			}
		}else{
			// Looks up "1" through one past the list size, so that with a single gap in the
			// numbering a message numbered n+1 is still placed in order.
			for(int ii=1;ii<=messages.size()+1;ii++){
				final UMessage msg = getMsg(ii+"",messages);
				if(msg != null){
					result.add(msg);
				}
			}
			// Removes the collected messages from the caller's own list; whatever remains is then
			// appended in its original order.
			messages.removeAll(result);
			for(final Iterator iter = messages.iterator();iter.hasNext();){
				final UMessage msg = (UMessage)iter.next();
				if(msg != null){
					result.add(msg);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first message whose index contains "M" at any position.
	 */
	private UMessage getModifiedMsg(final List messages){
		for(final Iterator iter = messages.iterator();iter.hasNext();){
			final UMessage msg = (UMessage)iter.next();
			if(msg.getIndex() != null && msg.getIndex().indexOf("M") != -1){
				return msg;
			}
		}
		return null;
	}
	/**
	 * Uses an exact string match and returns the first message with that index, or null.
	 */
	private UMessage getMsg(final String index, final List messages){
		for(final Iterator iter = messages.iterator();iter.hasNext();){
			final UMessage msg = (UMessage)iter.next();
			if(msg.getIndex() != null && msg.getIndex().equals(index)){
				return msg;
			}
		}
		return null;
	}

    /**
     * Skips list entries that are not UMessage and returns an empty list when there are no
     * messages.
     */
    public List getNullActivatorMessage(UCollaborationDiagram uCollaborationDiagram)
    {
        ArrayList arraylist = new ArrayList();
        List list = getAllMessage();
        if(list != null)
        {
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
            	UModelElement o = (UModelElement)iterator.next();
                if(TypeChecker.isInstance(o, class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UMessage == null ? (class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UMessage = class$("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UMessage))
                {
                    UMessage uMessage = (UMessage)o;
                    if(uMessage.getActivator() == null)
                        arraylist.add(uMessage);
                }
            }

        }
        return arraylist;
    }

    /**
     * Sets the index, then follows the chain of messages this one activates. Starting from the one
     * with no predecessors, each gets the next nested number ("2.1", "2.2") and numbers its own
     * activated messages the same way, for example "2.1.1".
     */
    public void setMessageIndex(String s, UMessage uMessage) {
        EntityStore.recordModifyIfActive(uMessage);
        uMessage.setIndex(s);
        List list = getAllMessageOfActivator(uMessage);
        if(list == null || list.size() < 1)
            return;
        String s1 = getNewNestIndexNumber(s);
        UMessage uMessage1 = getTemptyPredecessorMessage(list);  // nestメッセージを取得
        // 連鎖処理
        for(; uMessage1 != null; uMessage1 = getSuccessor(uMessage, uMessage1)) {
            setMessageIndex(s1, uMessage1);
            s1 = addNestIndexNumber(s1);
        }
    }

    /**
     * Returns the first successor only if the same message activated it; an empty successor list
     * or a different activator ends the chain with null.
     */
    private UMessage getSuccessor(UMessage uMessage, UMessage uMessage2) {
        List list = uMessage2.getSuccessors();
        UMessage uMessage3 = uMessage2;
        if(list != null && list.size() < 1) {
            uMessage3 = null;
        } else if(list != null) {
            uMessage3 = (UMessage)list.get(0);
            if(!uMessage.equals(uMessage3.getActivator()))  // activatorが異なればnull
                uMessage3 = null;
        }
        return uMessage3;
    }

    /**
     * Returns the number after the last one used by this message and its activated chain, and the
     * caller continues counting from it.
     */
    public String setFlatMessageIndex(String s, UMessage uMessage) {
        EntityStore.recordModifyIfActive(uMessage);
        uMessage.setIndex(s);
        s = addIndex(s);  // flatの場合、連続した番号
        List list = getAllMessageOfActivator(uMessage);
        if(list == null || list.size() < 1)
            return s;
        UMessage uMessage1 = getTemptyPredecessorMessage(list);  // nestメッセージを取得
        // 連鎖処理
        for(; uMessage1 != null; uMessage1 = getSuccessor(uMessage, uMessage1)) {
            String s2 = setFlatMessageIndex(s, uMessage1);
            s = s2;
        }
        return s;
    }

    public void validate()
    {
        super.validate();
    }

    /**
     * Loads a class by name for the isInstance checks, turning ClassNotFoundException into
     * NoClassDefFoundError.
     */
    public static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Cached Class objects, each filled on first use by the checks above.
     */
    public static Class class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UCollaborationDiagram;
    public static Class class$JP$co$esm$caddies$uml$ModelManagement$UPackage;
    public static Class class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UMessage;
}
