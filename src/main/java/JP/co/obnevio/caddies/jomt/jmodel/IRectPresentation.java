package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import unnamed.PaintStyle;

/**
Interface of presentations drawn as a rectangle.
<p>
See the implementing class for the comments on each method.
*/
public interface IRectPresentation extends IJomtPresentation {
	void setSize(double newWidth, double newHeight);

	void setSize(Pnt2d s);

	void setWidth(double w);

	void setWidth(String w);

	void setHeight(double h);

	void setHeight(String h);

	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	double getWidth();

	double getHeight();

	double getMinWidth();

	double getMinHeight();

	Rectangle2d getRect();

	double getRatioX(double x);

	double getRatioY(double y);

	void setBodyColor(PaintStyle bc);

	PaintStyle getBodyColor();

	double getCenterX();

	double getCenterY();

	void setBodyColorWithDefault();
}
