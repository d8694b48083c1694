package JP.co.obnevio.caddies.jomt.jmodel;

/**
拡張のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IExtendPresentation extends IBinaryRelationPresentation {
	void setBase(IUseCasePresentation p);

	IUseCasePresentation getBase();

	void setExtension(IUseCasePresentation p);

	IUseCasePresentation getExtension();
}
