package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * An expression that gives the script of an action.
 */
public class UActionExpression extends UExpression {

	public static final long serialVersionUID = 1L;

	public UActionExpression() {
	}
}
