/*
 * Stand-in for the doclet API interface com.sun.javadoc.MethodDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A method.
 */
public interface MethodDoc extends ExecutableMemberDoc {

    /** The return type, void included. */
    Type returnType();

    boolean isAbstract();
}
