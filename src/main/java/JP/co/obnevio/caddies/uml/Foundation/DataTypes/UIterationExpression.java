package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * An expression that gives how often an action recurs.
 */
public class UIterationExpression extends UExpression {

	public static final long serialVersionUID = 1L;

	public UIterationExpression() {
	}
}
