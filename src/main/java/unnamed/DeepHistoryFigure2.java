package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;

/**
 * Persistence setup for deep history presentations: element tag and digester rules.
 */
public class DeepHistoryFigure2 extends PseudoStateHandler {
    private IDeepHistoryPresentation presentation;
    public static Class deepHistoryPresentationClass;

    /**
     * Leaves presentation null.
     */
    public DeepHistoryFigure2() {
    }

    public DeepHistoryFigure2(IDeepHistoryPresentation deephistorypresentation) {
        super(deephistorypresentation);
        elementTag = "DeepHistoryPresentation";
        presentation = deephistorypresentation;
    }

    /**
     * Registers object creation, then each common rule set for the same tag. The loaded class is
     * cached in the static field.
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/DeepHistoryPresentation",
                                 DeepHistoryFigure2.deepHistoryPresentationClass != null
                                 ? DeepHistoryFigure2.deepHistoryPresentationClass
                                 : (DeepHistoryFigure2.deepHistoryPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation")));
        XmiWriterBase.addCommonRules("DeepHistoryPresentation");
        JomtPresentationXmi.addCommonRules("DeepHistoryPresentation");
        RectPresentationPersister.addCommonRules(
            "DeepHistoryPresentation"
        );
        ElementRuleSet.addCommonRules("DeepHistoryPresentation");
    }

    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
