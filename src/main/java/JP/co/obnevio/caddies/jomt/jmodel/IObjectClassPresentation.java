/*
 * Declares what the drawing of an object (an instance of a class) exposes to the rest of the
 * diagram code: its base classifier and stereotypes, whether it uses icon notation, and
 * getter/setter pairs that switch on or off the name, active flag, values and attribute links.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
Interface of the object presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IObjectClassPresentation extends IInstancePresentation {
	UClassifier getBaseClass();

	List getStereotypes();

	double getNameWidth();

	boolean isIconNotation();

	boolean getClassifierVisibility();

	boolean getNameVisibility();

	void setNameVisibility(boolean nameVisibility);

	boolean getActive();

	void setActive(boolean isActive);

	boolean getValueVisibility();

	void setValueVisibility(boolean valueVisibility);

	/**
	 * Builds a display string from a signature given as a string array.
	 */
	String getDummyDrawingAttrLinkStr(String[] signature);

	String getAttrLinkValueString(UAttributeLink attr);

	/**
	 * The attribute link list is returned untyped.
	 */
	List getAttributeLinkInfos();

	/**
	 * Whether all attributes are shown and whether attributes without a value are shown are kept
	 * as two separate switches.
	 */
	boolean getAllAttributeVisibility();

	void setAllAttributeVisibility(boolean allAttributeVisibility);

	boolean getNoValueAttributeVisibility();

	void setNoValueAttributeVisibility(boolean noValueAttributeVisibility);
}
