package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * Thrown when an operation on a presentation fails.
 */
public class PresentationException extends Exception {

	public static final long serialVersionUID = 1L;

	/**
	 * @param message detail message
	 */
	public PresentationException(String message) {
		super(message);
	}
}
