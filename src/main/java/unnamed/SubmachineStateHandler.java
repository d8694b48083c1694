/*
 * Writes a USubmachineState to XMI and registers the rules that read it back. Writing runs through
 * CompositeStateWriter first, then appends the submachine as a reference. The static registerRules
 * creates the state on its tag, maps the isConcurrent attribute to the concurrent property, and
 * links the submachine in both directions. Its class caches are separate from the same-named
 * fields in StateMachineHandler.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;

import org.xml.sax.SAXException;

/**
 * Writes USubmachineState as XMI and registers the rules that read it back.
 */
public class SubmachineStateHandler extends CompositeStateWriter {

    /**
     * Typed copy of the constructor argument, so getSubmachine can be called without a cast.
     */
    private USubmachineState element;
    /**
     * Each field is null until registerRules first loads it.
     */
    public static Class submachineStateImplClass;
    public static Class stateMachineClass;
    public static Class submachineStateClass;

    public SubmachineStateHandler(USubmachineState element) {
        super(element);
        this.element = element;
        elementTag = "SubmachineState";
    }

    /**
     * The submachine read is linked both ways.
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/SubmachineState", submachineStateImplClass == null
                ? (submachineStateImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineStateImp"))
                : submachineStateImplClass);
        ModelElementXmiWriter.addCommonRules("SubmachineState");
        // The XML attribute name differs from the property name, so it is mapped explicitly.
        SharedDigester.addSetProperties("!*/SubmachineState", "isConcurrent", "concurrent");
        // Forward setSubmachine and inverse addSubmahinceInv share one path, so a read leaves the
        // state and the machine linked both ways.
        SharedDigester.addSetNext("!*/SubmachineState.submachine/?", "setSubmachine", (stateMachineClass == null
                ? (stateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine"))
                : stateMachineClass).getName());
        SharedDigester.addInverseSetNext("!*/SubmachineState.submachine/?", "addSubmahinceInv", (submachineStateClass == null
                ? (submachineStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState"))
                : submachineStateClass).getName());
    }

    public void writeContents() throws SAXException {
        // Composite-state content is written first.
        super.writeContents();
        UStateMachine submachine = element.getSubmachine();
        // With no submachine, the element is omitted; when one is present, only a reference typed
        // StateMachine is written, not the machine itself.
        if (submachine != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", "SubmachineState.submachine");
            XmiWriterBase.writeReference(submachine, "StateMachine");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", "SubmachineState.submachine");
        }
    }
}
