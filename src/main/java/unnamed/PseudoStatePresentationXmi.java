/*
 * Handles the XMI form of pseudo-state presentations. registerRules makes the digester create a
 * PseudoStatePresentation for the matching element and then adds the shared rules from four helper
 * classes; the constructor sets the element tag used when writing.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;

public class PseudoStatePresentationXmi extends StateVertexPresentationRules {
    private IPseudoStatePresentation presentation;
    public static Class pseudoStatePresentationClass;

    public PseudoStatePresentationXmi() {
    }

    public PseudoStatePresentationXmi(IPseudoStatePresentation presentation) {
        super(presentation);
        elementTag = "PseudoStatePresentation";
        this.presentation = presentation;
    }

    public static void registerRules() {
        digester.addObjectCreate(
                "!*/PseudoStatePresentation",
                pseudoStatePresentationClass == null
                        ? (pseudoStatePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation"))
                        : pseudoStatePresentationClass
        );
        XmiWriterBase.addCommonRules("PseudoStatePresentation");
        JomtPresentationXmi.addCommonRules("PseudoStatePresentation");
        RectPresentationPersister.addCommonRules("PseudoStatePresentation");
        LabelPresentationXmi.addCommonRules("PseudoStatePresentation");
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping its message.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
