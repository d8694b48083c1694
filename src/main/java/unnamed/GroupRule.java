package unnamed;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.digester.Rule;

/**
 * Digester rule that, at the end of the element, calls a method on the object two
 * below the top of the stack and passes the object just below the top.
 */
public class GroupRule extends Rule {

    public String methodName;

    /**
     * Class name of the parameter; null takes the argument's own class.
     */
    public String paramType;

    public GroupRule(String methodName, String paramType) {
        this.methodName = methodName;
        this.paramType = paramType;
    }

    public void end(String namespace, String name) throws Exception {
        Object argument = digester.peek(1);
        Object target = digester.peek(2);
        if (argument == null || target == null) {
            return;
        }
        Class type = paramType != null ? digester.getClassLoader().loadClass(paramType) : argument.getClass();
        MethodUtils.invokeMethod(target, methodName, new Object[] { argument }, new Class[] { type });
    }
}
