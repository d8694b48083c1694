/*
 * Declares an abstract subtype of PointsFigure that adds no members of its own.
 */
package unnamed;

public abstract class AbstractPresentationElement extends PointsFigure{

}
