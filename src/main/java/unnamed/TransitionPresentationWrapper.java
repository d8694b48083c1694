package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;

public class TransitionPresentationWrapper extends BinaryRelationPresentationPersister {
    private ITransitionPresentation presentation;
    public static Class transitionClass;

    public TransitionPresentationWrapper() {}

    public TransitionPresentationWrapper(ITransitionPresentation presentation) {
        super(presentation);
        this.elementTag = "TransitionPresentation";
        this.presentation = presentation;
    }

    public static void registerRules() {
        // The model class is looked up by name only on the first call and cached in
        // transitionClass.
        Class cls = transitionClass == null ? (transitionClass = TransitionPresentationWrapper.loadClass("JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation")) : transitionClass;
        SharedDigester.addObjectCreate("!*/TransitionPresentation", cls);
        XmiWriterBase.addCommonRules("TransitionPresentation");
        JomtPresentationXmi.addCommonRules("TransitionPresentation");
        BinaryRelationPresentationPersister.addCommonRules("TransitionPresentation");
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
