package JP.co.obnevio.caddies.jomt.jmodel;

/**
終端のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ITerminationPresentation extends IRectPresentation {
	IActivationPresentation getRelatedAp();

	void setRelatedAp(IActivationPresentation ap);

	String getLabel();

	double getDefaultWidth();

	double getDefaultHeight();

	IClassifierRolePresentation getFather();

	void adjustLifeline();
}
