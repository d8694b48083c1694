/*
 * Saves and loads classifier-in-state presentations in XMI. The constructor tags the writer with
 * the element name. registerDigesterRules makes the shared Digester build a
 * ClassifierInStatePresentation for each matching element and apply the attribute rules of every
 * writer layer it inherits.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierInStatePresentation;

/**
 * インスタンス状態形状保存クラス。
 * <P>
 */
public class ClassifierInStateXmi extends ClassifierPresentationXmi {
    /**
     * インスタンス状態形状
     */
    private IClassifierInStatePresentation presentation;

    /**
     * コンストラクタ
     */
    public ClassifierInStateXmi() {
    }

    /**
     * コンストラクタ
     * <P>
     * @param presentation インスタンス状態形状
     */
    public ClassifierInStateXmi(IClassifierInStatePresentation presentation) {
        super(presentation);
        // Must equal the tag used in registerDigesterRules, so elements written under it are read
        // back by those rules.
        elementTag = "ClassifierInStatePresentation";
        this.presentation = presentation;
    }

    /**
     * Digesterルールの設定。
     */
    public static void registerDigesterRules() {
        // Each matching element is read into a ClassifierInStatePresentation. The common rules of
        // every layer, from XmiWriterBase down to ClassifierPresentationXmi, are then registered for the same
        // tag.
        SharedDigester.addObjectCreate("!*/ClassifierInStatePresentation",
                ClassifierInStatePresentationClass == null ? ClassifierInStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ClassifierInStatePresentation")
                        : ClassifierInStatePresentationClass);
        XmiWriterBase.addCommonRules("ClassifierInStatePresentation");
        JomtPresentationXmi.addCommonRules("ClassifierInStatePresentation");
        RectPresentationPersister.addCommonRules("ClassifierInStatePresentation");
        LabelPresentationXmi.addCommonRules("ClassifierInStatePresentation");
        ClassifierPresentationXmi.addCommonRules("ClassifierInStatePresentation");
    }

    /**
     * Filled on first use in registerDigesterRules and reused afterwards, so the class is looked
     * up by name only once.
     */
    public static Class ClassifierInStatePresentationClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static rule
     * registration needs no throws clause.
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
