package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

import unnamed.PlainRectangleFigure;

/**
Interface of the composite state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ICompositeStatePresentation extends IStatePresentation {
	Pnt2d getDefaultLocation();

	PlainRectangleFigure getInternalBodyBlockRect();

	PlainRectangleFigure getResizeRect();

	double getResizeWidth();

	double getResizeHeight();

	double getActionMaxWidth();

	List getAllActionInfos();

	int getNumOfAction();
}
