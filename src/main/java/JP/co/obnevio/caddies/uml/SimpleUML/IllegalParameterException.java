package JP.co.obnevio.caddies.uml.SimpleUML;

/**
 * Thrown by createModel when the given parameters do not allow the element to be created.
 */
public class IllegalParameterException extends Exception {

    /**
     * コンストラクタ
     */
    public IllegalParameterException() {
        super();
    }
}
