package JP.co.obnevio.caddies.jomt.jmodel;

/**
フォークのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IForkPresentation extends IPseudoStatePresentation {
	boolean isSwimlaneIndependent();
}
