package JP.co.obnevio.caddies.jomt.jmodel;

/**
サブマシン状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ISubmachineStatePresentation extends ICompositeStatePresentation {
	String getIncludeName();

	String getDummyDrawingIncludeStr();
}
