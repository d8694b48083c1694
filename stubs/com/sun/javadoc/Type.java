/*
 * Stand-in for the doclet API interface com.sun.javadoc.Type, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A type as used in a declaration: a primitive, a class or an array of them.
 */
public interface Type {

    /** The simple name without the dimension, such as "String". */
    String typeName();

    /** The qualified name without the dimension, such as "java.lang.String". */
    String qualifiedTypeName();

    /** The array dimension, such as "[][]", or "" for no array. */
    String dimension();

    /** The documented class of this type, or null for a primitive or an unknown class. */
    ClassDoc asClassDoc();
}
