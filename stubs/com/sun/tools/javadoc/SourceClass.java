/*
 * Part of the stand-in for the old javadoc tool (see Main): a class or interface read from Java
 * source.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * A class or interface with its supertypes, members and nested classes.
 */
class SourceClass extends SourceElement implements ClassDoc {

    final boolean isInterface;
    /** Imports of the source file: single-type imports and "pkg.*" ones. */
    final List imports;
    SourceType superType;
    final List interfaceTypes = new ArrayList();
    final List fields = new ArrayList();
    final List methods = new ArrayList();
    final List constructors = new ArrayList();

    SourceClass(Main root, String name, int modifiers, SourcePackage pkg, SourceClass owner,
            boolean isInterface, List imports) {
        super(root, name, modifiers, pkg, owner);
        this.isInterface = isInterface;
        this.imports = imports;
    }

    /**
     * The name with the enclosing classes, such as "Outer.Inner".
     */
    public String typeName() {
        return owner == null ? name : owner.typeName() + "." + name;
    }

    public String qualifiedName() {
        return pkg.name().length() == 0 ? typeName() : pkg.name() + "." + typeName();
    }

    public String qualifiedTypeName() {
        return qualifiedName();
    }

    public String dimension() {
        return "";
    }

    public ClassDoc asClassDoc() {
        return this;
    }

    /**
     * A nested class is included only with its enclosing class.
     */
    public boolean isIncluded() {
        return super.isIncluded() && (owner == null || owner.isIncluded());
    }

    public boolean isInterface() {
        return isInterface;
    }

    public boolean isAbstract() {
        return isInterface || super.isAbstract();
    }

    public boolean isError() {
        return !isInterface && extendsClass("java.lang.Error");
    }

    public boolean isException() {
        return !isInterface && extendsClass("java.lang.Exception");
    }

    public boolean isOrdinaryClass() {
        return !isInterface && !isError() && !isException();
    }

    /**
     * True when a superclass, as written or read, has the qualified name.
     */
    private boolean extendsClass(String qualifiedName) {
        List seen = new ArrayList();
        for (SourceClass c = this; c != null && c.superType != null && !seen.contains(c);
                c = (SourceClass) c.superType.asClassDoc()) {
            if (c.superType.qualifiedTypeName().equals(qualifiedName)) {
                return true;
            }
            seen.add(c);
        }
        return false;
    }

    /**
     * The superclass among the classes read, or null.
     */
    public ClassDoc superclass() {
        return superType == null ? null : superType.asClassDoc();
    }

    /**
     * The interfaces among the classes read.
     */
    public ClassDoc[] interfaces() {
        List result = new ArrayList();
        for (int i = 0; i < interfaceTypes.size(); i++) {
            ClassDoc doc = ((SourceType) interfaceTypes.get(i)).asClassDoc();
            if (doc != null) {
                result.add(doc);
            }
        }
        return (ClassDoc[]) result.toArray(new ClassDoc[result.size()]);
    }

    public FieldDoc[] fields() {
        return (FieldDoc[]) included(fields).toArray(new FieldDoc[0]);
    }

    public MethodDoc[] methods() {
        return (MethodDoc[]) included(methods).toArray(new MethodDoc[0]);
    }

    public ConstructorDoc[] constructors() {
        return (ConstructorDoc[]) included(constructors).toArray(new ConstructorDoc[0]);
    }

    private static List included(List elements) {
        List result = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            if (((SourceElement) elements.get(i)).isIncluded()) {
                result.add(elements.get(i));
            }
        }
        return result;
    }
}
