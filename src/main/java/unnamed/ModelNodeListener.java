package unnamed;

/**
 * Adds no members of its own beyond BoundedFigure.
 */
public interface ModelNodeListener
    extends BoundedFigure {

}
