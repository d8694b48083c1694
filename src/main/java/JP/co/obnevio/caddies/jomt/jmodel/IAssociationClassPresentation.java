package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;
import java.util.ListIterator;

/**
関連クラスのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IAssociationClassPresentation extends IClassifierPresentation {
	void setPoints(List points);

	ListIterator getPoints();

	List getAssociationClassAnchorPresentations();
}
