package unnamed;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.digester.Rule;

/**
 * <p>Rule implementation that calls a specified method on the top object
 *    on the stack, passing the next object as an argument.</p>
 *
 */

public class SetNextInvokeRule extends Rule {

    /**
     * コンストラクタ
     *
     * @param methodName   Method name of the parent method to call
     * @param paramType    Java class of the parameter to be passed
     */
    public SetNextInvokeRule(String methodName, String paramType) {
        this.methodName = methodName;
        this.paramType = paramType;
    }

    /**
     * メソッド名
     */
    public String methodName = null;

    /**
     * パラメータの種類
     */
    public String paramType = null;

    /**
     * trueならば、型が正確に一致するメソッドだけを呼び出します。
     */
    public boolean exactMatch = false;

    /**
     * 要素の終わりで呼ばれます。
     * @param namespace 名前空間のURI
     * @param name 要素名
     * @exception Exception メソッドの呼び出しに失敗した場合
     */
    public void end(String namespace, String name) throws Exception {

        // メソッドの引数値は、スタックの1個前に登録されているものです。
        Object param = digester.peek(1);
        // Unlike Digester's SetNextRule, the method is called on the top object and the object
        // beneath it is the argument.
        Object parent = digester.peek(0);

        // メソッドを発動します。
        Class paramClass = null;
        if (paramType != null) {
            // paramType is resolved through the digester's class loader. An unknown name throws
            // ClassNotFoundException.
            paramClass = digester.getClassLoader().loadClass(paramType);
        } else {
            // Without paramType, the argument's runtime class picks the method, so param must be
            // non-null.
            paramClass = param.getClass();
        }

        // The exact variant needs the declared parameter type to match exactly. The other also
        // accepts assignment-compatible methods.
        if (exactMatch) {
            MethodUtils.invokeExactMethod(parent,
                    methodName, new Object[] {param},
                    new Class[] {paramClass});
        } else {
            MethodUtils.invokeMethod(parent,
                    methodName, new Object[] {param},
                    new Class[] {paramClass});
        }
    }


    /**
     * 文字列表現を返します。
     * @return 文字列表現
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("SetNextInvRule[");
        sb.append("methodName=");
        sb.append(methodName);
        sb.append(", paramType=");
        sb.append(paramType);
        sb.append("]");
        return (sb.toString());
    }
}
