/*
 * Writes a subactivity state presentation to XMI and registers the rules that read it back. It
 * reuses the writing of SubmachineStateRules and changes only the tag. addRules layers the common
 * rules of five helpers on one tag, one helper more than the state vertex rules, namely
 * XmiStatePresentationBase.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;

/**
 * Writes and reads the presentations of subactivity states in XMI under the SubactivityStatePresentation tag.
 */
public class SubactivityStatePresentationRule extends SubmachineStateRules {

    /**
     * Loaded on the first addRules call and kept for later calls.
     */
    public static Class subactivityStatePresentationClass;

    public SubactivityStatePresentationRule(ISubactivityStatePresentation presentation) {
        super(presentation);
        // Set after super, so this tag replaces any the superclass constructor set.
        elementTag = "SubactivityStatePresentation";
    }

    public static void addRules() {
        SharedDigester.addObjectCreate("!*/SubactivityStatePresentation", subactivityStatePresentationClass == null
                ? (subactivityStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.SubactivityStatePresentation"))
                : subactivityStatePresentationClass);
        XmiWriterBase.addCommonRules("SubactivityStatePresentation");
        JomtPresentationXmi.addCommonRules("SubactivityStatePresentation");
        RectPresentationPersister.addCommonRules("SubactivityStatePresentation");
        LabelPresentationXmi.addCommonRules("SubactivityStatePresentation");
        // Adds the state-presentation rules on top of the label ones.
        XmiStatePresentationBase.addCommonRules("SubactivityStatePresentation");
    }
}
