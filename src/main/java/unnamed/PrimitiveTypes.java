/*
 * Supplies fixed javadoc Type objects for the Java primitive types and void, with each object
 * carrying only its keyword as its name. typeName, qualifiedTypeName and toString all return that
 * keyword. dimension is empty and asClassDoc gives null. The constructor is private, so the nine
 * constants are the only instances.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Type;

/**
 * The primitive types of Java, void included.
 */
public class PrimitiveTypes implements Type {

    public static final Type BOOLEAN = new PrimitiveTypes("boolean");
    public static final Type BYTE = new PrimitiveTypes("byte");
    public static final Type CHAR = new PrimitiveTypes("char");
    public static final Type DOUBLE = new PrimitiveTypes("double");
    public static final Type FLOAT = new PrimitiveTypes("float");
    public static final Type INT = new PrimitiveTypes("int");
    public static final Type LONG = new PrimitiveTypes("long");
    public static final Type SHORT = new PrimitiveTypes("short");
    public static final Type VOID = new PrimitiveTypes("void");

    private final String name;

    /**
     * Private, so callers can compare types with == against these constants.
     */
    private PrimitiveTypes(String name) {
        this.name = name;
    }

    public String typeName() {
        return name;
    }

    /**
     * Same as typeName, because a primitive belongs to no package.
     */
    public String qualifiedTypeName() {
        return name;
    }

    /**
     * Always empty: none of these constants stands for an array type.
     */
    public String dimension() {
        return "";
    }

    /**
     * A primitive has no class.
     */
    public ClassDoc asClassDoc() {
        return null;
    }

    public String toString() {
        return name;
    }
}
