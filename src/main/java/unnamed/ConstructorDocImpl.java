/*
 * Describes a constructor for a javadoc tool; its name and qualified name are both taken from its
 * containing class.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Parameter;

public class ConstructorDocImpl extends ExecutableMemberDocImpl implements ConstructorDoc{

	public ConstructorDocImpl(int n, Parameter params[],
            ClassDoc exceptions[], ClassDoc containingClass) 
    {
        // A null name is passed up because name() and qualifiedName() below derive it from the
        // containing class.
        super(null, n, params, exceptions, containingClass);
    }

    public boolean isConstructor()
    {
        return true;
    }

    public String name()
    {
        return containingClass().name();
    }

    public String qualifiedName()
    {
        return containingClass().qualifiedName();
    }
}
