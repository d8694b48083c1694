package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
関連クラスのアンカーのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IAssociationClassAnchorPresentation extends IBinaryRelationPresentation {
	void setAssociationClassPresentation(IUPresentation acp);

	IUPresentation getAssociationClassPresentation();

	void setAssociationPathPresentation(IAssociationPresentation app);

	IUPresentation getAssociationPathPresentation();
}
