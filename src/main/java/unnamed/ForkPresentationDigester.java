/*
 * Writes fork pseudostate presentations as XMI and registers the rules that read them back. The
 * swimlane flag that writeAttributes writes under isSwimlaneIndepent is read back under the same
 * attribute name into the swimlaneIndepent property, so the two names must change together.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IForkPresentation;

import org.xml.sax.helpers.AttributesImpl;

public class ForkPresentationDigester extends PseudoStatePresentationXmi {
    public static Class forkPresentationClass;

    private IForkPresentation presentation;

    public ForkPresentationDigester() {
    }

    public ForkPresentationDigester(final IForkPresentation v) {
        super(v);
        elementTag = "ForkPresentation";
        presentation = v;
    }

    /**
     * ノードの属性を設定します。
     *
     * @param astiNode 属性リスト
     */
    public void writeAttributes(final AttributesImpl astiNode) {
        // The flag is written as true or false after the inherited pseudostate attributes.
        super.writeAttributes(astiNode);
        String value =
                String.valueOf(presentation.isSwimlaneIndependent());
        XmiWriter.addAttribute(astiNode, "isSwimlaneIndepent", value);
    }

    // ClassNotFoundException を NoClassDefFoundErrorに変換
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static void registerRules() {

        // The class is loaded on first registration and cached; the four shared rule groups are
        // then added before the fork-specific attribute.
        SharedDigester.addObjectCreate("!*/ForkPresentation",
                forkPresentationClass == null ? forkPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation") : forkPresentationClass);

        XmiWriterBase.addCommonRules("ForkPresentation");
        JomtPresentationXmi.addCommonRules("ForkPresentation");
        RectPresentationPersister.addCommonRules("ForkPresentation");
        LabelPresentationXmi.addCommonRules("ForkPresentation");

        //属性 isSwimlaneIndepent
        SharedDigester.addSetProperties("!*/ForkPresentation", "isSwimlaneIndepent", "swimlaneIndepent");

    }
}
