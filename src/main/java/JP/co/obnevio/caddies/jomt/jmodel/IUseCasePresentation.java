package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
ユースケースのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IUseCasePresentation extends IClassifierPresentation {
	List getExtensionPoints();

	double getExtensionPointsWidth();

	int getExtensionPointNum();

	boolean isWithinOvalName();

	double getExtendPointsBodyHeight();

	double getNameHeight();

	boolean isStereotypeAboveOval();
}
