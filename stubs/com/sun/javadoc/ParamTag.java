/*
 * Stand-in for the doclet API interface com.sun.javadoc.ParamTag, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * An "@param" tag.
 */
public interface ParamTag extends Tag {

    String parameterName();

    String parameterComment();
}
