/*
 * Saves and loads final-state presentations in XMI. The constructor tags the writer.
 * registerDigesterRules makes the shared Digester create a FinalStatePresentation for each
 * matching element and apply the rules of each writer layer, from XmiWriterBase to
 * XmiStatePresentationBase.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;

/**
 * 最終状態形状保存クラス。
 * <P>
 */
public class FinalStatePresentationXmi extends XmiStatePresentationBase {

    /**
     * 最終状態形状
     */
    private IFinalStatePresentation presentation;

    /**
     * コンストラクタ
     */
    public FinalStatePresentationXmi() {
    }

    /**
     * コンストラクタ
     * <P>
     * @param presentation 最終状態形状
     */
    public FinalStatePresentationXmi(IFinalStatePresentation presentation) {
        super(presentation);
        // Must match the "FinalStatePresentation" pattern registered below, so saved elements are
        // read back.
        elementTag = "FinalStatePresentation";
        this.presentation = presentation;
    }

    /**
     * Digesterルールの設定。
     */
    public static void registerDigesterRules() {
        // The class is loaded by name once and cached in FinalStatePresentationClass.
        SharedDigester.addObjectCreate("!*/FinalStatePresentation",
                FinalStatePresentationClass == null ? FinalStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation")
                        : FinalStatePresentationClass);
        XmiWriterBase.addCommonRules("FinalStatePresentation");
        JomtPresentationXmi.addCommonRules("FinalStatePresentation");
        RectPresentationPersister.addCommonRules("FinalStatePresentation");
        LabelPresentationXmi.addCommonRules("FinalStatePresentation");
        XmiStatePresentationBase.addCommonRules("FinalStatePresentation");
    }

    public static Class FinalStatePresentationClass;

    /**
     * Rethrows a missing class as the unchecked NoClassDefFoundError.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError e = new NoClassDefFoundError(ex.getMessage());

            throw e;
        }
    }

}
