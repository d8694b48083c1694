/*
 * Maps usage presentations to and from XML. The constructor tags output with "UsagePresentation",
 * and registerRules makes the shared digester create and fill usage presentations when reading.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;

/**
 * ユーゼージの図形情報をXMLと変換するためのmapping を定義します。
 */
public class UsagePresentationXmi extends DependencyPresentationHandler {

    private IUsagePresentation presentation;

    public UsagePresentationXmi() {
        super();
    }

    public UsagePresentationXmi(IUsagePresentation pre) {
        super(pre);
        elementTag = "UsagePresentation";
        presentation = pre;
    }
    /**
     * The presentation class is loaded by name once and cached in usagePresentationClass for later
     * registrations.
     */
    public static void registerRules() {
        // Presentation用
        SharedDigester.addObjectCreate("!*/UsagePresentation",(usagePresentationClass == null) ? (usagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation")):usagePresentationClass);
        XmiWriterBase.addCommonRules("UsagePresentation");
        JomtPresentationXmi.addCommonRules("UsagePresentation");
        BinaryRelationPresentationPersister.addCommonRules("UsagePresentation");
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // A missing class becomes an unchecked NoClassDefFoundError that carries the original
            // message.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public static Class usagePresentationClass;
}
