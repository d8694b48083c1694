package JP.co.obnevio.caddies.jomt.jmodel;

/**
ノートのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface INotePresentation extends ILabelPresentation {
	String getNoteString();
}
