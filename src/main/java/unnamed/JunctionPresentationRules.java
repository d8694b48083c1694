package unnamed;

/**
 * Registers the rules that read the presentations of junctions, which are drawn as pseudo-states from XMI under the JunctionPresentation tag.
 */
public class JunctionPresentationRules extends LabelPresentationXmi {

    public static Class pseudoStatePresentationClass;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/JunctionPresentation", pseudoStatePresentationClass == null
                ? (pseudoStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation"))
                : pseudoStatePresentationClass);
        XmiWriterBase.addCommonRules("JunctionPresentation");
        JomtPresentationXmi.addCommonRules("JunctionPresentation");
        RectPresentationPersister.addCommonRules("JunctionPresentation");
        LabelPresentationXmi.addCommonRules("JunctionPresentation");
    }
}
