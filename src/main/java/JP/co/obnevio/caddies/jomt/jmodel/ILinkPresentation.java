package JP.co.obnevio.caddies.jomt.jmodel;

/**
コラボレーション図のリンクのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ILinkPresentation extends IBinaryRelationPresentation {
}
