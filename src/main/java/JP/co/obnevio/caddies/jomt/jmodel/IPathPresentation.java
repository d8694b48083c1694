/*
 * Declares what a presentation drawn as a polyline offers: its points and the derived full and
 * outer point arrays, a middle point, and the label presentations attached to it. Labels for the
 * name, stereotypes and constraints each have a default point and update calls. Stereotype and
 * constraint labels are addressed by an int index into lists that can be read or replaced whole.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

/**
Interface of presentations drawn as a path.
<p>
See the implementing class for the comments on each method.
*/
public interface IPathPresentation extends IJomtPresentation {
	void setPoints(Pnt2d[] points);

	Pnt2d[] getPoints();

	Pnt2d getDefaultStereotypePnt();

	ILabelPresentation getNamePresentation();

	void setNamePresentation(ILabelPresentation namePresentation);

	void updateNamePresentation();

	Pnt2d getDefaultNamePnt();

	Pnt2d[] getAllPoints();

	Pnt2d[] getOuterPoints();

	/**
	 * The update methods take no arguments, so they recompute the point arrays from the
	 * presentation's own state.
	 */
	void updateAllPoints();

	void updateOuterPoints();

	void updatePoints();

	void addClient();

	Pnt2d getMiddlePnt();

	void removeUnexistedStereotypePresentation();

	/**
	 * Stereotype labels are read and written one at a time by their position in the list.
	 */
	ILabelPresentation getStereotypePresentation(int index);

	void setStereotypePresentation(int index, ILabelPresentation presentation);

	void updateStereotypePresentation(int index);

	List getStereotypePresentations();

	void setStereotypePresentations(List stereotypePresentations);

	void removeUnexistedConstraintPresentation();

	void updateConstraintPresentation(int index);

	Pnt2d getDefaultConstraintPnt();

	/**
	 * The constraint measures take either an index or the constraint text as a string.
	 */
	int computeRowsOfConstraints(int index);

	double getConstraintHeight(String s);

	int getConstraintRows(String s);

	double getConstraintWidth(String s);

	void setConstraintPresentation(int index, ILabelPresentation presentation);

	List getConstraintPresentations();

	void setConstraintPresentations(List constraintPresentations);

	ILabelPresentation getConstraintPresentation(int index);
}
