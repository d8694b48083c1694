package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
Interface of the object lifeline presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IObjectPresentation extends ILabelPresentation {
	UClassifierRole getClassifierRole();

	boolean isIconNotation();

	double getObjectIconWidth();

	double getObjectIconHeight();

	double getNameHeight();

	boolean getBaseVisibility();

	void setBaseVisibility(boolean visibility);

	boolean getNameVisibility();

	void setNameVisibility(boolean visibility);

	boolean getActive();

	void setActive(boolean isActive);

	UClassifier getBaseClass();
}
