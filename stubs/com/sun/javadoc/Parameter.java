/*
 * Stand-in for the doclet API interface com.sun.javadoc.Parameter, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A parameter of a constructor or a method.
 */
public interface Parameter {

    String name();

    Type type();
}
