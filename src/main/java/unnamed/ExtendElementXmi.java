/*
 * Maps a UML extend relationship to and from XMI. registerRules adds reader rules to the shared
 * digester: one creates the implementation object for each Extend element, and others pass the
 * parsed condition, extension, base and extension points to its setters. writeContents does the
 * reverse for one wrapped UExtend, writing the inherited content first and then each non-null
 * property as a nested Extend.* element. The static Class fields cache classes resolved by name,
 * so each one is loaded at most once across calls.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import java.util.List;

import org.xml.sax.SAXException;

public class ExtendElementXmi extends RelationshipRules {

    private UExtend element;
    /**
     * Each cache is filled on first use by the ternary in registerRules and reused afterwards;
     * useCaseClass2 serves both the extension and the base rules.
     */
    public static Class extendImplClass;
    public static Class booleanExpressionClass;
    public static Class useCaseClass2;
    public static Class extendClass;
    public static Class extensionPointClass;

    public ExtendElementXmi(UExtend element) {
        super(element);
        this.element = element;
        this.elementTag = "Extend";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Extend", (extendImplClass == null) ? (extendImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtendImp")) : extendImplClass);
        ModelElementXmiWriter.addCommonRules("Extend");
        SharedDigester.addSetNext("!*/Extend.condition/?", "setCondition", ((booleanExpressionClass == null) ? (booleanExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression")) : booleanExpressionClass).getName());
        SharedDigester.addSetNext("!*/Extend.extension/?", "setExtension", ((useCaseClass2 == null) ? (useCaseClass2 = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : useCaseClass2).getName());
        SharedDigester.addSetNext("!*/Extend.base/?", "setBase", ((useCaseClass2 == null) ? (useCaseClass2 = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : useCaseClass2).getName());
        // The base path carries a second, inverse rule naming addExtendBaseInv, in addition to the
        // setBase rule registered just above.
        SharedDigester.addInverseSetNext("!*/Extend.base/?", "addExtendBaseInv", ((extendClass == null) ? (extendClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : extendClass).getName());
        SharedDigester.addSetNext("!*/Extend.extensionPoint/?", "addLocation", ((extensionPointClass == null) ? (extensionPointClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint")) : extensionPointClass).getName());
    }

    public void writeContents() throws SAXException {
        // Inherited content is written before the Extend-specific parts, so these nested elements
        // follow it in the output.
        super.writeContents();

        String tag = "Extend";

        // A null condition, extension, base or location list writes nothing for that part rather
        // than an empty element.
        UBooleanExpression tempCondition = element.getCondition();
        if (tempCondition != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", tag + ".condition");
            BooleanExpressionXmi.writeBooleanExpression(tempCondition);
            XmiWriter.endElement("org.omg.xmi.namespace.UML", tag + ".condition");
        }

        String tag1 = "extension";
        UUseCase dependent = element.getExtension();
        if (dependent != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", tag + "." + tag1);
            // Use cases are written as references typed UseCase, not as full nested elements.
            XmiWriterBase.writeReference(dependent, "UseCase");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", tag + "." + tag1);
        }

        String tag2 = "base";
        UUseCase provider = element.getBase();
        if (provider != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", tag + "." + tag2);
            XmiWriterBase.writeReference(provider, "UseCase");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", tag + "." + tag2);
        }

        String tag3 = "extensionPoint";
        List partTaggedValue = element.getLocations();
        if (partTaggedValue != null) {
            writeList(partTaggedValue, "org.omg.xmi.namespace.UML", tag, tag3);
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError with the same message; being an unchecked
     * error, it lets registerRules go without a throws clause.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }
}
