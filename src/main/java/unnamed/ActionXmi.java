/*
 * Writes one UML Action to XMI and registers the rules for reading Action elements back. The
 * writer emits the isAsynchronous and actionType attributes, then each optional part as a nested
 * role element: recurrence, script and target as full expressions, actual arguments as a list, and
 * operation, action sequence, signal and instantiation as references. registerRules maps those
 * same role patterns to setters. It resolves each model class by name the first time it is needed
 * and caches it in a static field.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionSequence;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UActionExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UIterationExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UObjectSetExpression;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A class for persisting a single UML Action instance.
 *
 */
public class ActionXmi extends ModelElementXmiWriter {

    /**
     * The same action handed to the superclass, kept with its Action type so the Action-specific
     * getters can be called.
     */
    private UAction element;

    /**
     * Class caches shared by all instances. Each one is null until registerRules first needs it,
     * is filled once through loadClass, and is reused on later calls.
     */
    public static Class actionClass;
    public static Class iterationExpressionClass;
    public static Class actionExpressionClass;
    public static Class objectSetExpressionClass;
    public static Class argumentClass;
    public static Class operationClass;
    public static Class actionBaseClass;
    public static Class actionSequenceClass;
    public static Class signalClass;
    public static Class classifierClass;

    public ActionXmi(UAction action) {
        super(action);
        element = action;
        elementTag = "Action";
    }


    public static void registerRules() {
        // The pattern matches an Action element at any depth. The ternary loads the implementation
        // class only while the cache is null, so a second registerRules call does not call
        // Class.forName again.
        SharedDigester.addObjectCreate("!*/Action",
										(actionClass == null)?
											(actionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionImp")) :
											(actionClass));
        // The class qualifier is needed here. The unqualified call on the next line resolves to
        // the static addCommonRules declared in this class, which adds only the Action attributes.
        ModelElementXmiWriter.addCommonRules("Action");
        addCommonRules("Action");

        // Each addSetNext rule receives the parameter type as a class name string through
        // getName(), not as a Class object.
        SharedDigester.addSetNext("!*/Action.recurrence/?", "setRecurrence",
													(iterationExpressionClass == null)?
														(iterationExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UIterationExpression")).getName() :
														(iterationExpressionClass.getName()));

        SharedDigester.addSetNext("!*/Action.script/?", "setScript",
													(actionExpressionClass == null)?
														(actionExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UActionExpression")).getName() :
														(actionExpressionClass.getName()));

        SharedDigester.addSetNext("!*/Action.target/?", "setTarget",
													(objectSetExpressionClass == null)?
														(objectSetExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UObjectSetExpression")).getName() :
														(objectSetExpressionClass.getName()));

        SharedDigester.addSetNext("!*/Action.actualArgument/?", "addActualArgument",
											(argumentClass == null)?
												(argumentClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument")).getName() :
												(argumentClass.getName()));

        SharedDigester.addSetNext("!*/Action.operation/?", "setOperation",
											(operationClass == null)?
												(operationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")).getName() :
												(operationClass.getName()));

        // This registers a second rule under the same Action.operation pattern. It names
        // addOperationInv with the UAction type, so one operation element triggers both this rule
        // and the setOperation rule above.
        SharedDigester.addInverseSetNext("!*/Action.operation/?", "addOperationInv",
											(actionBaseClass == null)?
												(actionBaseClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")).getName() :
												(actionBaseClass.getName()));

        // The setter named here, setActionInv, pairs with getActionInv, which writeContents uses
        // for the actionSequence role.
        SharedDigester.addSetNext("!*/Action.actionSequence/?", "setActionInv",
														(actionSequenceClass == null)?
															(actionSequenceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionSequence")).getName() :
															(actionSequenceClass.getName()));

        SharedDigester.addSetNext("!*/Action.signal/?", "setSignal",
													(signalClass == null)?
														(signalClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal")).getName() :
														(signalClass.getName()));

        SharedDigester.addSetNext("!*/Action.instantiation/?", "setInstantiation",
														(classifierClass == null)?
															(classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")).getName() :
															(classifierClass.getName()));
    }


    public static void addCommonRules(String elementName) {
        String pattern = "!*/" + elementName;
        // The XML attribute isAsynchronous maps to the property asynchronous. This matches the
        // attribute name that addAttributes writes.
        SharedDigester.addSetProperties(pattern, "isAsynchronous", "asynchronous");
        SharedDigester.addSetProperties(pattern, "actionType", "actionType");
    }


    /**
     * Calls the superclass first so the inherited attributes come before the two Action ones.
     * String.valueOf turns the boolean into "true" or "false".
     */
    public void addAttributes(AttributesImpl attrs) {

        super.addAttributes(attrs);

        String isAsynchronous = String.valueOf(element.isAsynchronous());
        XmiWriter.addAttribute(attrs, "isAsynchronous", isAsynchronous);

        String actionType = String.valueOf(element.getActionType());
        XmiWriter.addAttribute(attrs, "actionType", actionType);
    }


    /**
     * The output order is fixed: inherited ModelElement contents, then recurrence, script, target,
     * actualArgument, operation, actionSequence, signal and instantiation. Each part is omitted
     * when absent.
     */
    public void writeContents() throws SAXException {

        // write the contents from ModelElement
        super.writeContents();

        // the element will be an Action
        String elementTag = "Action";

        // write any recurrence
        UIterationExpression recurrence = element.getRecurrence();
        // Three conditions must all hold: the expression exists, it has a body object, and the
        // body text is non-empty. A recurrence whose body text is "" is left out entirely, role
        // element included.
        if (recurrence != null && recurrence.getBody() != null) {
            String body = recurrence.getBody().getBody();
			if (body != null && body.length() > 0) {
				// The role element Action.recurrence wraps the expression element that
				// IterationExpressionXmi writes.
				XmiWriter.startElement("org.omg.xmi.namespace.UML",
												elementTag + ".recurrence");
				IterationExpressionXmi.writeIterationExpression(recurrence);
		        XmiWriter.endElement("org.omg.xmi.namespace.UML",
												elementTag + ".recurrence");
			}
        }

        // write any script
        UActionExpression script = element.getScript();
        // Uses the same three-step check as recurrence, so an empty script body writes nothing.
        if (script != null && script.getBody() != null) {
            String body = script.getBody().getBody();
			if (body != null && body.length() > 0) {
				XmiWriter.startElement("org.omg.xmi.namespace.UML",
												elementTag + ".script");
				ActionExpressionXmi.writeActionExpression(script);
		        XmiWriter.endElement("org.omg.xmi.namespace.UML",
												elementTag + ".script");
			}
        }

        // write any target
        UObjectSetExpression target = element.getTarget();
        // Uses the same check again, with ObjectSetExpressionXmiHandler writing the nested
        // expression.
        if (target != null && target.getBody() != null) {
            String body = target.getBody().getBody();
			if (body != null && body.length() > 0) {
				XmiWriter.startElement("org.omg.xmi.namespace.UML",
													elementTag + ".target");
				ObjectSetExpressionXmiHandler.writeObjectSetExpression(target);
		        XmiWriter.endElement("org.omg.xmi.namespace.UML",
													elementTag + ".target");
			}
        }

        // One role variable is reassigned for each section that follows. Each section builds its
        // tag as "Action." plus the role.
        String role = "actualArgument";
        List actualArguments = element.getActualArguments();
        // Only a null list is skipped here. A non-null list, even an empty one, goes to
        // writeObservableList.
        if (actualArguments != null) {
            writeObservableList(actualArguments,
							"org.omg.xmi.namespace.UML", elementTag, role);
        }

		// write the reference to any operation for this action
        role = "operation";
        // An operation is written only as a reference of type "Operation" inside Action.operation,
        // not as a full nested element.
        UOperation operation = element.getOperation();
        if (operation != null) {
	        XmiWriter.startElement("org.omg.xmi.namespace.UML",
												elementTag + "." + role);
	        XmiWriterBase.writeReference(operation, "Operation");
		    XmiWriter.endElement("org.omg.xmi.namespace.UML",
												elementTag + "." + role);
        }

		// write the reference to any actionSequence for this action
        role = "actionSequence";
        UActionSequence actionSequence = element.getActionInv();
        if (actionSequence != null) {
	        XmiWriter.startElement("org.omg.xmi.namespace.UML",
												elementTag + "." + role);
	        XmiWriterBase.writeReference(actionSequence, "ActionSequence");
		    XmiWriter.endElement("org.omg.xmi.namespace.UML",
												elementTag + "." + role);
        }

		// write the reference to any signal for this action
        role = "signal";
        USignal signal = element.getSignal();
        if (signal != null) {
	        XmiWriter.startElement("org.omg.xmi.namespace.UML",
												elementTag + "." + role);
	        XmiWriterBase.writeReference(signal, "Signal");
		    XmiWriter.endElement("org.omg.xmi.namespace.UML",
												elementTag + "." + role);
        }


		// write the instatiation
        role = "instantiation";
        // The instantiation classifier is written as a reference of type "Classifier", like the
        // other three references.
        UClassifier classifier = element.getInstantiation();
        if (classifier != null) {
	        XmiWriter.startElement("org.omg.xmi.namespace.UML",
												elementTag + "." + role);
	        XmiWriterBase.writeReference(classifier, "Classifier");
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
            // Turns the checked ClassNotFoundException into NoClassDefFoundError and keeps its
            // message. This lets the lazy loads inside expressions run without a throws clause or
            // try block.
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
