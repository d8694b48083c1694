/*
 * Declares a setter and getter for whether attribute constraints are shown.
 */
package unnamed;

public interface AttributeConstraintVisibility {

	void setAttributeConstraintVisibility(boolean isVisible);

	boolean getAttributeConstraintVisibility();

}
