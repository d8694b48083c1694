package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import unnamed.PaintStyle;

/**
Interface of the line presentation used on mind maps and other diagrams.
<p>
See the implementing class for the comments on each method.
*/
public interface ILinePresentation extends IJomtPresentation {
	Pnt2d getStartLocation();

	void setStartLocation(Pnt2d location);

	Pnt2d getEndLocation();

	void setEndLocation(Pnt2d location);

	int getLineType();

	int getStartArrow();

	int getEndArrow();

	PaintStyle getBodyColor();

	void reSize(Pnt2d start, Pnt2d end);
}
