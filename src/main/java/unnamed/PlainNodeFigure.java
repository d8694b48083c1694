/*
 * A node figure that adds nothing to NodeFigure.
 */
package unnamed;

public class PlainNodeFigure extends NodeFigure {

}
