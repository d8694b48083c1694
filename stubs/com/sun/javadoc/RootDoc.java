/*
 * Stand-in for the doclet API interface com.sun.javadoc.RootDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * The whole of one doclet run: its options and the classes and packages it documents.
 */
public interface RootDoc extends DocErrorReporter {

    /** The options of the run, each as its name followed by its arguments. */
    String[][] options();

    /** The included classes, nested classes among them. */
    ClassDoc[] classes();

    /** The class of the given qualified name, or null. */
    ClassDoc classNamed(String qualifiedName);
}
