package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * A boolean expression, such as the body of a constraint or a guard.
 */
public class UBooleanExpression extends UExpression {

	public static final long serialVersionUID = 1L;

	public UBooleanExpression() {
	}

	public UBooleanExpression(UUninterpreted body) {
		super(body);
	}
}
