/*
 * Holds one token's text, kind, position and tree links to its parent and next sibling.
 */
package unnamed;

public class Token {

	public int depth;
	public int kind;
	public String text;
	public Token parent;
    public Token nextSibling;
    public int startOffset;

    public int lineNumber;
    public int columnNumber;
	
	public final String toString()
    {
        return text;
    }

    
    /**
     * Every code falls to the default branch, so each call gives a new empty Token.
     */
    public static final Token ofCode(int i)
    {
        switch(i)
        {
        default:
            return new Token();
        }
    }
}
