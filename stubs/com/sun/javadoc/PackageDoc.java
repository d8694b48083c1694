/*
 * Stand-in for the doclet API interface com.sun.javadoc.PackageDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A package.
 */
public interface PackageDoc extends Doc {

    /** The classes and interfaces of the package. */
    ClassDoc[] allClasses();
}
