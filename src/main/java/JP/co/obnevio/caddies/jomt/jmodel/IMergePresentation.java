package JP.co.obnevio.caddies.jomt.jmodel;

/**
マージのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IMergePresentation extends IPseudoStatePresentation {
}
