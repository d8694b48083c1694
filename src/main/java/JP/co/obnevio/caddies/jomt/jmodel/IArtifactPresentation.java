package JP.co.obnevio.caddies.jomt.jmodel;

/**
成果物のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IArtifactPresentation extends IClassifierPresentation {
	boolean getNameVisibility();

	void setNameVisibility(boolean nameVisibility);
}
