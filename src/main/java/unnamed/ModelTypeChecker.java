package unnamed;

public class ModelTypeChecker {
}
