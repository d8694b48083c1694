/*
 * Concrete NodeFigure subclass that adds no members; all of its behavior comes from NodeFigure.
 */
package unnamed;

public class BasicNodeFigure extends NodeFigure {
}
