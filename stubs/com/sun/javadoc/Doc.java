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

    /** Replaces the whole comment. */
    void setRawCommentText(String rawDocumentation);

    /** True when the element is to be documented. */
    boolean isIncluded();
}
