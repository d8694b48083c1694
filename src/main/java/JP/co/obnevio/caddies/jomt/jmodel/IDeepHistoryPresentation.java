package JP.co.obnevio.caddies.jomt.jmodel;

/**
深い履歴擬似状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IDeepHistoryPresentation extends IPseudoStatePresentation {
}
