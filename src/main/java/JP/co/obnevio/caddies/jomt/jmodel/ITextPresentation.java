package JP.co.obnevio.caddies.jomt.jmodel;

/**
テキストのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ITextPresentation extends ILabelPresentation {
	void setText(String s);

	String getText();
}
