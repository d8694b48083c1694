package unnamed;

/**
 * A popup menu that can be shown in a component.
 */
public interface PopupMenuControl extends ComponentPlacer {
}
