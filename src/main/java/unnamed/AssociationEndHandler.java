/*
 * Reads and writes UML association ends as XMI. The static registerRules sets up the shared
 * digester so that an AssociationEnd element becomes an association-end object. Its changeability,
 * visibility, target scope and aggregation are taken from either XML attributes or nested
 * xmi.value elements, and nested references are wired in through setter calls. The instance side
 * writes one end back out. addAttributes fills the start tag, and writeContents emits the child
 * elements in a fixed order after the inherited content. Every metamodel class is resolved by name
 * once, cached in a static field, and reused by later rules and checks.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class AssociationEndHandler extends ModelElementXmiWriter
{
    /**
     * The same end given to the superclass, kept under its specific type so end-only accessors
     * such as getAggregation and getQualifiers need no cast.
     */
    private UAssociationEnd element;
    /**
     * Lazily filled Class cache: each field stays null until the first expression that needs it
     * calls loadClass, and every later use reads the stored value. associationClassType is filled
     * only during writing, the rest during registerRules.
     */
    public static Class associationEndImpl;
    public static Class changeableKindClass;
    public static Class visibilityKindClass;
    public static Class scopeKindClass;
    public static Class aggregationKindClass;
    public static Class multiplicityClass;
    public static Class expressionClass;
    public static Class associationType;
    public static Class classifierClass;
    public static Class associationEndClass;
    public static Class attributeClass;
    public static Class associationClassType;


    public AssociationEndHandler(UAssociationEnd ae)
    {
        super(ae);
        element = ae;
        // Sets the inherited tag name to the XMI metaclass name of this element.
        elementTag = "AssociationEnd";
    }


    /**
     * Must run before parsing. Each rule is keyed by a path pattern ending at AssociationEnd or at
     * one of its wrapper elements. The value and reference rules are registered for the same end
     * object that the first rule creates.
     */
    public static void registerRules()
    {
        digester.addObjectCreate(
       "!*/AssociationEnd",
       associationEndImpl == null ? (associationEndImpl = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp")) : associationEndImpl);
        // Static methods are hidden, not overridden. This qualified call adds the base class's
        // common rules, and the unqualified call on the next line adds this class's own navigable,
        // ordering and visibility rules for the same key.
        ModelElementXmiWriter.addCommonRules("AssociationEnd");
        addCommonRules("AssociationEnd");
        // Changeability may arrive as a nested AssociationEnd.changeability element carrying
        // xmi.value or as a plain attribute on the AssociationEnd tag. Both forms set the same
        // changeable property, and the same two-form pattern repeats for targetScope and
        // aggregation below.
        digester.addSetKindProperty(
       "!*/AssociationEnd/AssociationEnd.changeability",
       "xmi.value",
       "changeable",
       changeableKindClass == null ? (changeableKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind")) : changeableKindClass);
        digester.addSetKindProperty(
       "!*/AssociationEnd",
       "changeability",
       "changeable",
       changeableKindClass == null ? (changeableKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind")) : changeableKindClass);

        digester.addSetKindProperty(
       "!*/AssociationEnd/ModelElement.visibility",
       "xmi.value",
       "visibility",
       visibilityKindClass == null ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityKindClass);
        digester.addSetKind(
       "!*/AssociationEnd/ModelElement.visibility",
       "visibility",
       visibilityKindClass == null ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityKindClass);
        digester.addSetKindProperty(
       "!*/AssociationEnd/AssociationEnd.targetScope",
       "xmi.value",
       "targetScope",
       scopeKindClass == null ? (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind")) : scopeKindClass);
        digester.addSetKindProperty(
       "!*/AssociationEnd",
       "targetScope",
       "targetScope",
       scopeKindClass == null ? (scopeKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind")) : scopeKindClass);
        digester.addSetKindProperty(
       "!*/AssociationEnd/AssociationEnd.aggregation",
       "xmi.value",
       "aggregation",
       aggregationKindClass ==
       null ? (aggregationKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind")) : aggregationKindClass);
        digester.addSetKindProperty(
       "!*/AssociationEnd",
       "aggregation",
       "aggregation",
       aggregationKindClass ==
       null ? (aggregationKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind")) : aggregationKindClass);
        // Multiplicity, initial value, association and participant are nested elements. The object
        // built for the child of each wrapper is passed to the named setter, with the parameter
        // type given as a class name.
        digester.addSetNext(
       "!*/AssociationEnd.multiplicity/?",
       "setMultiplicity",
       (multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) : multiplicityClass).getName());
        digester.addSetNext(
       "!*/AssociationEnd/AssociationEnd.initialValue/?",
       "setInitialValue",
       (expressionClass == null ? (expressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression")) : expressionClass).getName());
        digester.addSetNext(
       "!*/AssociationEnd.association/?",
       "setAssociation",
       (associationType == null ? (associationType = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : associationType).getName());
        digester.addSetNext(
       "!*/AssociationEnd.participant/?",
       "setType",
       (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass).getName());
        // The participant pattern carries two rules, so one participant element drives both
        // setType on the end and a top rule naming addAssociationEnd.
        digester.addSetTopRule(
       "!*/AssociationEnd.participant/?",
       "addAssociationEnd",
       (associationEndClass ==
        null ? (associationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) : associationEndClass).getName());
        digester.addSetNext(
       "!*/AssociationEnd.qualifier/?",
       "addQualifier",
       (attributeClass == null ? (attributeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute")) : attributeClass).getName());
        // Matches a visibility wrapper named AssociationEnd.visibility directly under any parent,
        // separate from the ModelElement.visibility form above.
        digester.addSetKindProperty(
       "!*/AssociationEnd.visibility",
       "xmi.value",
       "visibility",
       visibilityKindClass == null ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityKindClass);
        digester.addSetNext(
       "!*/AssociationEnd.specification/?",
       "addSpecification",
       (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass).getName());
        digester.addSetTopRule(
       "!*/AssociationEnd.specification/?",
       "addParticipant",
       (associationEndClass ==
        null ? (associationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) : associationEndClass).getName());
    }


    /**
     * Public and keyed by tag name, so the same three attribute rules can be attached to other
     * element names. The isNavigable attribute maps to the navigable property and ordering maps to
     * orderedXMI.
     */
    public static void addCommonRules(String key)
    {
        String keyExt = "!*/" + key;
        digester.addSetProperties(keyExt, "isNavigable", "navigable");
        digester.addSetProperties(keyExt, "ordering", "orderedXMI");
        digester.addSetKindProperty(
       keyExt,
       "visibility",
       "visibility",
       visibilityKindClass == null ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) : visibilityKindClass);
    }


    /**
     * Base attributes come first. Each kind attribute is written only when its value is non-null
     * and renders to a non-empty string, while ordering and isNavigable are always written.
     */
    public void addAttributes(AttributesImpl attributes)
    {
        super.addAttributes(attributes);

        UAggregationKind aggregation = element.getAggregation();
        if (aggregation != null) {
            String stringValue = aggregation.toString();
            if (stringValue.length() > 0) {
                xmiWriter.addAttribute(attributes, "aggregation", stringValue);
            }
        }

        UChangeableKind changeability = element.getChangeable();
        if (changeability != null) {
            String stringValue = changeability.toString();
            if (stringValue.length() > 0) {
                // The stored changeability text is translated before output, for example "addonly"
                // becomes "addOnly".
                stringValue = mapChangeability(stringValue);
                xmiWriter.addAttribute(attributes, "changeability", stringValue);
            }
        }

        UScopeKind targetScope = element.getTargetScope();
        if (targetScope != null) {
            String stringValue = targetScope.toString();
            if (stringValue.length() > 0) {
                xmiWriter.addAttribute(attributes, "targetScope", stringValue);
            }
        }

        // A false isOrdered gives "unordered", and anything else gives "ordered".
        String stringValue = "ordered";
        if (!element.isOrdered()) {
            stringValue = "unordered";
        }
        xmiWriter.addAttribute(attributes, "ordering", stringValue);

        // String.valueOf on a boolean yields "true" or "false".
        stringValue = String.valueOf(element.isNavigable());
        xmiWriter.addAttribute(attributes, "isNavigable", stringValue);
    }


    /**
     * Child elements follow the inherited content in this order: initial value, participant,
     * visibility, multiplicity, association, specifications, qualifiers. The attributes object is
     * reused, so it is cleared before each use.
     */
    public void writeContents()
    throws SAXException
    {
        super.writeContents();

        AttributesImpl attributes = new AttributesImpl();
        String keyBase = "AssociationEnd";

        String keyExt = keyBase + ".initialValue";
        UExpression initialValue = element.getInitialValue();
        // The initial value is written only when the expression, its body and the body's text are
        // all present and the text is not empty. Otherwise no initialValue element appears.
        if (initialValue != null && initialValue.getBody() != null) {
            String tempString = initialValue.getBody().getBody();
            if (tempString != null && !tempString.equals("")) {
                xmiWriter.startElement("org.omg.xmi.namespace.UML", keyExt);
                ExpressionXmi.writeExpression(initialValue);
                xmiWriter.endElement("org.omg.xmi.namespace.UML", keyExt);
            }
        }

        keyExt = keyBase + ".participant";
        UClassifier classifier = element.getType();
        if (classifier != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", keyExt);
            // The participant is written as a reference to a Classifier, not as a nested
            // definition.
            XmiWriterBase.writeReference(classifier, "Classifier");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", keyExt);
        }

        String metaName = "visibility";
        UVisibilityKind visibility = element.getVisibility();
        if (visibility != null) {
            String stringValue = visibility.toString();
            // Clearing drops anything left from earlier use, so the visibility element carries
            // only xmi.value.
            attributes.clear();
            xmiWriter.addAttribute(attributes, "xmi.value", stringValue);
            xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML",
                        keyBase + "." + metaName,
                        attributes);
        }

        MultiplicityXmi.writeMultiplicity("org.omg.xmi.namespace.UML", keyBase,
                                          element.getMultiplicity());

        keyExt = keyBase + ".association";
        UAssociation association = element.getAssociation();
        if (association != null) {
            // An association that is an instance of UAssociationClass goes under
            // AssociationEnd.associationClass with an AssociationClass reference. Any other
            // association goes under AssociationEnd.association.
            if (TypeChecker.isInstance(association, associationClassType == null ? (associationClassType = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")) : associationClassType)) {
                xmiWriter.startElement("org.omg.xmi.namespace.UML", keyBase + ".associationClass");
                XmiWriterBase.writeReference(association, "AssociationClass");
                xmiWriter.endElement("org.omg.xmi.namespace.UML", keyBase + ".associationClass");
            }
            else {
                xmiWriter.startElement("org.omg.xmi.namespace.UML", keyExt);
                XmiWriterBase.writeReference(association, "Association");
                xmiWriter.endElement("org.omg.xmi.namespace.UML", keyExt);
            }
        }

        // From here keyExt is a bare suffix, because the list writers take the base name and the
        // suffix separately.
        keyExt = "specification";
        List elements = element.getSpecifications();
        if (elements != null) {
            writeClassifiers(elements, "org.omg.xmi.namespace.UML", keyBase,
                             keyExt);
        }

        keyExt = "qualifier";
        elements = element.getQualifiers();
        // Qualifiers are written only when the inherited checkEnabled flag is set, and
        // specifications do not depend on it.
        if (elements != null && checkEnabled) {
            writeObservableList(elements, "org.omg.xmi.namespace.UML", keyBase,
                                keyExt);
        }
    }


    /**
     * Returns the input unchanged unless it matches one of two exact, case-sensitive spellings.
     * "none" becomes "changeable", "addonly" becomes "addOnly", and a value such as "frozen"
     * passes through as is.
     */
    private String mapChangeability(String stringValue)
    {
        String returnString = stringValue;
        if (stringValue.equals("none")) {
            returnString = "changeable";
        }
        else if (stringValue.equals("addonly")) {
            returnString = "addOnly";
        }
        return returnString;
    }


    /**
     * Resolves a class by fully qualified name and turns the checked ClassNotFoundException into
     * NoClassDefFoundError, so the inline cache expressions need no throws clause or try block.
     */
    public static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
