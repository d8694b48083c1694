/*
 * Maps junction point presentations to and from XML. An instance tags its output with
 * "JunctionPointPresentation", and registerRules sets up the shared digester to create and fill
 * such presentations when reading.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IJunctionPointPresentation;

/**
 * ジャンクションポイントの図形情報をXMLと変換するための mapping
 * を定義します。
 */
public class JunctionPointPresentationXmi extends PseudoStatePresentationXmi {
    private IJunctionPointPresentation presentation;

    public JunctionPointPresentationXmi() {
        super();
    }

    public JunctionPointPresentationXmi(IJunctionPointPresentation pre) {
        super(pre);
        elementTag = "JunctionPointPresentation";
        presentation = pre;
    }
    /**
     * The presentation class is loaded by name on the first call and cached in junctionPointClass,
     * so later registrations skip the lookup.
     */
    public static void registerRules() {
        // Presentation用
        SharedDigester.addObjectCreate("!*/JunctionPointPresentation",(junctionPointClass == null) ? (junctionPointClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.JunctionPointPresentation")):junctionPointClass);
        // All the common rule sets are added under the same tag as the object-create pattern, so
        // they apply to the objects that pattern creates.
        XmiWriterBase.addCommonRules("JunctionPointPresentation");
        JomtPresentationXmi.addCommonRules("JunctionPointPresentation");
        RectPresentationPersister.addCommonRules("JunctionPointPresentation");
        LabelPresentationXmi.addCommonRules("JunctionPointPresentation");
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public static Class junctionPointClass;
}
