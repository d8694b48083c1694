package JP.co.obnevio.caddies.jomt.jmodel;

/**
スタブ状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IStubStatePresentation extends IStateVertexPresentation {
}
