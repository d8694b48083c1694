/*
 * Stand-in for the doclet API interface com.sun.javadoc.Doc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A documented element with its comment and tags.
 */
public interface Doc {

    /** The simple name. */
    String name();

    /** The comment text without its tags. */
    String commentText();

    /** The whole comment as written in the source, tags included. */
    String getRawCommentText();

    /** Replaces the whole comment. */
    void setRawCommentText(String rawDocumentation);

    /** All the block tags of the comment. */
    Tag[] tags();

    /** The block tags of the given kind, such as "@see". */
    Tag[] tags(String tagname);

    /** The text and inline tags of the comment. */
    Tag[] inlineTags();

    /** True when the element is to be documented. */
    boolean isIncluded();
}
