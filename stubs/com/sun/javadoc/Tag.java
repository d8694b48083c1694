/*
 * Stand-in for the doclet API interface com.sun.javadoc.Tag, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A tag of a comment, or a run of plain comment text.
 */
public interface Tag {

    /** The kind of the tag, such as "@param", or "Text" for plain text. */
    String kind();

    /** The text of this tag split into plain text and inline tags. */
    Tag[] inlineTags();
}
