package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;

/**
 * A method of a class of the model.
 */
public class MethodDocImpl extends ExecutableMemberDocImpl implements MethodDoc {

    private final Type returnType;

    /**
     * @param returnType the return type; null when the operation has no return parameter
     */
    public MethodDocImpl(String name, int modifiers, Parameter[] parameters, Type returnType,
            ClassDoc[] thrownExceptions, ClassDoc containingClass) {
        super(name, modifiers, parameters, thrownExceptions, containingClass);
        this.returnType = returnType;
    }

    public Type returnType() {
        return returnType;
    }

    public boolean isAbstract() {
        return Modifier.isAbstract(modifiers);
    }
}
