package unnamed;

/**
 * Registers the rules that read the presentations of call states, which are drawn as action states from XMI under the CallStatePresentation tag.
 */
public class CallStatePresentationRules extends LabelPresentationXmi {

    public static Class actionStatePresentationClass;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/CallStatePresentation", actionStatePresentationClass == null
                ? (actionStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation"))
                : actionStatePresentationClass);
        XmiWriterBase.addCommonRules("CallStatePresentation");
        JomtPresentationXmi.addCommonRules("CallStatePresentation");
        RectPresentationPersister.addCommonRules("CallStatePresentation");
        LabelPresentationXmi.addCommonRules("CallStatePresentation");
        XmiStatePresentationBase.addCommonRules("CallStatePresentation");
    }
}
