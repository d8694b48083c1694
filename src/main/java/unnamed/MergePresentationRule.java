/*
 * XML rule for MergePresentation elements. registerRules has the shared digester create a
 * MergePresentation object for each such element, then applies the common rule sets of the writer
 * base, presentation, rectangle and label layers in turn. An instance wraps one IMergePresentation
 * and tags its output as MergePresentation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMergePresentation;

/**
 * マージ表現クラスを取り扱う XML DTD fragment を扱うルールです。
 */
public class MergePresentationRule extends PseudoStatePresentationXmi {

    /**
     * XML DTDエレメント<MergePresentation>に対応する要素です。
     */
    private IMergePresentation presentation;

    /**
     * XML DTDエレメント<MergePresentation>に対応するクラス定義です。
     */
    public static Class mergePresentationClass;

    /**
     * インスタンスを構築します。
     * <p>
     */
    public MergePresentationRule() {
    }

    /**
     * インスタンスを構築します。
     * <p>
     * 
     * @param pp
     *            マージ表現
     */
    public MergePresentationRule(IMergePresentation pp) {
        super(pp);
        // Set after super(pp), so this tag replaces whatever the pseudo-state superclass assigned.
        this.elementTag = "MergePresentation";
        this.presentation = pp;
    }

    /**
     * この要素の処理をXMLパーサダイジェスタに通知します。
     * <p>
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/MergePresentation",
                mergePresentationClass == null ? (mergePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.MergePresentation"))
                        : mergePresentationClass);
        XmiWriterBase.addCommonRules("MergePresentation");
        JomtPresentationXmi.addCommonRules("MergePresentation");
        RectPresentationPersister.addCommonRules("MergePresentation");

        LabelPresentationXmi.addCommonRules("MergePresentation");
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so registration fails with an
     * unchecked Error.
     */
    public static Class loadClass(String className) {
        try {
            Class theClass = Class.forName(className);
            return theClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
