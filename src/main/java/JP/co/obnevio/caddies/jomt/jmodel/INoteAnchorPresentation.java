package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;

/**
ノートのアンカーのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface INoteAnchorPresentation extends IBinaryRelationPresentation {
	IUPresentation getNotePresentation();

	List getSurviveTogetherElements(boolean sildeMode, List pairAttributeList);
}
