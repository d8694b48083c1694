/*
 * Writes a time event to XMI and registers the Digester rules that read it back. writeContents
 * emits the inherited content first, then the when expression inside a TimeEvent.when element.
 * registerRules creates the event object, adds the shared model-element rules and passes the
 * parsed expression to setWhen.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTimeEvent;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UTimeExpression;

import org.xml.sax.SAXException;

/**
 * TimeEvent XMI Writer.
 */
public class TimeEventXmi extends EventRule {
  
  // instance variables
  private UTimeEvent element;
  /**
   * Both class caches are filled lazily by registerRules, and a value that is already set is used
   * as it is.
   */
  public static Class objectClass;
  public static Class timeExpressionClass;

    /**
     * Constructs the writer with an element.
     */
    public TimeEventXmi(UTimeEvent element) {
        super(element);
        this.element = element;
        this.elementTag = "TimeEvent";
    }

    /**
     * Adds rule for the element to digester.
     */
    public static void registerRules() {
        String name = "TimeEvent";
        SharedDigester.addObjectCreate
        ("!*/" + name,
        		objectClass == null? (objectClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTimeEventImp")) : objectClass
        );
        ModelElementXmiWriter.addCommonRules(name);
        // The pattern covers the child of TimeEvent.when, which is the element writeContents
        // produces, and hands it to setWhen with UTimeExpression as the parameter type name.
        SharedDigester.addSetNext("!*/" + name + ".when/?", "setWhen",
                             (timeExpressionClass == null? (timeExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UTimeExpression")) : timeExpressionClass).getName());
    }
    
    /**
     * Writes the sub elements of the element.
     */
    public void writeContents() throws SAXException {
      super.writeContents();
        String tag = "TimeEvent";
        String shortTag = "when";
        UTimeExpression element = this.element.getWhen();
        // When there is no when expression, no TimeEvent.when element is written at all.
        if (element != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", 
                                     tag + "." + shortTag);
            TimeExpressionXmi.writeTimeExpression(element);
            XmiWriter.endElement("org.omg.xmi.namespace.UML", 
                                   tag + "." + shortTag);
        }
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
