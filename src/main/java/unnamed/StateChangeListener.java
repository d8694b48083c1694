package unnamed;

/**
 * Listener told when a boolean state of a figure, such as its selection, changes.
 */
public interface StateChangeListener {

    public void stateChanged(BooleanChangeEvent event);
}
