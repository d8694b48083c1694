/*
 * Part of the stand-in for the old javadoc tool (see Main): a block tag of a comment read from
 * Java source.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;

/**
 * A block tag; for "@param" its first word is the parameter name, the rest its comment.
 */
class SourceTag implements ParamTag, ThrowsTag {

    private final String name;
    private final String text;

    SourceTag(String name, String text) {
        this.name = name;
        this.text = text;
    }

    /**
     * "@exception" is of the kind "@throws"; every other tag is of its own kind.
     */
    public String kind() {
        return name.equals("@exception") ? "@throws" : name;
    }

    public Tag[] inlineTags() {
        return new Tag[] { new SourceTag("Text", text) };
    }

    private String firstWord() {
        int space = 0;
        while (space < text.length() && !Character.isWhitespace(text.charAt(space))) {
            space++;
        }
        return text.substring(0, space);
    }

    public String parameterName() {
        return firstWord();
    }

    public String parameterComment() {
        return text.substring(firstWord().length()).trim();
    }

    public String toString() {
        return name + ":" + text;
    }
}
