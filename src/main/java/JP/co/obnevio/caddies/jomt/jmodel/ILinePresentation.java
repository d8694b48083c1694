package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import unnamed.PaintStyle;

/**
マインドマップなどで使う線のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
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
