/*
 * Writes one UML Method to XMI, with an optional procedure body and the specifying operation as a
 * reference, and registers the rules for reading Method elements back. registerRules layers the
 * common rules of the model element, feature and behavioral feature writers before adding the
 * Method-specific ones. Model classes are resolved by name on first use and cached in static
 * fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UMethod;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UProcedureExpression;

import org.xml.sax.SAXException;

/**
 * A class for persisting a single UML Method instance.
 *
 */
public class MethodXmi extends BehavioralFeaturePresenter {

    /**
     * The method handed to the superclass, kept with its UMethod type so getBody and
     * getSpecification can be called.
     */
    private UMethod element;

    /**
     * Shared class caches, null until registerRules first loads each one through loadClass.
     */
    public static Class methodImplClass;
    public static Class visibilityKindClass;
    public static Class procedureExpressionClass;
    public static Class operationClass;
    public static Class methodClass;

    public MethodXmi(UMethod element) {
        super(element);
        this.element = element;
        elementTag = "Method";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Method",
										(methodImplClass == null)?
											(methodImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UMethodImp")) :
											(methodImplClass));
        // Adds the common rules for the Method pattern in order: model element first, then
        // feature, then behavioral feature.
        ModelElementXmiWriter.addCommonRules("Method");
        FeatureXmiWriter.addCommonRules("Method");
        BehavioralFeaturePresenter.addCommonRules("Method");
        // Visibility can be read from the xmi.value attribute of the ModelElement.visibility child
        // or from its body text. Both rules build the same UVisibilityKind type.
        SharedDigester.addAttributeObject("!*/Method/ModelElement.visibility", "xmi.value", "visibility",
									(visibilityKindClass == null)?
										(visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) :
										(visibilityKindClass));
        SharedDigester.addBodyObject("!*/Method/ModelElement.visibility", "visibility",
									(visibilityKindClass == null)?
										(visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind")) :
										(visibilityKindClass));
        SharedDigester.addSetNext("!*/Method.body/?", "setBody",
													(procedureExpressionClass == null)?
														(procedureExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UProcedureExpression")).getName() :
														(procedureExpressionClass.getName()));
        // This and the next rule share one pattern. One names setSpecification with the UOperation
        // type, the other addMethod with the UMethod type.
        SharedDigester.addSetNext("!*/Method.specification/?", "setSpecification",
											(operationClass == null)?
												(operationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")).getName() :
												(operationClass.getName()));
        SharedDigester.addInverseSetNext("!*/Method.specification/?", "addMethod",
											(methodClass == null)?
												(methodClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UMethod")).getName() :
												(methodClass.getName()));
    }

    /**
     * The body is written before the specification, after the inherited contents.
     */
    public void writeContents() throws SAXException {
        super.writeContents();

        // the element will be a Method
        String elementTag = "Method";

        // Write the body for the method.
        UProcedureExpression body = element.getBody();
        // Only null is checked here, so a body with empty text is still written, unlike the
        // expression checks in ActionXmi.
        if (body != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML",
										elementTag + ".body");
            ProcedureExpressionWriter.writeProcedureExpression(body);
            XmiWriter.endElement("org.omg.xmi.namespace.UML",
										elementTag + ".body");
        }

        // write the specification role - a UOperation - as a reference
        String role = "specification";
        UOperation operation = element.getSpecification();
        if (operation != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML",
										elementTag + "." + role);
            // The operation is written as a reference of type "Operation" inside
            // Method.specification, not in full.
            XmiWriterBase.writeReference(operation, "Operation");
            XmiWriter.endElement("org.omg.xmi.namespace.UML",
										elementTag + "." + role);
        }
    }


    /* Reusable exception generation code */

    /**
        Used to load a class by name using delayed initialization.

        @param      className A <code>String</code> containing the class name to load at runtime.

        @return     The <code>Class</code> to be initialized.
    */

    public static Class loadClass(String className) {
            // Wraps ClassNotFoundException in NoClassDefFoundError with the same message.
            try
                {
                return Class.forName(className);
                }

        catch (ClassNotFoundException ex)
                {
                throw new NoClassDefFoundError(ex.getMessage());
                }

    }
}
