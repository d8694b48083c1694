package unnamed;

/**
 * The type tests of TypeChecker, under the name the model builders use.
 */
public class ModelTypeChecker extends TypeChecker {
}
