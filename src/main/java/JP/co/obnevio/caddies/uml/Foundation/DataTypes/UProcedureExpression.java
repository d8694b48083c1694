package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * An expression that gives the body of a method.
 */
public class UProcedureExpression extends UExpression {

	public static final long serialVersionUID = 1L;

	public UProcedureExpression() {
	}
}
