/*
 * Stand-in for the doclet API interface com.sun.javadoc.DocErrorReporter, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * Takes the errors, warnings and notices of a doclet run.
 */
public interface DocErrorReporter {

    void printError(String msg);

    void printError(SourcePosition pos, String msg);

    void printWarning(String msg);

    void printWarning(SourcePosition pos, String msg);

    void printNotice(String msg);

    void printNotice(SourcePosition pos, String msg);
}
