/*
 * Maps a UML final state to and from XMI. Instances tag their output FinalState, and registerRules
 * makes the digester create a final-state implementation for each FinalState element. The same
 * rules then apply the common model-element attribute mappings to it.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;

public class FinalStatePresenter extends StateHandler {
    private UFinalState element;
    public static Class finalStateClass;
    
    public FinalStatePresenter(UFinalState ufinalstate) {
        super(ufinalstate);
        element = ufinalstate;
        elementTag = "FinalState";
    }
    
    public static void registerRules() {
        // The implementation class is loaded by name on the first call and cached in
        // finalStateClass.
        digester.addObjectCreate("!*/FinalState", finalStateClass == null ? (finalStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalStateImp")) : finalStateClass);
        ModelElementXmiWriter.addCommonRules("FinalState");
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
