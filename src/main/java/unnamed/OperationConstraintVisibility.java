package unnamed;

public interface OperationConstraintVisibility {
}
