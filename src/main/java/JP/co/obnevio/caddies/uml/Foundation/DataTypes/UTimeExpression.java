package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * An expression that gives the time of a time event.
 */
public class UTimeExpression extends UExpression {

	public static final long serialVersionUID = 1L;

	public UTimeExpression() {
	}
}
