/*
 * Stand-in for the doclet API interface com.sun.javadoc.MemberDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A field, constructor or method of a class.
 */
public interface MemberDoc extends ProgramElementDoc {

    /** True when the compiler made the member up. */
    boolean isSynthetic();
}
