/*
 * Declares a sequence diagram message as a binary relation between two presentations. It covers
 * the message shown, an index, visibility flags, and queries for create, destroy, return and self
 * messages.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

import java.util.List;

/**
Interface of the sequence diagram message presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IMessagePresentation extends IBinaryRelationPresentation {
	UMessage getMessage();

	String getIndex();

	void setIndex(String index);

	boolean getParameterVisibility();

	void setParameterVisibility(boolean visible);

	boolean getParameterTypeVisibility();

	boolean getReturnValueVisibility();

	boolean isCreateMsgPresentation();

	boolean isDestroyMsgPresentation();

	boolean isReturnMsgPresentation();

	boolean isSelfMsgPresentation();

	/**
	 * Branch messages are linked both ways: a message keeps both its branches and the parents they
	 * branch from. The needMove queries take the list of presentations that were moved.
	 */
	boolean isBranchMessage();

	boolean hasBranchMessage();

	boolean canBeParentMessageOfBranch();

	void addBrachMessage(IMessagePresentation branch);

	List getAllBrachMessage();

	List getSortBranchMessage();

	void addBrachParentMessage(IMessagePresentation parent);

	List getAllBrachParentMessage();

	void changeAllBranchSourceEnd();

	boolean needMoveSourceAp(List movedPresentations);

	boolean needMoveTargetAp(List movedPresentations);
}
