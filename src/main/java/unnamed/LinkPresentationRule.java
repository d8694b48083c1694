/*
 * Sets the XMI tag for link presentations and registers the digester rules that build them again
 * on reading.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;

/**
 * Writes and reads the presentations of link lines in XMI under the LinkPresentation tag.
 */
public class LinkPresentationRule extends BinaryRelationPresentationPersister {

    public static Class linkPresentationClass;

    public LinkPresentationRule(ILinkPresentation presentation) {
        super(presentation);
        elementTag = "LinkPresentation";
    }

    public static void registerRules() {
        // An element ending in /LinkPresentation creates a LinkPresentation object; its class is
        // loaded once and kept in linkPresentationClass.
        SharedDigester.addObjectCreate("!*/LinkPresentation", linkPresentationClass == null
                ? (linkPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation"))
                : linkPresentationClass);
        XmiWriterBase.addCommonRules("LinkPresentation");
        JomtPresentationXmi.addCommonRules("LinkPresentation");
        BinaryRelationPresentationPersister.addCommonRules("LinkPresentation");
    }
}
