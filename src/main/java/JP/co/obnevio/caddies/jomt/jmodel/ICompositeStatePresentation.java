package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import unnamed.RectangleFigure2;

import java.util.List;

/**
複合状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ICompositeStatePresentation extends IStatePresentation {
	Pnt2d getDefaultLocation();

	RectangleFigure2 getInternalBodyBlockRect();

	RectangleFigure2 getResizeRect();

	double getResizeWidth();

	double getResizeHeight();

	double getActionMaxWidth();

	List getAllActionInfos();

	int getNumOfAction();
}
