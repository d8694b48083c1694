package unnamed;

/**
 * 構文解析エラー。
 *
 */
public class ParseException extends Exception {

    /**
     * This is the last token that has been consumed successfully.  If
     * this object has been created due to a parse error, the token
     * following this token will (therefore) be the first error token.
     */
    public Token currentToken;

    /**
     * Each entry in this array is an array of integers.  Each array
     * of integers represents a sequence of tokens (by their ordinal
     * values) that is expected at this point of the parse.
     */
    public int[][] expectedTokenSequences;

    /**
     * The token images of the parser within which the parse error
     * occurred.
     */
    public String[] tokenImage;

    /**
     * Creates an exception whose message is built from the current
     * token and the expected token sequences.
     */
    public ParseException(
            Token currentTokenVal,
            int[][] expectedTokenSequencesVal,
            String[] tokenImageVal) {

        // The message is left empty here because getMessage builds it from the token data.
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    /**
     * Creates an exception with the standard message behavior.
     */
    public ParseException() {

        super();
        specialConstructor = false;
    }

    public ParseException(String message) {

        super(message);
        specialConstructor = false;
    }

    /**
     * This variable determines which constructor was used to create
     * this object and thereby affects the semantics of the
     * "getMessage" method (see below).
     */
    public boolean specialConstructor;

    /**
     * This method has the standard behavior when this object has been
     * created using the standard constructors.  Otherwise, it uses
     * "currentToken" and "expectedTokenSequences" to generate a parse
     * error message and returns it.
     */
    public String getMessage() {

        // Only the token constructor builds a message; the others return the plain Exception
        // message.
        if (!specialConstructor) {
            return super.getMessage();
        }
        String expected = "";
        int maxSize = 0;
        // Each expected sequence goes on its own indented line with tokens separated by spaces.
        // "..." follows a sequence whose last ordinal is not 0. maxSize becomes the longest
        // sequence length.
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                expected +=
                        tokenImage[expectedTokenSequences[i][j]] + " ";
            }
            if (expectedTokenSequences[i][
                    expectedTokenSequences[i].length - 1] != 0) {
                expected += "...";
            }
            expected += lineSeparator + "    ";
        }
        String retval = "Encountered \"";
        // Echoes at most maxSize tokens by following parent links from currentToken.parent,
        // stopping with tokenImage[0] at a token whose startOffset is 0. Line and column come from
        // that parent's kind and depth fields.
        Token tok = currentToken.parent;
        for (int i = 0; i < maxSize; i++) {
            if (i != 0) {
                retval += " ";
            }
            if (tok.startOffset == 0) {
                retval += tokenImage[0];
                break;
            }
            retval += addEscapes(tok.text);
            tok = tok.parent;
        }
        retval += ("\" at line "
                + currentToken.parent.kind
                + ", column "
                + currentToken.parent.depth);
        retval += "." + lineSeparator;
        // A single sequence uses singular wording; several use "one of".
        if (expectedTokenSequences.length == 1) {
            retval += ("Was expecting:" + lineSeparator + "    ");
        } else {
            retval += (
                    "Was expecting one of:"
                    + lineSeparator
                    + "    ");
        }
        retval += expected;
        return retval;
    }

    /**
     * The end of line string for this machine.
     */
    public String lineSeparator = System.getProperty(
            "line.separator",
            "\n");
    /**
     * Used to convert raw characters to their escaped version when
     * these raw version cannot be used as part of an ASCII string literal.
     */
    public String addEscapes(String str) {

        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
            case 0:
                continue;
            case 0x08:
                retval.append("\\b");
                continue;
            case 0x09:
                retval.append("\\t");
                continue;
            case 0x0a:
                retval.append("\\n");
                continue;
            case 0x0c:
                retval.append("\\f");
                continue;
            case 0x0d:
                retval.append("\\r");
                continue;
            case 0x22:
                retval.append("\\\"");
                continue;
            case 0x27:
                retval.append("\\\'");
                continue;
            case 0x5c:
                retval.append("\\\\");
                continue;
            default:
                if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                    String s = "0000" + Integer.toString(ch, 16);
                    retval.append("\\u"
                            + s.substring(s.length() - 4, s.length()));
                } else {
                    try {
                        retval.append(ch);
                    } catch (Exception e) {
                        //ignore it.
                    }
                }
                continue;
            }
        }
        return retval.toString();
    }
}
