/*
 * Sets up the XMI form of group presentations. The constructor sets the tag that is written.
 * registerRules makes the shared digester create a CompositeJomtPresentation for each
 * GroupPresentation element and then adds the common rules.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IGroupPresentation;

/**
 * Writes and reads the presentations of groups of presentations in XMI under the GroupPresentation tag.
 */
public class GroupPresentationRule extends JomtPresentationXmi {

    /**
     * Loaded on the first registerRules call and reused afterwards.
     */
    public static Class compositeJomtPresentationClass;

    public GroupPresentationRule(IGroupPresentation presentation) {
        super(presentation);
        elementTag = "GroupPresentation";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/GroupPresentation", compositeJomtPresentationClass == null
                ? (compositeJomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.CompositeJomtPresentation"))
                : compositeJomtPresentationClass);
        XmiWriterBase.addCommonRules("GroupPresentation");
        JomtPresentationXmi.addCommonRules("GroupPresentation");
    }
}
