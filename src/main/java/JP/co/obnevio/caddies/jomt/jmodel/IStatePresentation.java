package JP.co.obnevio.caddies.jomt.jmodel;

/**
状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IStatePresentation extends IStateVertexPresentation {
	boolean getAllActionVisibility();

	void setAllActionVisibility(boolean visible);
}
