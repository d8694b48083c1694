package unnamed;

/**
 * Registers the rules that read the presentations of object nodes, which are drawn as object flow states from XMI under the ObjectNodePresentation tag.
 */
public class ObjectNodePresentationRules extends LabelPresentationXmi {

    public static Class objectFlowStatePresentationClass;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/ObjectNodePresentation", objectFlowStatePresentationClass == null
                ? (objectFlowStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation"))
                : objectFlowStatePresentationClass);
        XmiWriterBase.addCommonRules("ObjectNodePresentation");
        JomtPresentationXmi.addCommonRules("ObjectNodePresentation");
        RectPresentationPersister.addCommonRules("ObjectNodePresentation");
        LabelPresentationXmi.addCommonRules("ObjectNodePresentation");
        XmiStatePresentationBase.addCommonRules("ObjectNodePresentation");
    }
}
