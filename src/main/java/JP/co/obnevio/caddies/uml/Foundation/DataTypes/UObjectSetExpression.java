package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * An expression that gives the target instances of an action.
 */
public class UObjectSetExpression extends UExpression {

	public static final long serialVersionUID = 1L;

	public UObjectSetExpression() {
	}
}
