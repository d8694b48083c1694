package JP.co.obnevio.caddies.jomt.jmodel;

import unnamed.RectangleFigure2;

import java.util.List;

/**
ノードインスタンスのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface INodeInstancePresentation extends IInstancePresentation {
	double getNameWidth();

	List getAllSubElements();

	void addSubElement(IJomtPresentation subElement);

	void removeSubElement(IJomtPresentation subElement);

	double getResizeWidth();

	double getResizeHeight();

	RectangleFigure2 getResizeRect();

	RectangleFigure2 getInternalBodyBlockRect();
}
