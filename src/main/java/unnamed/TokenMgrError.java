package unnamed;

/**
 * 字句解析エラー。
 * ModelParser throws it where the text holds a character that starts no token of the petal
 * format, or ends inside a quoted string.
 */
public class TokenMgrError extends Error {

    /**
     * Creates an error with the given message.
     */
    public TokenMgrError(String message) {
        super(message);
    }
}
