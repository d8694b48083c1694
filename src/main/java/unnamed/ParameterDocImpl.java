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

    public String toString() {
        return type + " " + name;
    }
}
