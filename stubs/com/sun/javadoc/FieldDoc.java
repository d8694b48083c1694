/*
 * Stand-in for the doclet API interface com.sun.javadoc.FieldDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A field of a class.
 */
public interface FieldDoc extends MemberDoc {

    Type type();

    /** The initial value as written in the source, or null. */
    String constantValueExpression();
}
