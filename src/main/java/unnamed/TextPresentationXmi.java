/*
 * Text presentations in XMI: each instance writes under the tag its constructor sets, and
 * registerRules adds the reading rules for that same tag.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;

/**
 * Writes and reads the presentations in XMI under the TextPresentation tag.
 */
public class TextPresentationXmi extends LabelPresentationXmi {

    /**
     * Null until the first registerRules call loads the class by name; later calls reuse the
     * cached class instead of loading it again.
     */
    public static Class presentationClass;

    public TextPresentationXmi(ITextPresentation presentation) {
        super(presentation);
        elementTag = "TextPresentation";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/TextPresentation", presentationClass == null
                ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.TextPresentation"))
                : presentationClass);
        XmiWriterBase.addCommonRules("TextPresentation");
        JomtPresentationXmi.addCommonRules("TextPresentation");
        RectPresentationPersister.addCommonRules("TextPresentation");
        LabelPresentationXmi.addCommonRules("TextPresentation");
    }
}
