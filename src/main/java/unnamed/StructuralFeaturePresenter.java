/*
 * Writes a UML structural feature as XMI and registers the digester rules that read it back. On
 * output, addAttributes adds targetScope and a changeability value in XMI spelling. writeContents
 * then nests multiplicity and type elements, with the type written as a reference to a Classifier.
 * On input, registerRules creates a structural-feature implementation for each element.
 * Visibility, changeability and target scope are read either from an attribute or from a nested
 * element's xmi.value. Multiplicity and type objects are linked through setMultiplicity, setType
 * and addTypeInv.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class StructuralFeaturePresenter extends FeatureXmiWriter {
    /**
     * Kept as the structural-feature type so getTargetScope, getChangeable, getMultiplicity and
     * getType can be called without casting.
     */
    private UStructuralFeature element;
    /**
     * Each class field is filled by loadClass on first use and reused afterwards.
     */
    public static Class structuralFeatureClass;
    public static Class visibilityClass;
    public static Class multiplicityClass;
    public static Class changeableClass;
    public static Class classifierClass;
    public static Class structuralFeatureImplClass;
    public static Class scopeKindClass;
    
    public StructuralFeaturePresenter(UStructuralFeature ustructuralfeature) {
        super(ustructuralfeature);
        element = ustructuralfeature;
        elementTag = "StructuralFeature";
    }
    
    public static void registerRules() {
        digester.addObjectCreate("!*/StructuralFeature", structuralFeatureClass == null ? (structuralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeatureImp")) : structuralFeatureClass);
        // The model-element and feature rules are registered before this class's own rules, all on
        // the same element name.
        ModelElementXmiWriter.addCommonRules("StructuralFeature");
        FeatureXmiWriter.addCommonRules("StructuralFeature");
        addCommonRules("StructuralFeature");
        digester.addSetKindProperty("!*/StructuralFeature/ModelElement.visibility", "xmi.value", "visibility", visibilityClass == null ? (visibilityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityClass);
        digester.addSetKindValue("!*/StructuralFeature/ModelElement.visibility", "visibility", visibilityClass == null ? (visibilityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityClass);
        // Any child of the multiplicity element is handed to the feature's setMultiplicity.
        digester.addSetNext("!*/StructuralFeature.multiplicity/?", "setMultiplicity", (multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) : multiplicityClass).getName());
        // Changeability is accepted both as a nested element's xmi.value and as an attribute on
        // the feature element, and both set the changeable property.
        digester.addSetKindProperty("!*/StructuralFeature.changeability", "xmi.value", "changeable", changeableClass == null ? (changeableClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind")) : changeableClass);
        digester.addSetKindProperty("!*/StructuralFeature", "changeability", "changeable", changeableClass == null ? (changeableClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind")) : changeableClass);
        // Any child of the type element is passed to the feature's setType.
        digester.addSetNext("!*/StructuralFeature.type/?", "setType", (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass).getName());
        // The same type child also triggers addTypeInv, registered with UStructuralFeature as its
        // parameter type, which is the feature side of the link.
        digester.addSetTop("!*/StructuralFeature.type/?", "addTypeInv", (structuralFeatureImplClass == null ? (structuralFeatureImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature")) : structuralFeatureImplClass).getName());
    }
    
    public static void addCommonRules(String s) {
        String s1 = new StringBuffer("!*/").append(s).toString();
        digester.addSetKindProperty(s1, "targetScope", "targetScope", scopeKindClass == null ? (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind")) : scopeKindClass);
        digester.addSetKindProperty(new StringBuffer(s1).append(".targetScope").toString(), "xmi.value", "targetScope", scopeKindClass == null ? (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind")) : scopeKindClass);
    }
    
    public void addAttributes(AttributesImpl attributesimpl) {
        super.addAttributes(attributesimpl);
        UScopeKind uscopekind = element.getTargetScope();
        // A null kind, or one whose text is empty, writes no attribute.
        if (uscopekind != null) {
            String s = uscopekind.toString();
            if (s.length() > 0)
                xmiWriter.addAttribute(attributesimpl, "targetScope", s);
        } 
        UChangeableKind uchangeablekind = element.getChangeable();
        if (uchangeablekind != null) {
            String s1 = uchangeablekind.toString();
            if (s1.length() > 0) {
                // The model spelling is translated before writing; see mapChangeability.
                String s3 = mapChangeability(s1);
                xmiWriter.addAttribute(attributesimpl, "changeability", s3);
            } 
        } 
    }
    
    public void writeContents() throws SAXException {
        super.writeContents();
        // Used as the prefix for both nested element names, so the type wrapper becomes
        // StructuralFeature.type.
        String s = "StructuralFeature";
        UMultiplicity umultiplicity = element.getMultiplicity();
        // A null multiplicity writes no multiplicity element.
        if (umultiplicity != null)
            MultiplicityXmi.writeMultiplicity("org.omg.xmi.namespace.UML", s, umultiplicity);
        String s2 = "type";
        UClassifier uclassifier = element.getType();
        if (uclassifier != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", new StringBuffer(String.valueOf(s)).append(".").append(s2).toString());
            // The reference is written between the start and end tags, so it sits inside
            // StructuralFeature.type.
            writeReference(uclassifier, "Classifier");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", new StringBuffer(String.valueOf(s)).append(".").append(s2).toString());
        } 
    }
    
    // Maps the model's changeability names to the XMI ones
    private String mapChangeability(String s) {
        // For example, none becomes changeable, addonly becomes addOnly, and any other text passes
        // through unchanged; the match is case-sensitive.
        if (s.equals("none"))
            s = "changeable";
        else if (s.equals("addonly"))
            s = "addOnly";
        return s;
    }
    
    /**
     * Rethrows a missing class as NoClassDefFoundError with the same message.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        } 
    }
}
