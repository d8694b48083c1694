/*
 * Stand-in for the doclet API interface com.sun.javadoc.ProgramElementDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A class or a member of a class, with its modifiers.
 */
public interface ProgramElementDoc extends Doc {

    /** The class that holds this element, or null for a top-level class. */
    ClassDoc containingClass();

    /** The package that holds this element. */
    PackageDoc containingPackage();

    /** The name qualified with the package and the enclosing classes. */
    String qualifiedName();

    /** The modifiers as java.lang.reflect.Modifier bits. */
    int modifierSpecifier();

    /** The modifiers as source text, such as "public static". */
    String modifiers();

    boolean isPublic();

    boolean isProtected();

    boolean isPrivate();

    boolean isStatic();

    boolean isFinal();
}
