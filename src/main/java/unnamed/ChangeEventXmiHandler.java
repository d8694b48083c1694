/*
 * Reads and writes a UML change event as XMI. registerRules sets up digester rules so a
 * ChangeEvent element creates an instance of the loaded implementation class, picks up the shared
 * model-element rules, and passes whatever object is nested in ChangeEvent.changeExpression to
 * setChangeExpression. writeContents writes the inherited content first, then wraps the change
 * expression in a ChangeEvent.changeExpression element. The implementation and expression classes
 * are loaded on first use and cached in the static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UChangeEvent;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import org.xml.sax.SAXException;

/**
 * 変化イベントを XMI で読み書きする。
 *
 */
public class ChangeEventXmiHandler extends EventRule {

    /**
     * コンストラクタ。
     */
    public ChangeEventXmiHandler(UChangeEvent element) {
        super(element);
        // Keeps a typed reference so writeContents can call getChangeExpression without casting.
        this.element = element;
        this.elementTag = "ChangeEvent";
    }

    /**
     * ルールを登録する。
     */
    public static void registerRules() {
        digester.addObjectCreate(
            "!*/ChangeEvent", changeEventClass == null ?
                ChangeEventXmiHandler.changeEventClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UChangeEventImp") : changeEventClass);
        
        ModelElementXmiWriter.addCommonRules("ChangeEvent");

        digester.addSetNext("!*/ChangeEvent.changeExpression/?",
                            "setChangeExpression",
                    (booleanExpressionClass == null ?
                        (ChangeEventXmiHandler.booleanExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression")) : booleanExpressionClass)
                                .getName());
    }

    /**
     * 記録する。
     * @throws SAXException
     */
    public void writeContents() throws SAXException {
        // The inherited content is written first, so the expression element always follows it in
        // the output.
        super.writeContents();
        final String feature_state = "ChangeEvent";
        UBooleanExpression changeExpression = element.getChangeExpression();
        // With no expression set, the wrapper element is left out entirely rather than written
        // empty.
        if (changeExpression != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML",
                                   feature_state + ".changeExpression");
            BooleanExpressionXmi.writeBooleanExpression(changeExpression);
            xmiWriter.endElement("org.omg.xmi.namespace.UML",
                                 feature_state + ".changeExpression");
        }

    }

    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so
            // rule registration can call this inline.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private UChangeEvent element;
    public static Class changeEventClass;
    public static Class booleanExpressionClass;
}
