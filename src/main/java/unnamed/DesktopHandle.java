package unnamed;

/**
 * Adds no members of its own beyond BoundedFigure.
 */
public interface DesktopHandle
    extends BoundedFigure {

}
