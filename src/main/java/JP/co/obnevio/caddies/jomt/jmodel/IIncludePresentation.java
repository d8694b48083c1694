package JP.co.obnevio.caddies.jomt.jmodel;

/**
包含のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IIncludePresentation extends IBinaryRelationPresentation {
	void setBase(IUseCasePresentation useCase);

	IUseCasePresentation getBase();

	void setAddition(IUseCasePresentation useCase);

	IUseCasePresentation getAddition();
}
