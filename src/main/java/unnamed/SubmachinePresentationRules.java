package unnamed;

/**
 * Registers the rules that read the presentations of submachines, which are drawn as submachine states from XMI under the SubmachinePresentation tag.
 */
public class SubmachinePresentationRules extends LabelPresentationXmi {

    public static Class submachineStatePresentationClass;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/SubmachinePresentation", submachineStatePresentationClass == null
                ? (submachineStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation"))
                : submachineStatePresentationClass);
        XmiWriterBase.addCommonRules("SubmachinePresentation");
        JomtPresentationXmi.addCommonRules("SubmachinePresentation");
        RectPresentationPersister.addCommonRules("SubmachinePresentation");
        LabelPresentationXmi.addCommonRules("SubmachinePresentation");
        XmiStatePresentationBase.addCommonRules("SubmachinePresentation");
    }
}
