package unnamed;

import java.lang.reflect.Constructor;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/**
 * Digester rule that sets a property of the top object from an attribute of the
 * element. The attribute value is turned into the property type through the
 * type's constructor that takes a String.
 */
public class BeanPropertyRule extends Rule {

    /**
     * Name of the attribute that holds the value; null when a subclass collects
     * the value elsewhere.
     */
    public String attributeName;

    /**
     * Property name; the setter is "set" followed by it with its first letter in upper case.
     */
    public String propertyName;

    /**
     * Type of the setter's parameter.
     */
    public Class propertyType;

    public BeanPropertyRule(String attributeName, String propertyName, Class propertyType) {
        this.attributeName = attributeName;
        this.propertyName = propertyName;
        this.propertyType = propertyType;
    }

    public void begin(String namespace, String name, Attributes attributes) throws Exception {
        if (attributeName == null) {
            return;
        }
        String value = attributes.getValue(attributeName);
        if (value == null) {
            return;
        }
        setProperty(digester.peek(), propertyName, convert(value, propertyType), propertyType);
    }

    /**
     * Turns text into an instance of type: Strings stay, types with a String
     * constructor are built with it (kinds such as UAggregationKind keep theirs private),
     * and primitives and their wrappers are converted.
     */
    public static Object convert(String value, Class type) throws Exception {
        if (type == null || type == String.class) {
            return value;
        }
        try {
            Constructor constructor = type.getDeclaredConstructor(new Class[] { String.class });
            constructor.setAccessible(true);
            return constructor.newInstance(new Object[] { value });
        } catch (NoSuchMethodException e) {
            return ConvertUtils.convert(value, type);
        }
    }

    /**
     * Calls the setter of property on target with value.
     */
    public static void setProperty(Object target, String property, Object value, Class type) throws Exception {
        String setter = "set" + property.substring(0, 1).toUpperCase() + property.substring(1);
        MethodUtils.invokeMethod(target, setter, new Object[] { value },
                new Class[] { type == null ? String.class : type });
    }
}
