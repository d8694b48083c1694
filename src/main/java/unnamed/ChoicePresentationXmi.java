/*
 * Sets the tag that the inherited writer uses and registers the reading rules: a
 * ChoicePresentation element at any depth creates an instance of the loaded class, which each
 * listed handler's common rules then fill in.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IChoicePresentation;

/**
 * Writes and reads the presentations in XMI under the ChoicePresentation tag.
 */
public class ChoicePresentationXmi extends PseudoStatePresentationXmi {

    public static Class presentationClass;

    public ChoicePresentationXmi(IChoicePresentation presentation) {
        super(presentation);
        elementTag = "ChoicePresentation";
    }

    public static void registerRules() {
        // The class is loaded by name on the first call and kept in presentationClass, so later
        // calls reuse it.
        SharedDigester.addObjectCreate("!*/ChoicePresentation", presentationClass == null
                ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ChoicePresentation"))
                : presentationClass);
        XmiWriterBase.addCommonRules("ChoicePresentation");
        JomtPresentationXmi.addCommonRules("ChoicePresentation");
        RectPresentationPersister.addCommonRules("ChoicePresentation");
        LabelPresentationXmi.addCommonRules("ChoicePresentation");
    }
}
