package JP.co.obnevio.caddies.jomt.jmodel;

/**
ジョインのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IJoinPresentation extends IPseudoStatePresentation {
	boolean isSwimlaneIndependent();
}
