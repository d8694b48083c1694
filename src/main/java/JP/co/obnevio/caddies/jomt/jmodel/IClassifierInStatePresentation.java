package JP.co.obnevio.caddies.jomt.jmodel;

/**
状態付き分類子のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IClassifierInStatePresentation extends IClassifierPresentation {
}
