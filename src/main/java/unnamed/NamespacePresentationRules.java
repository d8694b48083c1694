package unnamed;

/**
 * Registers the rules that read the presentations of namespaces, which are drawn as packages from XMI under the NamespacePresentation tag.
 */
public class NamespacePresentationRules extends LabelPresentationXmi {

    public static Class packagePresentationClass;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/NamespacePresentation", packagePresentationClass == null
                ? (packagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation"))
                : packagePresentationClass);
        XmiWriterBase.addCommonRules("NamespacePresentation");
        JomtPresentationXmi.addCommonRules("NamespacePresentation");
        RectPresentationPersister.addCommonRules("NamespacePresentation");
        LabelPresentationXmi.addCommonRules("NamespacePresentation");
    }
}
