/*
 * Makes every spelling of the tool's namespace look like one URI to Digester, and maps many
 * rule-registration names onto six abstract rule kinds. The URI is rewritten both where rules are
 * registered (setRuleNamespaceURI) and where SAX events arrive (startElement and endElement), so a
 * rule and an element meet under the same key whichever spelling the file used. A concrete
 * subclass supplies the six abstract methods; every other add method only forwards its arguments
 * unchanged.
 */
package unnamed;

import javax.xml.parsers.SAXParser;

import org.apache.commons.digester.Digester;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Digester type that the XMI element classes register their reading rules with.
 * The rule methods of XmiDigester are offered here under the further names that
 * the element classes use; each one hands on to one of them.
 */
public abstract class ModelReader extends Digester {

    public ModelReader() {
        super();
    }

    /**
     * The parser or reader goes to Digester untouched; namespace mapping happens only in the
     * overridden methods below.
     */
    public ModelReader(SAXParser parser) {
        super(parser);
    }

    public ModelReader(XMLReader reader) {
        super(reader);
    }

    /** The namespace that the rules of the tool's own (presentation) elements are read in. */
    public static final String EXTENSION_NS = "http://modeler.example/namespace/";

    /**
     * The writers name the tool's own namespace in several spellings, all of the form
     * "http://.../namespace/"; each of them is read as EXTENSION_NS.
     */
    public static String toRuleNamespace(String uri) {
        if (uri != null && uri.startsWith("http://") && uri.endsWith("/namespace/")) {
            return EXTENSION_NS;
        }
        return uri;
    }

    /**
     * Rules registered after this call are filed under the mapped URI, which is the same URI
     * startElement later hands to Digester.
     */
    public void setRuleNamespaceURI(String uri) {
        super.setRuleNamespaceURI(toRuleNamespace(uri));
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException {
        // Without this mapping, an element written in another spelling of the tool's namespace
        // would find no rules.
        super.startElement(toRuleNamespace(uri), localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Must map exactly as startElement does, or the end rules of an element would be looked up
        // under a different URI from its start.
        super.endElement(toRuleNamespace(uri), localName, qName);
    }

    /** Calls methodName on the top object with the object beneath it. */
    public abstract void addSetNextInvokeRule(String pattern, String methodName, String paramType);

    /** Calls methodName on the object two below the top with the one below the top. */
    public abstract void addGroupRule(String pattern, String methodName, String paramType);

    /** Calls methodName on the object below the top with the one two below the top. */
    public abstract void addSetNextNextInvRule(String pattern, String methodName, String paramType);

    /** Sets a property of the top object from an attribute, converted to paramType. */
    public abstract void addBeanPropertyRule(String pattern, String attributeName, String propertyName, Class paramType);

    /** Sets a property of the top object from the body text, converted to propertyType. */
    public abstract void addBeanBodyPropertyRule(String pattern, String propertyName, Class propertyType);

    /** Sets a property of the top object from the XMI.field values collected inside the element. */
    public abstract void addPropertySetRule(String pattern, String propertyName, Class propertyType, boolean attributeAsBody);

    /**
     * Ten names forward to addSetNextInvokeRule. This addCallMethod takes a String third argument,
     * so it is an overload beside Digester's own addCallMethod forms with an int count; a call
     * passing a type name lands here, not in a call-method rule.
     */
    public void addInverseSetNext(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addCallMethod(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addSetInverse(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addSetNextCall(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addSetNextInverse(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addSetTopRule(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addCallAdder(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addSetNextRule(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addSetParent(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    public void addSetNextNamed(String pattern, String methodName, String paramType) {
        addSetNextInvokeRule(pattern, methodName, paramType);
    }

    /**
     * addCall and addCallSetter differ only in direction: addCall calls on the object below the
     * top with the one two below, addCallSetter the reverse.
     */
    public void addCall(String pattern, String methodName, String paramType) {
        addSetNextNextInvRule(pattern, methodName, paramType);
    }

    public void addCallSetter(String pattern, String methodName, String paramType) {
        addGroupRule(pattern, methodName, paramType);
    }

    /**
     * Eleven names forward to addBeanPropertyRule, which reads an attribute. addEnumRule,
     * addPropertyRule and addRule also exist with three arguments further down; the count decides
     * between attribute and body text, e.g. addRule(p, "kind", "kind", c) reads the attribute
     * while addRule(p, "kind", c) reads the body.
     */
    public void addAttributeProperty(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addEnumProperty(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addEnumRule(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addKindRule(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addNamedProperty(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addPTRule(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addPropertyRule(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addRule(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addSetKindProperty(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addSetPropertyOfType(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    public void addSetPropertyWithType(String pattern, String attributeName, String propertyName, Class paramType) {
        addBeanPropertyRule(pattern, attributeName, propertyName, paramType);
    }

    /**
     * Ten names forward to addBeanBodyPropertyRule, which takes the value from the element's body
     * text rather than an attribute.
     */
    public void addBodyProperty(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addDlRule(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addEnumAttributeRule(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addEnumPropertyRule(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addEnumRule(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    /**
     * This three-argument addObjectProperty reads body text; the four-argument one with a boolean
     * goes to addPropertySetRule instead.
     */
    public void addObjectProperty(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addPropertyRule(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addRule(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addSetKind(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    public void addSetKindValue(String pattern, String propertyName, Class propertyType) {
        addBeanBodyPropertyRule(pattern, propertyName, propertyType);
    }

    /**
     * Six names forward to addPropertySetRule, whose value comes from the XMI.field children;
     * attributeAsBody is passed through unchanged.
     */
    public void addArrayRule(String pattern, String propertyName, Class propertyType, boolean attributeAsBody) {
        addPropertySetRule(pattern, propertyName, propertyType, attributeAsBody);
    }

    public void addBeanPropertySetter(String pattern, String propertyName, Class propertyType, boolean attributeAsBody) {
        addPropertySetRule(pattern, propertyName, propertyType, attributeAsBody);
    }

    public void addCollectionProperty(String pattern, String propertyName, Class propertyType, boolean attributeAsBody) {
        addPropertySetRule(pattern, propertyName, propertyType, attributeAsBody);
    }

    public void addFieldRule(String pattern, String propertyName, Class propertyType, boolean attributeAsBody) {
        addPropertySetRule(pattern, propertyName, propertyType, attributeAsBody);
    }

    /**
     * Same name as the body-text addObjectProperty above; only the trailing boolean selects this
     * collected-field form.
     */
    public void addObjectProperty(String pattern, String propertyName, Class propertyType, boolean attributeAsBody) {
        addPropertySetRule(pattern, propertyName, propertyType, attributeAsBody);
    }

    public void addSetArrayProperty(String pattern, String propertyName, Class propertyType, boolean attributeAsBody) {
        addPropertySetRule(pattern, propertyName, propertyType, attributeAsBody);
    }
}
