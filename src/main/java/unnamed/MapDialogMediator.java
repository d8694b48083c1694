package unnamed;

/**
 * Closes a dialog window when the user asks to.
 */
public interface MapDialogMediator {
}
