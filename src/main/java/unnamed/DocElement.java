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
    private String documentation;

    /** The parsed comment; null until asked for. */
    private Comment comment;

    public DocElement(String documentation, String name) {
        this.documentation = documentation;
        this.name = name;
    }

    public String name() {
        return name;
    }

    /**
     * Replaces the comment; it is parsed again on the next request.
     */
    public void setRawCommentText(String rawDocumentation) {
        documentation = rawDocumentation;
        comment = null;
    }

    /**
     * Returns the comment split into its text and block tags.
     */
    public Comment comment() {
        if (comment == null) {
            comment = new Comment(this, documentation == null ? "" : documentation);
        }
        return comment;
    }

    public String commentText() {
        return comment().text;
    }

    /**
     * A comment split at each line that starts with '@' into its text and block tags.
     */
    public static class Comment {

        /** The text before the first block tag, which starts a line with '@'. */
        private final String text;

        private final Tag[] tags;

        public Comment(CommentHolder holder, String raw) {
            List tagList = new ArrayList();
            String[] parts = raw.split("\\n\\s*(?=@)");
            text = parts[0].trim().startsWith("@") ? "" : parts[0].trim();
            for (int i = 0; i < parts.length; i++) {
                String tag = parts[i].trim();
                if (!tag.startsWith("@")) {
                    continue;
                }
                int space = 0;
                while (space < tag.length() && !Character.isWhitespace(tag.charAt(space))) {
                    space++;
                }
                tagList.add(DocTagBase.getTagImpl(holder, tag.substring(0, space),
                        tag.substring(space).trim()));
            }
            tags = (Tag[]) tagList.toArray(new Tag[tagList.size()]);
        }

        /**
         * The tags that are instances of the type, in an array of that type.
         */
        private Tag[] tagsOf(Class type) {
            List result = new ArrayList();
            for (int i = 0; i < tags.length; i++) {
                if (type.isInstance(tags[i])) {
                    result.add(tags[i]);
                }
            }
            return (Tag[]) result.toArray((Tag[]) java.lang.reflect.Array.newInstance(type, 0));
        }

        public ParamTag[] paramTags() {
            return (ParamTag[]) tagsOf(ParamTag.class);
        }

        public ThrowsTag[] throwsTags() {
            return (ThrowsTag[]) tagsOf(ThrowsTag.class);
        }

        public SerialFieldTag[] serialFieldTags() {
            return (SerialFieldTag[]) tagsOf(SerialFieldTag.class);
        }
    }
}
