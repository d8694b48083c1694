/*
 * Contract for objects whose attribute stereotype display can be switched on or off and read back.
 */
package unnamed;

public interface AttributeStereotypeAware {

	void setAttributeStereotypeVisibility(boolean visibility);
	boolean getAttributeStereotypeVisibility();

}
