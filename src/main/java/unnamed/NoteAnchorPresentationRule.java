/*
 * XML rule for NoteAnchorPresentation elements, treated as binary relation presentations.
 * registerRules has the shared digester create a NoteAnchorPresentation for each such element and
 * applies the common rules of the writer base, the presentation layer and binary relation
 * presentations; no rectangle or label rules are added. An instance wraps one
 * INoteAnchorPresentation and tags its output.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;

/**
 * ノートアンカー表現クラスを取り扱う XML DTDフラグメントのルールです。
 */
public class NoteAnchorPresentationRule extends BinaryRelationPresentationPersister {

    /**
     * XML DTDエレメント<NoteAnchorPresentation>に対応する要素です。
     */
    private INoteAnchorPresentation presentation;

    /**
     * XML DTDエレメント<NoteAnchorPresentation>に対応するクラス定義です。
     */
    public static Class noteAnchorPresentationClass;

    /**
     * デフォルトコンストラクタです。
     * <p>
     */
    public NoteAnchorPresentationRule() {
        // Leaves presentation null and sets no elementTag.
        super();
    }

    /**
     * インスタンスを構築します。
     * <p>
     * 
     * @param npp
     *            ノートアンカー表現
     */
    public NoteAnchorPresentationRule(INoteAnchorPresentation npp) {
        super(npp);
        // Set after super(npp), so this tag replaces whatever the binary relation superclass
        // assigned.
        this.elementTag = "NoteAnchorPresentation";
        this.presentation = npp;
    }

    /**
     * この要素の処理をXMLパーサダイジェスタに通知します。
     * <p>
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/NoteAnchorPresentation",
                noteAnchorPresentationClass == null ? (noteAnchorPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation"))
                        : noteAnchorPresentationClass);
        XmiWriterBase.addCommonRules("NoteAnchorPresentation");
        JomtPresentationXmi.addCommonRules("NoteAnchorPresentation");
        BinaryRelationPresentationPersister.addCommonRules("NoteAnchorPresentation");
    }

    public static Class loadClass(String className) {
        try {
            Class theClass = Class.forName(className);
            return theClass;
        } catch (ClassNotFoundException e) {
            // Converts ClassNotFoundException into NoClassDefFoundError, so registerRules fails
            // with an unchecked Error when the class is absent.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
