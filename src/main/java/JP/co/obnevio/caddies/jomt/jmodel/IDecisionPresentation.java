package JP.co.obnevio.caddies.jomt.jmodel;

/**
分岐のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IDecisionPresentation extends IPseudoStatePresentation {
}
