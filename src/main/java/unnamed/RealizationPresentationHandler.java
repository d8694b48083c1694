package unnamed;

/**
 * Registers the rules that read the presentations of realization lines, which are drawn as dependency presentations from XMI under the RealizationPresentation tag.
 */
public class RealizationPresentationHandler extends DependencyPresentationHandler {

    public static Class dependencyPresentationClass;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/RealizationPresentation", dependencyPresentationClass == null
                ? (dependencyPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation"))
                : dependencyPresentationClass);
        XmiWriterBase.addCommonRules("RealizationPresentation");
        JomtPresentationXmi.addCommonRules("RealizationPresentation");
        BinaryRelationPresentationPersister.addCommonRules("RealizationPresentation");
    }
}
