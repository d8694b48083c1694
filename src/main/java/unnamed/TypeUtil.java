package unnamed;

/**
 * The type tests of TypeChecker under another name.
 */
public class TypeUtil extends TypeChecker {
}
