package unnamed;

/**
 * Has no members. It serves only as a parameter type of the LockTypeButtonListener constructor.
 */
public class LockTypeButtonListenerMarker {
}
