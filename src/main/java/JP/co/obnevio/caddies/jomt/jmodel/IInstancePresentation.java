package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
インスタンスのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IInstancePresentation extends ILabelPresentation {
	boolean getInstanceNameVisibility();

	void setInstanceNameVisibility(boolean visible);

	boolean getInstanceTypeVisibility();

	void setInstanceTypeVisibility(boolean visible);

	List getAllSubSubElements(List elements);
}
