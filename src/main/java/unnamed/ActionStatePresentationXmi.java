/*
 * Writes and reads the XMI form of an action-state presentation. The constructor sets the element
 * tag and keeps the presentation. writeAttributes adds the signalReverse flag after the attributes
 * the superclass writes. registerMappings sets up digester rules so that reading any
 * ActionStatePresentation element creates the model object, copies signalReverse onto it, and
 * applies the rules shared with its base presentation kinds.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;

import org.xml.sax.helpers.AttributesImpl;

/**
 * アクション状態プレゼンテーションの XMI 入出力を担うクラス。
 */
public class ActionStatePresentationXmi extends SimpleStatePresentationXmi {

    /**
     * Set only by the one-argument constructor, and writeAttributes reads it, so that constructor
     * must be used before writing.
     */
    private IActionStatePresentation presentation;

    public ActionStatePresentationXmi() {
    }

    /**
     * コンストラクタ。
     * 
     * @param presentation
     *            入出力の対象であるアクション状態プレゼンテーション。
     */
    public ActionStatePresentationXmi(IActionStatePresentation presentation) {
        super(presentation);
        // Assigned after super, so it replaces any tag the superclass constructor set.
        elementTag = "ActionStatePresentation";
        this.presentation = presentation;
    }

    public void writeAttributes(AttributesImpl attributes) {
        super.writeAttributes(attributes);
        boolean signalReverse = presentation.isSignalReverse();
        xmiWriter.addAttribute(attributes, "signalReverse", String
                .valueOf(signalReverse));
    }

    public static void registerMappings() {
        // The class object is loaded on the first registration and cached in the static field, and
        // later calls reuse it.
        digester.addObjectCreate("!*/ActionStatePresentation",
                (actionStatePresentationClass == null) ? (actionStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation"))
                        : actionStatePresentationClass);
        digester.addSetProperties("!*/ActionStatePresentation", "signalReverse",
                "signalReverse");

        XmiWriterBase.addCommonRules("ActionStatePresentation");
        JomtPresentationXmi.addCommonRules("ActionStatePresentation");
        RectPresentationPersister.addCommonRules("ActionStatePresentation");
        LabelPresentationXmi.addCommonRules("ActionStatePresentation");
        XmiStatePresentationBase.addCommonRules("ActionStatePresentation");
    }

    /**
     * Turns a missing class into an unchecked error, so static setup code needs no
     * checked-exception handling.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static Class actionStatePresentationClass;
}
