package JP.co.obnevio.caddies.jomt.jmodel;

import unnamed.RectangleFigure2;

import java.util.List;

/**
ノードのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface INodePresentation extends IClassifierPresentation {
	boolean getNameVisibility();

	void setNameVisibility(boolean b);

	List getAllSubElements();

	void addSubElement(IJomtPresentation presentation);

	void removeSubElement(IJomtPresentation presentation);

	double getResizeWidth();

	double getResizeHeight();

	RectangleFigure2 getResizeRect();

	RectangleFigure2 getInternalBodyBlockRect();
}
