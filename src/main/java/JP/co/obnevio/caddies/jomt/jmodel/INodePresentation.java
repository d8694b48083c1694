package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

import unnamed.PlainRectangleFigure;
import unnamed.SubElementContainer;

/**
Interface of the node presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface INodePresentation extends IClassifierPresentation, SubElementContainer {
	boolean getNameVisibility();

	void setNameVisibility(boolean b);

	List getAllSubElements();

	void addSubElement(IJomtPresentation presentation);

	void removeSubElement(IJomtPresentation presentation);

	double getResizeWidth();

	double getResizeHeight();

	PlainRectangleFigure getResizeRect();

	PlainRectangleFigure getInternalBodyBlockRect();
}
