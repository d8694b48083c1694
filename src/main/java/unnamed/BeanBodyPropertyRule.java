package unnamed;

import org.apache.commons.digester.Rule;

/**
 * Digester rule that sets a property of the top object from the body text of the
 * element, turned into the property type (String by default).
 */
public class BeanBodyPropertyRule extends Rule {

    /**
     * Property name; the setter is "set" followed by it with its first letter in upper case.
     */
    public String propertyName;

    public Class propertyType;

    /**
     * Trimmed body text of the current element.
     */
    public String bodyText = null;

    public BeanBodyPropertyRule(String propertyName) {
        this(propertyName, String.class);
    }

    public BeanBodyPropertyRule(String propertyName, Class propertyType) {
        this.propertyName = propertyName;
        this.propertyType = propertyType;
    }

    public void body(String namespace, String name, String text) throws Exception {
        bodyText = text.trim();
    }

    /**
     * An element without body text leaves the property unchanged.
     */
    public void end(String namespace, String name) throws Exception {
        if (bodyText == null || bodyText.length() == 0) {
            return;
        }
        BeanPropertyRule.setProperty(digester.peek(), propertyName,
                BeanPropertyRule.convert(bodyText, propertyType), propertyType);
    }
}
