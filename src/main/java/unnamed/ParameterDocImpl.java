package unnamed;

import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

/**
 * A parameter of a constructor or method of the model.
 */
public class ParameterDocImpl implements Parameter {

    private final Type type;

    private final String name;

    /**
     * @param type the type; null when the model's type could not be converted
     * @param name the parameter name
     */
    public ParameterDocImpl(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public String name() {
        return name;
    }

    public Type type() {
        return type;
    }

    /**
     * The type name with its dimension, such as "String[]"; "" without a type.
     */
    public String typeName() {
        return type == null ? "" : type.typeName() + type.dimension();
    }

    public String toString() {
        return typeName() + " " + name;
    }
}
