/*
 * Registers the rules that rebuild an AssociationPresentation element into an association
 * presentation object, and builds a writer for one association line under that tag. Only the
 * generic and binary relation common rules are added, not the rectangle, label or classifier ones.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;

/**
 * Writes and reads the presentations of association lines in XMI under the AssociationPresentation tag.
 */
public class AssociationPresentationHandler extends BinaryRelationPresentationPersister {

    public static Class associationPresentationClass;

    /**
     * This constructor assigns no element tag; only the one taking a presentation does.
     */
    public AssociationPresentationHandler() {
    }

    public AssociationPresentationHandler(IAssociationPresentation presentation) {
        super(presentation);
        elementTag = "AssociationPresentation";
    }

    public static void registerRules() {
        // The class is loaded on first use and cached in the static field.
        SharedDigester.addObjectCreate("!*/AssociationPresentation", associationPresentationClass == null
                ? (associationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation"))
                : associationPresentationClass);
        XmiWriterBase.addCommonRules("AssociationPresentation");
        JomtPresentationXmi.addCommonRules("AssociationPresentation");
        BinaryRelationPresentationPersister.addCommonRules("AssociationPresentation");
    }
}
