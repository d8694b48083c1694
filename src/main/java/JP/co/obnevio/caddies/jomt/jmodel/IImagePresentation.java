package JP.co.obnevio.caddies.jomt.jmodel;

/**
画像のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IImagePresentation extends ILabelPresentation {
}
