package JP.co.obnevio.caddies.jomt.jmodel;

/**
ジャンクションポイントのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IJunctionPointPresentation extends IPseudoStatePresentation {
}
