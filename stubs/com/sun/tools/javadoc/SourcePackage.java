/*
 * Part of the stand-in for the old javadoc tool (see Main): a package of the Java source read.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A package and the classes read into it.
 */
class SourcePackage extends SourceElement implements PackageDoc {

    final List classes = new ArrayList();

    SourcePackage(Main root, String name) {
        super(root, name, Modifier.PUBLIC, null, null);
    }

    public String qualifiedName() {
        return name;
    }

    public ClassDoc[] allClasses() {
        return (ClassDoc[]) classes.toArray(new ClassDoc[classes.size()]);
    }
}
