package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.List;

import unnamed.SubElementContainer;

/**
Interface of the package presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IPackagePresentation extends ILabelPresentation, SubElementContainer {
	List getAllSubElements();

	void addSubElement(IJomtPresentation addPresentation);

	void removeSubElement(IJomtPresentation removePresentation);

	int getPathVisibility();

	double getNameAndStereotypeWidth();

	double getNameAndStereotypeHeight();

	double getResizeWidth();

	double getResizeHeight();

	Rectangle2d getResizeRect();

	Rectangle2d getInternalBodyBlockRect();

	List getAllSubSubElements();

	boolean isWithinBodyName();
}
