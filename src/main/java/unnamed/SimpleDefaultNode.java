/*
 * A NodeFigure subclass that declares no members of its own.
 */
package unnamed;

public class SimpleDefaultNode extends NodeFigure
{
}
