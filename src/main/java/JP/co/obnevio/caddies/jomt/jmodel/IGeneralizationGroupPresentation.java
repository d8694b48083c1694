package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;

/**
Interface of the presentation of a group of shared generalizations.
<p>
See the implementing class for the comments on each method.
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
