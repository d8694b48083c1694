package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;

/**
 * Writes and reads the groups of generalization lines that share one line to their supertype, in
 * XMI under the GeneralizationGroupPresentation tag. The lines of a group name it among their
 * servers, from which the reader puts the group together again.
 */
public class GeneralizationGroupPresentationXmi extends CompositeJomtPresentationXmi {

    public GeneralizationGroupPresentationXmi(IGeneralizationGroupPresentation presentation) {
        super(presentation);
        elementTag = "GeneralizationGroupPresentation";
    }

    public static void registerRules() {
        // The class is loaded when a group is read: no group presentation class is made yet.
        digester.addObjectCreate("!*/GeneralizationGroupPresentation",
                "JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation");
        XmiWriterBase.addCommonRules("GeneralizationGroupPresentation");
        JomtPresentationXmi.addCommonRules("GeneralizationGroupPresentation");
    }
}
