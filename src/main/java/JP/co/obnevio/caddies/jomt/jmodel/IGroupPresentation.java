package JP.co.obnevio.caddies.jomt.jmodel;

/**
グループのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IGroupPresentation extends ICompositeJomtPresentation {
}
