/*
 * Declares what every presentation in this model offers: location and movement, depth, container
 * and composite parent, notation type, stereotype and constraint text, bounds, grouping and
 * observer notification. Because it extends Comparable, presentations can be ordered through
 * compareTo.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
Interface of every presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IJomtPresentation extends IUPresentation, Comparable {
	IUPresentation getCompositeParent();

	IRectPresentation getContainer();

	void setContainer(IRectPresentation newContainer);

	void setLocation(Pnt2d newLocation);

	Pnt2d getLocation();

	Vec2d getLocalMovement();

	Pnt2d getMovedLocation();

	void setDepth(int newDepth);

	void setDepth(String newDepth);

	int getDepth();

	void setCompositeParent(IUPresentation newCompositeParent);

	int getNotationType();

	void setNotationType(int newNotationType);

	void move(Vec2d shift);

	String getStereotypeString();

	String getStereotypeString(int number);

	String getStereotype();

	UStereotype getStereotypeModel(int i);

	UStereotype getStereotypeModel();

	Rectangle2d getBoundsRect();

	/**
	 * CompositeJomtPresentation.add calls this on each JomtPresentation it accepts, making the
	 * composite that presentation's group.
	 */
	void setGroup(ICompositeJomtPresentation group);

	/**
	 * GeneralizationGroupPresentation calls setChanged before it changes a field and
	 * notifyObservers(null) after, so observers learn of the change. CompositeJomtPresentation.add
	 * calls only setChanged.
	 */
	void setChanged();

	boolean isValidIcon();

	void notifyObservers(Object obj);

	void resizeContainer();

	boolean isLegalParent(IJomtPresentation p);

	String getAliasName();

	int compareTo(Object o);

	String getIconID();

	boolean getConstraintVisibility();

	void setConstraintVisibility(boolean newConstraintVisibility);

	String getConstraintString();

	String getConstraintString(int number);

	UConstraint getConstraintModel(int i);

	UConstraint getConstraintModel();
}
