package JP.co.obnevio.caddies.jomt.jmodel;

/**
限定子ボックスのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IQualifierBoxPresentation extends ILabelPresentation {
}
