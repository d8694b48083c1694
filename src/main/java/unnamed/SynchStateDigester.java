/*
 * Reads and writes the bound attribute of synch states in XMI, on top of the inherited
 * state-vertex handling. registerRules must run after the shared digester is set. Its rules create
 * an implementation object for each SynchState element at any depth and map both the bound
 * attribute and a nested bound element onto it.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchState;

import org.xml.sax.helpers.AttributesImpl;

public class SynchStateDigester extends StateVertexHandler {

    private USynchState element;

    public static Class synchStateImplClass;

    public static Class numberClass;

    public SynchStateDigester(USynchState element) {
        super(element);
        this.element = element;
        elementTag = "SynchState";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/SynchState", synchStateImplClass == null ? (synchStateImplClass = SynchStateDigester.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchStateImp")) : synchStateImplClass);
        ModelElementXmiWriter.addCommonRules("SynchState");

        digester.addSetProperties("!*/SynchState", "bound", "bound");
        digester.addSetNext("!*/SynchState/SynchState.bound", "setBound", (numberClass == null ? (numberClass = SynchStateDigester.loadClass("java.lang.Number")) : numberClass).getName());

    }

    @Override
    public void addAttributes(AttributesImpl attrs) {
        super.addAttributes(attrs);
        String s = String.valueOf(element.getBound());
        if (s != null && s.length() > 0) {
            xmiWriter.addAttribute(attrs, "bound", s);
        }
    }

    /**
     * Turns a missing class into an unchecked error, so the lookup can sit inside field
     * initialisers and conditional expressions.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
