package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation;

public class ShallowHistoryPresentationWrapper extends PseudoStatePresentationXmi {
    private IShallowHistoryPresentation presentation;
    public static Class shallowHistoryClass;

    public ShallowHistoryPresentationWrapper() {}

    public ShallowHistoryPresentationWrapper(IShallowHistoryPresentation presentation) {
        super(presentation);
        this.elementTag = "ShallowHistoryPresentation";
        this.presentation = presentation;
    }

    public static void registerRules() {
        // The model class is resolved by name once and cached in shallowHistoryClass.
        Class cls = shallowHistoryClass == null ? (shallowHistoryClass = ShallowHistoryPresentationWrapper.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation")) : shallowHistoryClass;
        SharedDigester.addObjectCreate("!*/ShallowHistoryPresentation", cls);
        XmiWriterBase.addCommonRules("ShallowHistoryPresentation");
        JomtPresentationXmi.addCommonRules("ShallowHistoryPresentation");
        RectPresentationPersister.addCommonRules("ShallowHistoryPresentation");
        LabelPresentationXmi.addCommonRules("ShallowHistoryPresentation");
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
