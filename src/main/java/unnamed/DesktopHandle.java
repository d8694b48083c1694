package unnamed;

/**
 * Adds no members of its own beyond JComponentHandle.
 */
public interface DesktopHandle
    extends JComponentHandle {

}
