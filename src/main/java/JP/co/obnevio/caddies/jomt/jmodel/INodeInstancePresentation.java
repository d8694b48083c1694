package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

import unnamed.PlainRectangleFigure;
import unnamed.SubElementContainer;

/**
Interface of the node instance presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface INodeInstancePresentation extends IInstancePresentation, SubElementContainer {
	double getNameWidth();

	List getAllSubElements();

	void addSubElement(IJomtPresentation subElement);

	void removeSubElement(IJomtPresentation subElement);

	double getResizeWidth();

	double getResizeHeight();

	PlainRectangleFigure getResizeRect();

	PlainRectangleFigure getInternalBodyBlockRect();
}
