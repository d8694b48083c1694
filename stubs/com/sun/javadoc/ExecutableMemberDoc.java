/*
 * Stand-in for the doclet API interface com.sun.javadoc.ExecutableMemberDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A constructor or a method.
 */
public interface ExecutableMemberDoc extends MemberDoc {

    Parameter[] parameters();

    ClassDoc[] thrownExceptions();

    /** The parameter types, such as "(java.lang.String,int[])". */
    String signature();

    ParamTag[] paramTags();

    ThrowsTag[] throwsTags();
}
