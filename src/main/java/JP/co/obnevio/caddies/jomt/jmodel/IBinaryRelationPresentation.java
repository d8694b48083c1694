package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
二項関係のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IBinaryRelationPresentation extends IPathPresentation {
	void setSourcePresentation(IUPresentation p);

	IUPresentation getSourcePresentation();

	void setTargetPresentation(IUPresentation p);

	IUPresentation getTargetPresentation();

	void setSourceEnd(double x, double y);

	void setSourceEnd(Pnt2d pos);

	void setTargetEnd(double x, double y);

	void setTargetEnd(Pnt2d position);

	double getSourceEndX();

	double getSourceEndY();

	double getTargetEndX();

	double getTargetEndY();

	Pnt2d getSourceEndPnt();

	Pnt2d getTargetEndPnt();

	Rectangle2d getSourceRect();

	Rectangle2d getTargetRect();

	void setRightAngleConstraint(boolean rightAngle);

	boolean isRightAngleConstraint();
}
