package JP.co.obnevio.caddies.jomt.jmodel;

/**
選択擬似状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IChoicePresentation extends IPseudoStatePresentation {
}
