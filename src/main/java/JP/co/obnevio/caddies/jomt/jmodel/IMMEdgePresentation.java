package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.Map;

import unnamed.CustomStyleMapAccess;

/**
Interface of the mind map edge presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IMMEdgePresentation extends IPathPresentation, CustomStyleMapAccess {
	int getTopicIndex();

	void setTargetInclination(Pnt2d targetPos);

	Pnt2d getTargetInclination();

	void setSourceInclination(Pnt2d srcPos);

	Pnt2d getSourceInclination();

	void setCustomStyleMap(Map customStyleMap);

	Map getCustomStyleMap();

	String getCustomStyleMapFromKey(String key);

	void addCustomStyleMap(String key, String value);

	void setParentTopic(IMMTopicPresentation parentTopic);

	IMMTopicPresentation getParentTopic();
}
