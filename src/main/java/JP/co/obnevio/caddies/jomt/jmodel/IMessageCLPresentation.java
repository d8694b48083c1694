/*
 * Declares a message label on a collaboration diagram link. It covers the message shown, its
 * index, visibility flags for parameters, types and return value, a direction flag, a ratio and
 * the link it is attached to.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

import java.util.List;

/**
Interface of the collaboration diagram message presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IMessageCLPresentation extends ILabelPresentation {
	UMessage getMessage();

	String getIndex();

	boolean getParameterVisibility();

	void setParameterVisibility(boolean visible);

	boolean getParameterTypeVisibility();

	boolean getReturnValueVisibility();

	boolean getDirection();

	void setDirection(boolean direction);

	double getPointRatio();

	void setPointRatio(double ratio);

	ILinkPresentation getLinkPresentation();

	void setLinkPresentation(ILinkPresentation link);

	/**
	 * The message line, its arrow, and new points built from a start point and an offset are all
	 * returned as Pnt2d arrays.
	 */
	Pnt2d[] getMessageCLPoints();

	Pnt2d[] getNewPoints(Pnt2d start, double offset);

	Pnt2d[] getArrowPoints();

	void updatePoints();

	ILabelPresentation getNamePresentation();

	ILabelPresentation getStereotypePresentation(int index);

	List getStereotypePresentations();
}
