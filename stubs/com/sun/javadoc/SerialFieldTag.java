/*
 * Stand-in for the doclet API interface com.sun.javadoc.SerialFieldTag, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A "@serialField" tag.
 */
public interface SerialFieldTag extends Tag {
}
