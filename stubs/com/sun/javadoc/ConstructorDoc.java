/*
 * Stand-in for the doclet API interface com.sun.javadoc.ConstructorDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A constructor.
 */
public interface ConstructorDoc extends ExecutableMemberDoc {
}
