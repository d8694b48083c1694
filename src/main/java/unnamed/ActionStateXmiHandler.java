/*
 * Reads and writes the XMI "ActionState" element for a UActionState. The static registerRules
 * installs rules on the shared digester. These rules create the action state object, add the
 * common model-element rules, map the isDynamic attribute to dynamicStatus, and pass nested
 * dynamic arguments and multiplicity objects to their setters. When writing, an instance adds the
 * isDynamic attribute and then writes its contents: the inherited contents, an optional
 * dynamicArguments wrapper, then the multiplicity. The class objects used as rule types are loaded
 * by name and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ActionStateXmiHandler extends SimpleStateRule {
    private UActionState element;
    
    /**
     * Class caches filled lazily by registerRules; each stays null until the first call, after
     * which the loaded class is reused.
     */
    public static Class actionStateClass;
    public static Class argListsExpressionClass;
    public static Class multiplicityClass;

    public ActionStateXmiHandler(UActionState action) {
        super(action);
        element = action;
        elementTag = "ActionState";
    }

    public static void registerRules() {
        Class c = null;
        // The assignment inside the condition reads the cache and, on a miss, stores the loaded
        // class, so repeated calls to registerRules load each class once.
        if ((c = actionStateClass) == null) {
            c = actionStateClass = ActionStateXmiHandler.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp");
        }
        digester.addObjectCreate("!*/ActionState", c);
        ModelElementXmiWriter.addCommonRules("ActionState");
        // The XMI attribute isDynamic is mapped onto the dynamicStatus property, which
        // addAttributes writes back under the same attribute name.
        digester.addSetProperties("!*/ActionState","isDynamic", "dynamicStatus");
        if ((c = argListsExpressionClass) == null) {
            c = argListsExpressionClass = ActionStateXmiHandler.loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression");
        }
        // The object built under ActionState.dynamicArguments goes to setDynamicArguments, with
        // the parameter type given by the cached class's name.
        digester.addSetNext("!*/ActionState.dynamicArguments/?","setDynamicArguments", c.getName());
        if ((c = multiplicityClass) == null) {
            c = multiplicityClass = ActionStateXmiHandler.loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity");
        }
        digester.addSetNext("!*/ActionState.dynamicMultiplicity/?","setDynamicMultiplicity", c.getName());
    }

    public void addAttributes(AttributesImpl attributes) {
        super.addAttributes(attributes);
        // The dynamic status is written in its String.valueOf form, the counterpart of the
        // isDynamic mapping in registerRules.
        String s = String.valueOf(element.getDynamicStatus());
        xmiWriter.addAttribute(attributes, "isDynamic", s);
    }
    public void writeContents() throws SAXException {
        String eString = "ActionState";
        // Inherited contents are written first, so the dynamicArguments and multiplicity children
        // follow them.
        super.writeContents();
        UArgListsExpression varlist = element.getDynamicArguments();
        // The wrapper element is written only when arguments exist, so a null list leaves no empty
        // dynamicArguments element.
        if (varlist != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", eString + ".dynamicArguments");
            ArgListsExpressionXmiWriter.writeArgListsExpression(varlist);
            xmiWriter.endElement("org.omg.xmi.namespace.UML", eString + ".dynamicArguments");
        }
        // The multiplicity is passed on without a null check; any null handling is left to
        // MultiplicityXmi.
        MultiplicityXmi.writeMultiplicityFor("org.omg.xmi.namespace.UML", eString, element.getDynamicMultiplicity(), element);
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException eClass) {
            // A missing class is rethrown as NoClassDefFoundError, which is an Error, so
            // registerRules needs no checked-exception handling and a failed lookup ends
            // registration.
            throw new NoClassDefFoundError(eClass.getMessage());
        }
    }
}
