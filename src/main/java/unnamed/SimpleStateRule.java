/*
 * Registers the digester rule that creates the simple state class for SimpleState elements, loaded
 * by name once and cached in simpleStateClass, plus the common model element rules. The
 * constructor sets the tag used when writing.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;

public class SimpleStateRule extends StateHandler {
    private USimpleState element;
    
    public SimpleStateRule(USimpleState element) {
        super(element);
        this.element = element;
        elementTag = "SimpleState";
    }
    
    public static void registerRules() {
        
        SharedDigester.addObjectCreate("!*/SimpleState",
                simpleStateClass == null ? simpleStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp") : simpleStateClass);
        
        ModelElementXmiWriter.addCommonRules("SimpleState");
    }
    
    static public Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException ex) {
            // A missing class is thrown as the unchecked NoClassDefFoundError.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static Class simpleStateClass;
}
