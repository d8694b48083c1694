package JP.co.obnevio.caddies.jomt.jmodel;

/**
遷移のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ITransitionPresentation extends IBinaryRelationPresentation {
	boolean isObjectFlow();
}
