/*
 * Digester rule that, when an element ends, calls methodName on the object one below the stack top
 * and passes the object two below it as the single argument.
 */
package unnamed;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.digester.Rule;

public class SetNextNextInvRule extends Rule
{

    public SetNextNextInvRule(String methodName, String paramType)
    {
        this.methodName = null;
        this.paramType = null;
        // exactMatch starts false; the two fields set just before are overwritten on the next
        // lines.
        exactMatch = false;
        this.methodName = methodName;
        this.paramType = paramType;
    }

    public void end(String namespace, String name)
        throws Exception
    {
        Object target = digester.peek(1);
        Object argument = digester.peek(2);
        // A null argument skips the call without an error.
        if(argument == null)
            return;
        Class paramTypes[] = new Class[1];
        // A named paramType is loaded through the digester's class loader; otherwise the
        // argument's runtime class is used.
        if(paramType != null)
            paramTypes[0] = digester.getClassLoader().loadClass(paramType);
        else
            paramTypes[0] = argument.getClass();
        // With exactMatch true, the parameter types must match exactly; otherwise MethodUtils also
        // accepts compatible ones.
        if(exactMatch)
            MethodUtils.invokeExactMethod(target, methodName, new Object[] {
                argument
            }, paramTypes);
        else
            MethodUtils.invokeMethod(target, methodName, new Object[] {
                argument
            }, paramTypes);
    }

    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer("SetNextNextInvRule[");
        stringbuffer.append("methodName=");
        stringbuffer.append(methodName);
        stringbuffer.append(", paramType=");
        stringbuffer.append(paramType);
        stringbuffer.append("]");
        return stringbuffer.toString();
    }

    public String methodName;
    public String paramType;
    public boolean exactMatch;
}
