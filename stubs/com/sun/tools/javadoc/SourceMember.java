/*
 * Part of the stand-in for the old javadoc tool (see Main): a field, constructor, method or
 * parameter read from Java source.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * A member of a class or a parameter. A field or parameter has a type; a method has a return
 * type; a constructor has none. Constructors and methods have parameters and exceptions.
 */
class SourceMember extends SourceElement implements FieldDoc, ConstructorDoc, MethodDoc, Parameter {

    /** The field or parameter type, or the return type; null for a constructor. */
    final Type type;
    final boolean executable;
    final List parameters = new ArrayList();
    final List exceptions = new ArrayList();
    String initializer;

    SourceMember(Main root, String name, int modifiers, SourceClass owner, Type type,
            boolean executable) {
        super(root, name, modifiers, owner == null ? null : owner.pkg, owner);
        this.type = type;
        this.executable = executable;
    }

    public String qualifiedName() {
        return owner == null ? name : owner.qualifiedName() + "." + name;
    }

    /**
     * A member is included with its class when its access meets the run's.
     */
    public boolean isIncluded() {
        return super.isIncluded() && owner.isIncluded();
    }

    public boolean isSynthetic() {
        return false;
    }

    public Type type() {
        return type;
    }

    public Type returnType() {
        return type;
    }

    public String constantValueExpression() {
        return initializer;
    }

    public Parameter[] parameters() {
        return (Parameter[]) parameters.toArray(new Parameter[parameters.size()]);
    }

    /**
     * The thrown exceptions among the classes read.
     */
    public ClassDoc[] thrownExceptions() {
        List result = new ArrayList();
        for (int i = 0; i < exceptions.size(); i++) {
            ClassDoc doc = ((Type) exceptions.get(i)).asClassDoc();
            if (doc != null) {
                result.add(doc);
            }
        }
        return (ClassDoc[]) result.toArray(new ClassDoc[result.size()]);
    }

    public String signature() {
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < parameters.size(); i++) {
            Type t = ((Parameter) parameters.get(i)).type();
            sb.append(i > 0 ? "," : "").append(t.qualifiedTypeName()).append(t.dimension());
        }
        return sb.append(")").toString();
    }
}
