package JP.co.obnevio.caddies.jomt.jmodel;

/**
モデルのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IModelPresentation extends IPackagePresentation {
}
