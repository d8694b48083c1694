/*
 * Static front for the one digester held in XmiWriterBase.digester: every method passes its
 * arguments on to it, so rules registered from any caller end up in the same rule set, in call
 * order. Many methods are aliases. Five pass straight to addBeanPropertyRule and four to
 * addBodyObject. addInverseSetNext and addSetTopRule register the same rule as
 * addSetNextInvokeRule.
 */
package unnamed;

/**
 * Static access to the digester that the XMI element classes share
 * ({@link XmiWriterBase#digester}). Each method adds its rule to that digester.
 */
public class SharedDigester {

    public static void addObjectCreate(String pattern, Class clazz) {
        XmiWriterBase.digester.addObjectCreate(pattern, clazz);
    }

    public static void addSetProperties(String pattern, String attributeName, String propertyName) {
        XmiWriterBase.digester.addSetProperties(pattern, attributeName, propertyName);
    }

    /**
     * The parameter type is a String name here, unlike the property rules below, which take a
     * Class.
     */
    public static void addSetNext(String pattern, String methodName, String paramType) {
        XmiWriterBase.digester.addSetNext(pattern, methodName, paramType);
    }

    public static void addSetNextInvokeRule(String pattern, String methodName, String paramType) {
        XmiWriterBase.digester.addSetNextInvokeRule(pattern, methodName, paramType);
    }

    /**
     * Registers exactly what addSetNextInvokeRule would, with the arguments unchanged.
     */
    public static void addInverseSetNext(String pattern, String methodName, String paramType) {
        XmiWriterBase.digester.addSetNextInvokeRule(pattern, methodName, paramType);
    }

    /**
     * Also an addSetNextInvokeRule call; the method name changes nothing in what is registered.
     */
    public static void addSetTopRule(String pattern, String methodName, String paramType) {
        XmiWriterBase.digester.addSetNextInvokeRule(pattern, methodName, paramType);
    }

    /**
     * The five attribute methods below forward here with their arguments in the same order.
     */
    public static void addBeanPropertyRule(String pattern, String attributeName, String propertyName, Class paramType) {
        XmiWriterBase.digester.addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public static void addAttributeObject(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public static void addAttributeSetter(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public static void addTypedProperty(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public static void addSetTypedProperty(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public static void addSetPropertyFromAttribute(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    /**
     * Takes no attribute name; the four methods after it forward here unchanged.
     */
    public static void addBodyObject(String pattern, String propertyName, Class propertyType) {
        XmiWriterBase.digester.addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public static void addPropertyRule(String pattern, String propertyName, Class propertyType) {
        addBodyObject(pattern, propertyName, propertyType);
    }

    public static void addSetPropertyFromBody(String pattern, String propertyName, Class propertyType) {
        addBodyObject(pattern, propertyName, propertyType);
    }

    public static void addPropertySetter(String pattern, String propertyName, Class propertyType) {
        addBodyObject(pattern, propertyName, propertyType);
    }

    public static void addPropertyCreate(String pattern, String propertyName, Class propertyType) {
        addBodyObject(pattern, propertyName, propertyType);
    }

    /**
     * The only method here that takes attributeAsBody, passed through as is.
     */
    public static void addHPRule(String pattern, String propertyName, Class propertyType, boolean attributeAsBody) {
        XmiWriterBase.digester.addPropertySetRule(pattern, propertyName, propertyType, attributeAsBody);
    }

    /**
     * The URI is set on the shared digester itself, so every caller that uses it sees the change.
     */
    public static void setRuleNamespaceURI(String uri) {
        XmiWriterBase.digester.setRuleNamespaceURI(uri);
    }
}
