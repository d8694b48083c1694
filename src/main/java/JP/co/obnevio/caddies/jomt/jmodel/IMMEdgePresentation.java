package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.Map;

/**
マインドマップの枝のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IMMEdgePresentation extends IPathPresentation {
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
