package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
依存のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IDependencyPresentation extends IBinaryRelationPresentation {
	void setSupplierPresentation(IUPresentation p);

	IUPresentation getSupplierPresentation();

	void setClientPresentation(IUPresentation p);
}
