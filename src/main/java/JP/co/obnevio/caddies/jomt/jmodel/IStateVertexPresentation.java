package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

/**
状態頂点のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IStateVertexPresentation extends ILabelPresentation {
	UStateVertex getStateVertex();

	void setSize(double width, double height, boolean isResizeSwimlane);
}
