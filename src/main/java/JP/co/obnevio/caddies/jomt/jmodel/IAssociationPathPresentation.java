package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
関連パスのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IAssociationPathPresentation extends IAssociationPresentation {
	List getAssociationClassAnchorPresentations();
}
