/*
 * Maps a UML feature to and from XMI, reading it through digester rules and writing it as SAX
 * events. registerRules and addOwnerScopeRules only register patterns on the shared static
 * digester, so they must run before a document is parsed. Parsing builds a UFeatureImp for each
 * Feature element, fills its visibility and owner scope from enumeration values, and attaches its
 * owner classifier. Output runs through addAttributes, which sets the ownerScope attribute, and
 * writeContents, which writes the owner reference and visibility as child elements.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>This class implements Xmi input and output for a Feature.
 */
public class FeatureXmiWriter extends ModelElementXmiWriter {
    /**
     * Keeps the feature with its UFeature type so that the owner, scope and visibility getters can
     * be called without a cast.
     */
    private UFeature element;
    /**
     * These four Class fields are a lazy, shared cache: each is filled by the first ternary that
     * finds it null and is then reused by every later rule.
     */
    public static Class featureImplClass;
    public static Class visibilityKindClass;
    public static Class classifierClass;
    public static Class scopeKindClass;

    /**
     * Constructor which sets the feature to use for input and output.
     * 
     * @param feature  The feature.
     */
    public FeatureXmiWriter(UFeature feature) {
        super(feature);
        element = feature;
        elementTag = "Feature";
    }

    /**
     * Register the rules with the digester.
     */
    public static void registerRules() {
        digester.addObjectCreate(
                "!*/Feature",
                (featureImplClass == null) ? (featureImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UFeatureImp"))
                        : featureImplClass);
        addCommonRules("Feature");
        addOwnerScopeRules("Feature");
        // Visibility is read from the xmi.value attribute of a Feature.visibility child.
        digester
                .addEnumRule(
                        "!*/Feature.visibility",
                        "xmi.value",
                        "visibility",
                        (visibilityKindClass == null) ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind"))
                                : visibilityKindClass);
        // The same visibility is also read from a ModelElement.visibility child of the Feature,
        // both as an xmi.value attribute here and through the property rule that follows.
        digester
                .addEnumRule(
                        "!*/Feature/ModelElement.visibility",
                        "xmi.value",
                        "visibility",
                        (visibilityKindClass == null) ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind"))
                                : visibilityKindClass);
        digester
                .addEnumPropertyRule(
                        "!*/Feature/ModelElement.visibility",
                        "visibility",
                        (visibilityKindClass == null) ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind"))
                                : visibilityKindClass);
        // The "?" step matches whatever element sits inside Feature.owner, and the object built
        // for it is passed to setOwner, declared with the UClassifier type name.
        digester
                .addSetNext(
                        "!*/Feature.owner/?",
                        "setOwner",
                        ((classifierClass == null) ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                : classifierClass).getName());
    }

    /**
     * Add the digester Rules to handle the owner scope of the element.
     * 
     * @param name  the name of the element to handle
     */
    public static void addOwnerScopeRules(String name) {
        // All three rules share this pattern, so the owner scope can come from an xmi.value
        // attribute, from the enum property rule, or from a plain ownerScope attribute on the
        // element itself.
        String p = "!*/" + name;
        digester
                .addEnumRule(
                        p,
                        "xmi.value",
                        "ownerScope",
                        (scopeKindClass == null) ? (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind"))
                                : scopeKindClass);
        digester
                .addEnumPropertyRule(
                        p,
                        "ownerScope",
                        (scopeKindClass == null) ? (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind"))
                                : scopeKindClass);
        digester
                .addEnumRule(
                        p,
                        "ownerScope",
                        "ownerScope",
                        (scopeKindClass == null) ? (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind"))
                                : scopeKindClass);
    }

    /**
     * Add the common feature attributes.
     * 
     * @param attributes  a list to add them to.
     */
    public void addAttributes(AttributesImpl attributes) {
        super.addAttributes(attributes);
        // The attribute is written only when a scope exists and its text is non-empty, so a null
        // scope or an empty string leaves it out.
        UScopeKind scope = element.getOwnerScope();
        if (scope != null) {
            String val = scope.toString();
            if (val.length() > 0) {
                xmiWriter.addAttribute(attributes, "ownerScope", val);
            }
        }
    }

    /**
     * Write out the contents of the Feature.
     * 
     * @throws SAXException
     *             If anything goes wrong.
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        // A fresh attribute list is used here and cleared again before the visibility element, so
        // nothing from addAttributes leaks into these child elements.
        AttributesImpl attributes = new AttributesImpl();
        String handler = "Feature";
        attributes.clear();
        String ownerName = "owner";
        UClassifier value = element.getOwner();
        if (value != null) {
            // The owner is written as a Feature.owner element that wraps a Classifier reference,
            // and nothing is written when the feature has no owner.
            String url = "org.omg.xmi.namespace.UML";
            xmiWriter.startElement(url, handler + "." + ownerName);
            writeReference(value, "Classifier");
            xmiWriter.endElement(url, handler + "." + ownerName);
        }
        // Visibility goes out as an empty Feature.visibility element carrying its text in
        // xmi.value, which is the form the Feature.visibility read rule expects.
        UVisibilityKind enumValue = element.getVisibility();
        if (enumValue != null) {
            String val = enumValue.toString();
            String attrName = "visibility";
            attributes.clear();
            xmiWriter.addAttribute(attributes, "xmi.value", val);
            String url = "org.omg.xmi.namespace.UML";
            xmiWriter.writeEmptyElement(url, handler + "." + attrName, attributes);
        }
    }

    /**
     * ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so the static rule
     * methods need no throws clause.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
