/*
 * Writes a UStateMachine to XMI and registers the digester rules that rebuild it. The constructor
 * fixes the element and its tag. writeContents adds the context, top state, transitions and
 * submachine states after the inherited content. registerRules, which is static, keys its rules on
 * the StateMachine tag and its nested paths, and loads each class it needs on first use into a
 * public static field.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes UStateMachine as XMI and registers the rules that read it back.
 */
public class StateMachineHandler extends ModelElementXmiWriter {

    /**
     * Kept with its own type so writeContents can call the state-machine getters without a cast;
     * the superclass receives the same object.
     */
    private UStateMachine element;
    /**
     * Class caches that registerRules fills lazily: each stays null until first needed, and once
     * set, the loadClass call is skipped.
     */
    public static Class stateMachineImplClass;
    public static Class modelElementClass;
    public static Class stateClass;
    public static Class transitionClass;
    public static Class stateMachineClass;
    public static Class submachineStateClass;

    public StateMachineHandler(UStateMachine element) {
        super(element);
        this.element = element;
        // Set after the super call, so it replaces any value the superclass constructor may have
        // left.
        elementTag = "StateMachine";
    }

    /**
     * Registers the rules for StateMachine; its context and transitions also get the machine as
     * their behavior and owner.
     */
    public static void registerRules() {
        // The rule that creates the machine sits on the bare tag; the nested-path rules below
        // refer to this tag's children.
        SharedDigester.addObjectCreate("!*/StateMachine", stateMachineImplClass == null
                ? (stateMachineImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp"))
                : stateMachineImplClass);
        ModelElementXmiWriter.addCommonRules("StateMachine");
        // The context link is registered as a pair on one path: setContext forward, then
        // addBehavior through the inverse rule, so both ends get linked from the one XMI
        // reference.
        SharedDigester.addSetNext("!*/StateMachine.context/?", "setContext", (modelElementClass == null
                ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))
                : modelElementClass).getName());
        SharedDigester.addInverseSetNext("!*/StateMachine.context/?", "addBehavior", (stateMachineClass == null
                ? (stateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine"))
                : stateMachineClass).getName());
        SharedDigester.addSetNext("!*/StateMachine.top/?", "setTop", (stateClass == null
                ? (stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                : stateClass).getName());
        SharedDigester.addSetNext("!*/StateMachine.transitions/?", "addTransition", (transitionClass == null
                ? (transitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                : transitionClass).getName());
        // The same pairing is used for transitions; stateMachineClass is already cached from the
        // context rule, so it is not loaded again here.
        SharedDigester.addInverseSetNext("!*/StateMachine.transitions/?", "setTransitionsInv", (stateMachineClass == null
                ? (stateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine"))
                : stateMachineClass).getName());
        // Only a forward rule is added for this path; SubmachineStateHandler calls
        // addSubmahinceInv from the submachine side.
        SharedDigester.addSetNext("!*/StateMachine.submachineState/?", "addSubmahinceInv", (submachineStateClass == null
                ? (submachineStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState"))
                : submachineStateClass).getName());
    }

    /**
     * Writes the context as a reference, the top state and the transitions in full,
     * and the submachine states that use this machine as references.
     */
    public void writeContents() throws SAXException {
        // Inherited content is written first, so it comes before these machine-specific children.
        super.writeContents();
        String ns = "org.omg.xmi.namespace.UML";
        String tag = "StateMachine";
        // Each part below is written only when present; a null context, top or list leaves its
        // element out.
        UModelElement context = element.getContext();
        if (context != null) {
            xmiWriter.startElement(ns, tag + ".context");
            // Only a reference typed ModelElement is written, so the context's own content is not
            // repeated inside the machine.
            XmiWriterBase.writeReference(context, "ModelElement");
            xmiWriter.endElement(ns, tag + ".context");
        }
        UState top = element.getTop();
        if (top != null) {
            // writeList takes a list, so the single top state is wrapped in a one-element list and
            // written like the transitions.
            List tops = new ArrayList();
            tops.add(top);
            writeList(tops, ns, tag, "top");
        }
        List list = element.getTransitions();
        if (list != null) {
            writeList(list, ns, tag, "transitions");
        }
        // The same variable is reused; submachine states go through writeModelElements rather than
        // writeList.
        list = element.getSubmahinceInvs();
        if (list != null) {
            writeModelElements(list, ns, tag, "submachineState");
        }
    }
}
