package unnamed;

import com.sun.javadoc.Tag;

/**
 * A block or inline tag of a comment, or a run of plain text (named "Text").
 */
public class DocTagBase implements Tag {

    /** The element whose comment holds the tag. */
    protected final CommentHolder holder;

    /** The tag name, such as "@see". */
    protected final String tagName;

    /** The text after the tag name. */
    protected final String tagText;

    public DocTagBase(CommentHolder holder, String tagName, String tagText) {
        this.holder = holder;
        this.tagName = tagName;
        this.tagText = tagText;
    }

    /**
     * Makes the tag for the given name: a ParamDocTag for "@param", a plain tag otherwise.
     */
    public static Tag getTagImpl(CommentHolder holder, String tagName, String tagText) {
        if (tagName.equals("@param")) {
            return new ParamDocTag(holder, tagName, tagText);
        }
        return new DocTagBase(holder, tagName, tagText);
    }

    /**
     * Splits the text at its first white space into the first word and the rest (both trimmed,
     * the rest possibly empty).
     */
    protected String[] divideAtWhite() {
        String text = tagText.trim();
        int i = 0;
        while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return new String[] { text.substring(0, i), text.substring(i).trim() };
    }

    public String kind() {
        return tagName;
    }

    public Tag[] inlineTags() {
        return InlineTagParser.getInlineTags(holder, tagText);
    }

    public String toString() {
        return tagName + ":" + tagText;
    }
}
