/*
 * Declares a mind map topic as a node in a tree. Each topic has a parent, a list of children, a
 * side given as a position string and an edge to draw. It also keeps folding state, branch heights
 * for each side, a note and a custom style map of string keys to string values. It answers
 * navigation queries between neighbouring topics.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;
import java.util.Map;

import unnamed.CustomStyleMapAccess;

/**
Interface of the mind map topic presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IMMTopicPresentation extends ITextPresentation, CustomStyleMapAccess {
	boolean isRoot();

	int getAllChildrenTopicNumber();

	int getLeftChildrenTopicNumber();

	int getRightChildrenTopicNumber();

	int getTopicIndex();

	IMMTopicPresentation getLastChildWithSameHierarchy(int topicIndex);

	IMMTopicPresentation getFirstChildWithSameHierarchy(int topicIndex);

	IMMTopicPresentation getPreChildTopic();

	IMMTopicPresentation getNextChildTopic();

	IMMTopicPresentation getPreRootChildTopic();

	IMMTopicPresentation getNextRootChildTopic();

	double getTopicHeight();

	double getTopicWidth();

	void setParent(IMMTopicPresentation argParent);

	IMMTopicPresentation getParent();

	/**
	 * Children can be set as a whole list, added singly or at a given index, and removed.
	 * getChildren(String) selects them by position.
	 */
	void setChildren(List argChildren);

	List getChildren();

	List getChildren(String position);

	void addChildren(IMMTopicPresentation topic);

	void addChildren(IMMTopicPresentation addingChild, int subChildIndex);

	void removeChildren(IMMTopicPresentation topic);

	void setPosition(String argPosition);

	String getPosition();

	double getRightBranchHeight();

	double getLeftBranchHeight();

	void setLeftBranchHeight(double height);

	void setRightBranchHeight(double height);

	void setFolded(boolean argFolded);

	boolean isFolded();

	boolean isParentFolded();

	boolean isShowWithFolded();

	void setCustomStyleMap(Map customStyleMap);

	Map getCustomStyleMap();

	String getCustomStyleMapFromKey(String key);

	void addCustomStyleMap(String key, String value);

	void setFixHorizontalPosition(boolean fixHorizontalPosition);

	boolean getFixHorizontalPosition();

	void setNote(String note);

	String getNote();

	void setEdge(IMMEdgePresentation argEdge);

	IMMEdgePresentation getEdge();

	List getAllChildren();

	List getAllFathers();

	void setLabelWithAutoHeight(String label);

	/**
	 * setEdge and addChildren are overloaded for both the interface types and the concrete class
	 * types.
	 */
	void setEdge(MMEdgePresentation edge);

	void addChildren(MMTopicPresentation presentation);
}
