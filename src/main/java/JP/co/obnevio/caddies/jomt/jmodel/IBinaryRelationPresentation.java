/*
 * Declares a path that joins a source presentation to a target presentation. It covers the
 * presentation at each end, where each end sits, the rectangle of each end and a right-angle flag.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
Interface of binary relation presentations.
<p>
See the implementing class for the comments on each method.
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

	/**
	 * GeneralizationGroupPresentation averages these two points of its first member to place its
	 * bundled point while none is set. It reads the member's source end x and y while its own
	 * shared end is unset.
	 */
	Pnt2d getSourceEndPnt();

	Pnt2d getTargetEndPnt();

	Rectangle2d getSourceRect();

	Rectangle2d getTargetRect();

	void setRightAngleConstraint(boolean rightAngle);

	boolean isRightAngleConstraint();
}
