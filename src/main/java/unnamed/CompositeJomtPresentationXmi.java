/*
 * Pairs the constructor, which sets the tag for writing, with registerRules, which sets up the
 * shared digester to create and fill these presentations when read.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ICompositeJomtPresentation;

/**
 * Writes and reads the presentations in XMI under the CompositeJomtPresentation tag.
 */
public class CompositeJomtPresentationXmi extends JomtPresentationXmi {

    /**
     * Loaded by name on the first registerRules call and reused on later calls.
     */
    public static Class presentationClass;

    public CompositeJomtPresentationXmi(ICompositeJomtPresentation presentation) {
        super(presentation);
        elementTag = "CompositeJomtPresentation";
    }

    public static void registerRules() {
        // Object creation is registered before the common rules of both base levels, all under the
        // same tag.
        SharedDigester.addObjectCreate("!*/CompositeJomtPresentation", presentationClass == null
                ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.CompositeJomtPresentation"))
                : presentationClass);
        XmiWriterBase.addCommonRules("CompositeJomtPresentation");
        JomtPresentationXmi.addCommonRules("CompositeJomtPresentation");
    }
}
