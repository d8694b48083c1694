/*
 * Stand-in for the doclet API interface com.sun.javadoc.SourcePosition, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A place in a source file.
 */
public interface SourcePosition {

    java.io.File file();

    int line();
}
