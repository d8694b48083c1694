/*
 * Stand-in for the doclet API interface com.sun.javadoc.ThrowsTag, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * An "@throws" or "@exception" tag.
 */
public interface ThrowsTag extends Tag {
}
