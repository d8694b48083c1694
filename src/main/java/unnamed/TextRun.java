/*
 * Linked node holding one run of text with its kind, flags, position and width.
 */
package unnamed;

public class TextRun
{
    /** テキスト */
    public String text;
    /** 種類 */
    public int kind;
    /** フラグ */
    public int flags;
    /** 座標 */
    public int x, y;
    /** 幅 */
    public int width;
    /** 次のノード*/
    public TextRun next;

    /** 種類を指定してインスタンスを生成します。 */
    public static final TextRun createForKind( int kind )
    {
        switch( kind ){
            // Every kind yields a plain new TextRun; the argument isn't stored, so kind stays 0.
            default: return new TextRun();
        }
    }

    public final String toString(){ return text;}
}
