/*
 * Declares a component instance presentation that contains sub-elements. It lists, adds and clears
 * them, reports resize sizes and rectangles, and sets the depth of relations and of incoming and
 * outgoing elements.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

import unnamed.PlainRectangleFigure;
import unnamed.SubElementContainer;

/**
コンポーネントインスタンスのプレゼンテーションインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IComponentInstancePresentation extends IInstancePresentation,SubElementContainer{
	
	String getLabelForDBTest();

	double getNameWidth();

	List getAllSubElements();

	void addSubElement(IJomtPresentation jp);

	void removeAllSubElements();

	double getResizeWidth();

	double getResizeHeight();

	PlainRectangleFigure getResizeRect();

	PlainRectangleFigure getInternalBodyBlockRect();

	void setRelationsDepth(IJomtPresentation ajp);

	void setIncomingsAndOutgoingsDepth(int differenceDepth, List checkedJps);
	
}
