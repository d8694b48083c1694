/*
 * The constructor that takes a presentation passes it up and fixes the tag. The static
 * registerRules creates a StateVertexPresentation object for the tag, then layers on the common
 * rules of four helper classes.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;

/**
 * Writes and reads the presentations of state vertices in XMI under the StateVertexPresentation tag.
 */
public class StateVertexPresentationRules extends LabelPresentationXmi {

    /**
     * Null until registerRules first runs; after that, the loaded class is reused.
     */
    public static Class stateVertexPresentationClass;

    public StateVertexPresentationRules() {
    }

    public StateVertexPresentationRules(IStateVertexPresentation presentation) {
        super(presentation);
        elementTag = "StateVertexPresentation";
    }

    /**
     * The create rule is registered first; each later helper call adds its common rules for the
     * same tag, in call order.
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/StateVertexPresentation", stateVertexPresentationClass == null
                ? (stateVertexPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation"))
                : stateVertexPresentationClass);
        XmiWriterBase.addCommonRules("StateVertexPresentation");
        JomtPresentationXmi.addCommonRules("StateVertexPresentation");
        RectPresentationPersister.addCommonRules("StateVertexPresentation");
        LabelPresentationXmi.addCommonRules("StateVertexPresentation");
    }
}
