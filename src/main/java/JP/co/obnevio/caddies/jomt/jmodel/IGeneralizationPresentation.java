package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
汎化のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IGeneralizationPresentation extends IBinaryRelationPresentation {
	void setSuperPresentation(IUPresentation element);

	IUPresentation getSuperPresentation();

	void setSubPresentation(IUPresentation element);

	IUPresentation getSubPresentation();

	boolean isShared();

	IGeneralizationGroupPresentation getSharedGroup();
}
