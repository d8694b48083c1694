package unnamed;

/**
 * Has no members. It serves only as a parameter type of the LockDialog$1 constructor.
 */
public class LockDialog$2 {
}
