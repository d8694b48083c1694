/*
 * Part of the stand-in for the old javadoc tool (see Main): a type as written in Java source.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Type;

/**
 * A type as written, such as "List<String>[]": type arguments are dropped, and a simple name
 * is qualified through the imports, the package and java.lang when first asked for.
 */
class SourceType implements Type {

    private final Main root;
    private final SourceClass context;
    private final String written;
    private final String dimension;
    private String qualified;

    /**
     * @param written the type as written
     * @param context the class in whose source it is written
     */
    SourceType(Main root, SourceClass context, String written) {
        this.root = root;
        this.context = context;
        String name = written.replaceAll("<.*>", "").replaceAll("@\\S+\\s", "").trim();
        StringBuffer dims = new StringBuffer();
        while (name.endsWith("[]") || name.endsWith("...")) {
            name = name.substring(0, name.length() - (name.endsWith("[]") ? 2 : 3)).trim();
            dims.append("[]");
        }
        this.written = name;
        this.dimension = dims.toString();
    }

    public String typeName() {
        return written.substring(written.lastIndexOf('.') + 1);
    }

    public String qualifiedTypeName() {
        if (qualified == null) {
            qualified = root.qualify(written, context);
        }
        return qualified;
    }

    public String dimension() {
        return dimension;
    }

    /**
     * The class of this type among the classes read, or null.
     */
    public ClassDoc asClassDoc() {
        return root.classNamed(qualifiedTypeName());
    }

    public String toString() {
        return qualifiedTypeName() + dimension;
    }
}
