/*
 * Maps a state's presentation to and from XMI under the StatePresentation tag. An instance built
 * around an IStatePresentation writes the inherited attributes and then allActionVisibility. The
 * static registerRules makes the shared digester create a StatePresentation for each matching
 * element and apply each ancestor's common rules before this class's own.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes the presentation of a state under the StatePresentation tag, and reads it back.
 */
public class XmiStatePresentationBase extends StateVertexPresentationRules {

    private IStatePresentation presentation;

    public static Class statePresentationClass;

    public XmiStatePresentationBase() {
    }

    public XmiStatePresentationBase(IStatePresentation presentation) {
        super(presentation);
        this.presentation = presentation;
        elementTag = "StatePresentation";
    }

    /**
     * The attribute name must match the one addCommonRules reads, or the value is lost on reading.
     */
    public void writeAttributes(AttributesImpl attrs) {
        super.writeAttributes(attrs);
        XmiWriter.addAttribute(attrs, "allActionVisibility",
                String.valueOf(presentation.getAllActionVisibility()));
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/StatePresentation", statePresentationClass == null
                ? (statePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.StatePresentation"))
                : statePresentationClass);
        XmiWriterBase.addCommonRules("StatePresentation");
        JomtPresentationXmi.addCommonRules("StatePresentation");
        RectPresentationPersister.addCommonRules("StatePresentation");
        LabelPresentationXmi.addCommonRules("StatePresentation");
        // Unqualified in this static method, this call resolves to this class's addCommonRules,
        // which adds allActionVisibility.
        addCommonRules("StatePresentation");
    }

    /**
     * Reads the allActionVisibility attribute of the element with the given tag.
     */
    public static void addCommonRules(String tag) {
        SharedDigester.addSetProperties("!*/" + tag, "allActionVisibility", "allActionVisibility");
    }
}
