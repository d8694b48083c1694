package unnamed;

/**
 * The type tests of TypeChecker under another name.
 */
public class CaddiesVM7TypeSafety extends TypeChecker {
}
