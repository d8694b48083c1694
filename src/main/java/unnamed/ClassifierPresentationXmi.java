/*
 * Writes and reads the XMI form of a classifier presentation. On output, writeAttributes adds the
 * classifier's display switches to the inherited label attributes. writeBody then appends the
 * hidden-feature list as a wrapper element with one XMI.field child per entry. On input,
 * registerRules sets up the shared digester so that an element path ending in
 * ClassifierPresentation creates the presentation object. Each ancestor writer's common rules,
 * plus this class's, map XML attributes to bean properties, and the inVisibleFeatures element
 * fills the invisibleFeatures list. An attribute name written here must match one registered in
 * addCommonRules for a saved file to load back.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ClassifierPresentationXmi extends LabelPresentationXmi {
    /**
     * Kept as the classifier-specific type so the classifier getters can be called without casting
     * the inherited field.
     */
    private IClassifierPresentation presentation;
    /**
     * Loaded on first use by registerRules and then reused.
     */
    public static Class classifierPresentationClass;
    public static Class invisibleFeaturesClass;
    
    /**
     * Leaves presentation null; writeAttributes and writeBody dereference it, so only instances
     * built with a presentation can write.
     */
    public ClassifierPresentationXmi() {}
    
    public ClassifierPresentationXmi(IClassifierPresentation iclassifierpresentation) {
        super(iclassifierpresentation);
        // Set after super returns, so it replaces the LabelPresentation tag the parent constructor
        // assigned.
        elementTag = "ClassifierPresentation";
        presentation = iclassifierpresentation;
    }
    
    public void writeAttributes(AttributesImpl attributesimpl) {
        // The parent attributes are added first, so inherited attributes come before the
        // classifier ones in the list.
        super.writeAttributes(attributesimpl);
        // Every value goes through String.valueOf, so the XML holds its plain text form, and a
        // null object would be written as the text null.
        String s = String.valueOf(presentation.isActive());
        xmiWriter.addAttribute(attributesimpl, "isActive", s);
        String s1 = String.valueOf(presentation.getAllAttributeVisibility());
        xmiWriter.addAttribute(attributesimpl, "allAttributeVisibility", s1);
        String s3 = String.valueOf(presentation.getAllOperationVisibility());
        xmiWriter.addAttribute(attributesimpl, "allOperationVisibility", s3);
        String s5 = String.valueOf(presentation.getVisibilityKindVisibility());
        xmiWriter.addAttribute(attributesimpl, "visibilityKindVisibility", s5);
        String s6 = String.valueOf(presentation.getAttributeTypeVisibility());
        xmiWriter.addAttribute(attributesimpl, "attributeTypeVisibility", s6);
        String s7 = String.valueOf(presentation.getParameterVisibility());
        xmiWriter.addAttribute(attributesimpl, "parameterVisibility", s7);
        String s8 = String.valueOf(presentation.getParameterTypeVisibility());
        xmiWriter.addAttribute(attributesimpl, "parameterTypeVisibility", s8);
        String s9 = String.valueOf(presentation.getReturnTypeVisibility());
        xmiWriter.addAttribute(attributesimpl, "returnTypeVisibility", s9);
        String s12 = String.valueOf(presentation.isClassNameItalic());
        xmiWriter.addAttribute(attributesimpl, "isClassNameItalic", s12);
        String s13 = String.valueOf(presentation.getAttributeInitValueVisibility());
        xmiWriter.addAttribute(attributesimpl, "attributeInitValueVisibility", s13);
        String s15 = String.valueOf(presentation.getPathVisibility());
        xmiWriter.addAttribute(attributesimpl, "pathVisibility", s15);
        String s19 = String.valueOf(presentation.getAttributeStereotypeVisibility());
        xmiWriter.addAttribute(attributesimpl, "attributeStereotypeVisibility", s19);
        String s20 = String.valueOf(presentation.getOperationStereotypeVisibility());
        xmiWriter.addAttribute(attributesimpl, "operationStereotypeVisibility", s20);
        String s21 = String.valueOf(presentation.getAttributeConstraintVisibility());
        xmiWriter.addAttribute(attributesimpl, "attributeConstraintVisibility", s21);
        String s22 = String.valueOf(presentation.getOperationConstraintVisibility());
        xmiWriter.addAttribute(attributesimpl, "operationConstraintVisibility", s22);
    }
    
    public void writeBody() throws SAXException {
        // Inherited body content is written before the hidden-feature list.
        super.writeBody();
        List list = presentation.getInvisibleFeatures();
        // A null or empty list writes nothing, not even the wrapper element, so a file without
        // that element loads with no hidden features.
        if (list == null || list.size() <= 0)
            return;
        // The wrapper is placed in the tool's own namespace rather than the UML one.
        xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", "ClassifierPresentation.inVisibleFeatures");
        for (int num = 0; num < list.size(); num++) {
            // Entries are written with toString in list order; a list of two entries gives a
            // wrapper with two XMI.field children.
            String s = list.get(num).toString();
            xmiWriter.writeTextElement("", "XMI.field", s);
        } 
        xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", "ClassifierPresentation.inVisibleFeatures");
    }
    
    public static void registerRules() {
        // The first call loads the presentation class by name and stores it in the static field,
        // and later calls reuse it.
        digester.addObjectCreate("!*/ClassifierPresentation", classifierPresentationClass == null ? (classifierPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation")) : classifierPresentationClass);
        // The common rules of each ancestor writer are attached to the same element name, so every
        // inherited attribute is read back as well.
        XmiWriterBase.addCommonRules("ClassifierPresentation");
        JomtPresentationXmi.addCommonRules("ClassifierPresentation");
        RectPresentationPersister.addCommonRules("ClassifierPresentation");
        LabelPresentationXmi.addCommonRules("ClassifierPresentation");
        // This unqualified call resolves to ClassifierPresentationXmi's own addCommonRules.
        addCommonRules("ClassifierPresentation");
        // The hidden-feature element is read as a java.util.List into the invisibleFeatures
        // property.
        digester.addCollectionProperty("!*/ClassifierPresentation.inVisibleFeatures", "invisibleFeatures", invisibleFeaturesClass == null ? (invisibleFeaturesClass = loadClass("java.util.List")) : invisibleFeaturesClass, false);
    }
    
    public static void addCommonRules(String s) {
        String s1 = new StringBuffer("!*/").append(s).toString();
        // The XML attribute name and the bean property can differ: isActive sets active, and
        // isClassNameItalic sets classNameItalic.
        digester.addSetProperties(s1, "isActive", "active");
        digester.addSetProperties(s1, "allAttributeVisibility", "allAttributeVisibility");
        digester.addSetProperties(s1, "allOperationVisibility", "allOperationVisibility");
        digester.addSetProperties(s1, "visibilityKindVisibility", "visibilityKindVisibility");
        digester.addSetProperties(s1, "attributeTypeVisibility", "attributeTypeVisibility");
        digester.addSetProperties(s1, "parameterVisibility", "parameterVisibility");
        digester.addSetProperties(s1, "parameterTypeVisibility", "parameterTypeVisibility");
        digester.addSetProperties(s1, "returnTypeVisibility", "returnTypeVisibility");
        digester.addSetProperties(s1, "isClassNameItalic", "classNameItalic");
        digester.addSetProperties(s1, "attributeInitValueVisibility", "attributeInitValueVisibility");
        // iconNotation is mapped on read even though writeAttributes does not emit it.
        digester.addSetProperties(s1, "iconNotation", "iconNotation");
        digester.addSetProperties(s1, "pathVisibility", "pathVisibility");
        digester.addSetProperties(s1, "attributeStereotypeVisibility", "attributeStereotypeVisibility");
        digester.addSetProperties(s1, "operationStereotypeVisibility", "operationStereotypeVisibility");
        digester.addSetProperties(s1, "attributeConstraintVisibility", "attributeConstraintVisibility");
        digester.addSetProperties(s1, "operationConstraintVisibility", "operationConstraintVisibility");
    }
    
    /**
     * Resolves a class by name; a missing class is rethrown as NoClassDefFoundError carrying the
     * original message.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        } 
    }
}
