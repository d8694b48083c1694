/*
 * Stand-in for the doclet API interface com.sun.javadoc.ClassDoc, which Java 17 no longer has.
 * It holds only the members that the program and its doclets use.
 */
package com.sun.javadoc;

/**
 * A class or an interface.
 */
public interface ClassDoc extends ProgramElementDoc, Type {

    boolean isInterface();

    boolean isAbstract();

    /** True for a subclass of java.lang.Error. */
    boolean isError();

    /** True for a subclass of java.lang.Exception. */
    boolean isException();

    /** True for a class that is neither an interface, an error nor an exception. */
    boolean isOrdinaryClass();

    /** The superclass, or null. */
    ClassDoc superclass();

    /** The interfaces this class implements or this interface extends. */
    ClassDoc[] interfaces();

    FieldDoc[] fields();

    MethodDoc[] methods();

    ConstructorDoc[] constructors();
}
