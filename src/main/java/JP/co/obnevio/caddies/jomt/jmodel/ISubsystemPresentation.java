/*
 * Declares the drawing of a subsystem: a package presentation that also carries the parameter,
 * operation stereotype and operation constraint visibility switches. It keeps two element groups,
 * specification and realization, each with a read, add and remove method. It also offers block
 * sizes, an inner rectangle around a given element list, and adding elements by location.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.List;

import unnamed.OperationConstraintVisibility;
import unnamed.OperationStereotypeVisibility;
import unnamed.ParameterVisibility;

/**
Interface of the subsystem presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ISubsystemPresentation extends IPackagePresentation, ParameterVisibility,
	OperationStereotypeVisibility, OperationConstraintVisibility {
	boolean getVisibilityKindVisibility();

	boolean getReturnTypeVisibility();

	boolean getOperationConstraintVisibility();

	boolean getDetailVisibility();

	Pnt2d getIntersection();

	double getHeadNameBlockHeight();

	double getRealBlockNameWidth();

	double getOperationBlockWidth();

	/**
	 * Takes the elements whose enclosing rectangle is wanted as an untyped list.
	 */
	Rectangle2d getInternalBlockRect(List elements);

	List getAllSpecificationElements();

	void addSpecificationElement(IJomtPresentation presentation);

	void removeSpecificationElement(IJomtPresentation presentation);

	List getAllRealizationElements();

	void addRealizationElement(IJomtPresentation presentation);

	void removeRealizationElement(IJomtPresentation presentation);

	/**
	 * Two overloads: one takes only the presentation, the other also takes the point to use as its
	 * location.
	 */
	void addElementsDueToLocation(IJomtPresentation presentation);

	void addElementsDueToLocation(Pnt2d point, IJomtPresentation presentation);
}
