/*
 * Reads and writes deep-history pseudo-state presentations as XMI under the
 * DeepHistoryPresentation tag. Writing uses the pseudo-state behavior of the superclass, and
 * reading uses the rules set up in registerRules.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;

public class DeepHistoryPresentationXmi extends PseudoStatePresentationXmi {
    private IDeepHistoryPresentation presentation;
    public static Class deepHistoryPresentationClass;

    /**
     * Leaves presentation null and elementTag as inherited.
     */
    public DeepHistoryPresentationXmi() {
    }

    public DeepHistoryPresentationXmi(IDeepHistoryPresentation deephistorypresentation) {
        super(deephistorypresentation);
        elementTag = "DeepHistoryPresentation";
        presentation = deephistorypresentation;
    }

    /**
     * Registers one rule that creates the concrete class, then the common rule sets from four
     * helper classes. All are keyed to the same tag, so reading also fills the inherited
     * presentation properties.
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/DeepHistoryPresentation",
                                 DeepHistoryPresentationXmi.deepHistoryPresentationClass != null
                                 ? DeepHistoryPresentationXmi.deepHistoryPresentationClass
                                 : (DeepHistoryPresentationXmi.deepHistoryPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation")));
        XmiWriterBase.addCommonRules("DeepHistoryPresentation");
        JomtPresentationXmi.addCommonRules("DeepHistoryPresentation");
        RectPresentationPersister.addCommonRules(
            "DeepHistoryPresentation"
        );
        LabelPresentationXmi.addCommonRules("DeepHistoryPresentation");
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the lookup can sit
     * inside an expression.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
