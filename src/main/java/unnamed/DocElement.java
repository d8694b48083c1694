package unnamed;

import com.sun.javadoc.Doc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.SerialFieldTag;
import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A documented element of a RootDoc built from the model: its name and its comment, whose
 * block tags are read when first asked for.
 */
public abstract class DocElement implements Doc, CommentHolder {

    /** The simple name. */
    protected String name;

    /** The raw comment, tags included; null means no comment. */
    protected String documentation;

    /** The comment text before the first block tag; null until parsed. */
    private String commentText;

    /** The block tags of the comment; null until parsed. */
    private Tag[] tagList;

    public DocElement(String documentation, String name) {
        this.documentation = documentation;
        this.name = name;
    }

    public String name() {
        return name;
    }

    public String getRawCommentText() {
        return documentation == null ? "" : documentation;
    }

    /**
     * Replaces the comment; its tags are read again on the next request.
     */
    public void setRawCommentText(String rawDocumentation) {
        documentation = rawDocumentation;
        commentText = null;
        tagList = null;
    }

    /**
     * Returns this element with its comment parsed into text and block tags.
     */
    public DocElement comment() {
        if (tagList == null) {
            List tags = new ArrayList();
            String text = getRawCommentText();
            int start = findTag(text, 0);
            commentText = text.substring(0, start).trim();
            while (start < text.length()) {
                int end = findTag(text, start + 1);
                String tag = text.substring(start, end).trim();
                int space = 0;
                while (space < tag.length() && !Character.isWhitespace(tag.charAt(space))) {
                    space++;
                }
                tags.add(DocTagBase.getTagImpl(this, tag.substring(0, space),
                        tag.substring(space).trim()));
                start = end;
            }
            tagList = (Tag[]) tags.toArray(new Tag[tags.size()]);
        }
        return this;
    }

    /**
     * Returns the index of the first '@' at the start of a line at or after from, or the length.
     */
    private static int findTag(String text, int from) {
        for (int i = from; i < text.length(); i++) {
            if (text.charAt(i) == '@') {
                int j = i - 1;
                while (j >= 0 && (text.charAt(j) == ' ' || text.charAt(j) == '\t')) {
                    j--;
                }
                if (j < 0 || text.charAt(j) == '\n' || text.charAt(j) == '\r') {
                    return i;
                }
            }
        }
        return text.length();
    }

    public String commentText() {
        comment();
        return commentText;
    }

    public Tag[] tags() {
        return comment().tagList;
    }

    /**
     * Returns the block tags of the given kind, with or without its leading '@'.
     */
    public Tag[] tags(String tagname) {
        String kind = tagname.startsWith("@") ? tagname : "@" + tagname;
        List result = new ArrayList();
        Tag[] all = tags();
        for (int i = 0; i < all.length; i++) {
            if (all[i].kind().equals(kind)) {
                result.add(all[i]);
            }
        }
        return (Tag[]) result.toArray(new Tag[result.size()]);
    }

    public Tag[] inlineTags() {
        return InlineTagParser.getInlineTags(this, commentText());
    }

    public ParamTag[] paramTags() {
        return (ParamTag[]) tagsOfType(ParamTag.class).toArray(new ParamTag[0]);
    }

    public ThrowsTag[] throwsTags() {
        return (ThrowsTag[]) tagsOfType(ThrowsTag.class).toArray(new ThrowsTag[0]);
    }

    public SerialFieldTag[] serialFieldTags() {
        return (SerialFieldTag[]) tagsOfType(SerialFieldTag.class).toArray(new SerialFieldTag[0]);
    }

    private List tagsOfType(Class type) {
        List result = new ArrayList();
        Tag[] all = tags();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i])) {
                result.add(all[i]);
            }
        }
        return result;
    }

    public String toString() {
        return name;
    }
}
