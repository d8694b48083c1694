package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;

/**
共有された汎化のグループのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IGeneralizationGroupPresentation extends ICompositeJomtPresentation {
	IUPresentation getSuperPresentation();

	List getSharedPresentations();

	void setSourceEnd(double x, double y);

	double getSourceEndX();

	double getSourceEndY();

	void setBundledPoint(Pnt2d point);

	Pnt2d getBundledPoint();

	int getBundledDirection();

	void ensureWellFormed();
}
