/*
 * Represents one @param tag of a documentation comment and implements the doclet ParamTag
 * interface. The constructor splits the tag text into the parameter name and its description, and
 * the accessors return those two parts. Inline tags are parsed from the description only.
 */
package unnamed;

import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Tag;

/**
 * メソッドの、ドキュメンテーション内の@paramタグ情報
 * を格納するクラス。
 */
public class ParamDocTag extends DocTagBase implements ParamTag {

    public ParamDocTag(CommentHolder commentHolder, String s, String s1)
    {
        super(commentHolder, s, s1);
        // This relies on divideAtWhite returning at least two entries: the first becomes the
        // parameter name and the second its description.
        String as[] = divideAtWhite();
        name = as[0];
        comment = as[1];
    }

    public String parameterName()
    {
        return name;
    }

    public String parameterComment()
    {
        return comment;
    }

    public String kind()
    {
        return "@param";
    }

    public String toString()
    {
        // The string is built from the raw tag name and text, not from the split name and comment.
        return (new StringBuffer()).append(tagName).append(":").append(tagText).toString();
    }

    /**
     * パラメータの説明をインラインタグに変換します。
     */
    public Tag[] inlineTags()
    {
        return InlineTagParser.getInlineTags(holder, comment);
    }

    private final String name;
    private final String comment;
}
