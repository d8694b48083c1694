package unnamed;

/**
 * Toggles whether operation constraints are shown.
 */
public interface OperationConstraintVisibility {

	void setOperationConstraintVisibility(boolean isVisible);

	boolean getOperationConstraintVisibility();

}
