package unnamed;

/**
 * Registers the rules that read the presentations of include lines from XMI under the IncludePresentation tag.
 */
public class IncludePresentationRegistrar extends BinaryRelationPresentationPersister {

    public static Class includePresentationClass;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/IncludePresentation", includePresentationClass == null
                ? (includePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation"))
                : includePresentationClass);
        XmiWriterBase.addCommonRules("IncludePresentation");
        JomtPresentationXmi.addCommonRules("IncludePresentation");
        BinaryRelationPresentationPersister.addCommonRules("IncludePresentation");
    }
}
