package JP.co.obnevio.caddies.jomt.jmodel;

/**
使用依存のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IUsagePresentation extends IDependencyPresentation {
}
