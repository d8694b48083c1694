package unnamed;

import com.sun.javadoc.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits comment text into runs of plain text (tags named "Text") and inline tags such as
 * "{@link Foo}".
 */
public class InlineTagParser {

    /**
     * @param holder the element whose comment holds the text
     * @param text the text to split; null gives no tags
     * @return the plain text runs and inline tags in their order
     */
    public static Tag[] getInlineTags(CommentHolder holder, String text) {
        List tags = new ArrayList();
        int pos = 0;
        while (text != null && pos < text.length()) {
            int open = text.indexOf("{@", pos);
            int close = open < 0 ? -1 : text.indexOf('}', open);
            if (close < 0) {
                tags.add(new DocTagBase(holder, "Text", text.substring(pos)));
                break;
            }
            if (open > pos) {
                tags.add(new DocTagBase(holder, "Text", text.substring(pos, open)));
            }
            String inline = text.substring(open + 1, close);
            int space = 0;
            while (space < inline.length() && !Character.isWhitespace(inline.charAt(space))) {
                space++;
            }
            tags.add(new DocTagBase(holder, inline.substring(0, space),
                    inline.substring(space).trim()));
            pos = close + 1;
        }
        return (Tag[]) tags.toArray(new Tag[tags.size()]);
    }
}
