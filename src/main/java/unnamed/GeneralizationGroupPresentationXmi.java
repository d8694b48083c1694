package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;

/**
 * Writes and reads the groups of generalization lines that share one line to their supertype, in
 * XMI under the GeneralizationGroupPresentation tag. The lines of a group name it among their
 * servers, from which the reader puts the group together again.
 */
public class GeneralizationGroupPresentationXmi extends CompositeJomtPresentationXmi {

    public static Class groupClass;

    public GeneralizationGroupPresentationXmi(IGeneralizationGroupPresentation presentation) {
        super(presentation);
        elementTag = "GeneralizationGroupPresentation";
    }

    public static void registerRules() {
        Digester2.addObjectCreate("!*/GeneralizationGroupPresentation", groupClass == null
                ? (groupClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation"))
                : groupClass);
        XmiWriterBase.addCommonRules("GeneralizationGroupPresentation");
        JomtPresentationXmi.addCommonRules("GeneralizationGroupPresentation");
    }
}
