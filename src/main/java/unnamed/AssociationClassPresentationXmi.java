/*
 * Registers the rules that rebuild an AssociationClassPresentation element into an association
 * class presentation object, and builds a writer for one presentation under that tag. It uses the
 * same rule layers as the other classifier presentation writers.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;

/**
 * Writes and reads the presentations in XMI under the AssociationClassPresentation tag.
 */
public class AssociationClassPresentationXmi extends ClassifierPresentationXmi {

    public static Class presentationClass;

    public AssociationClassPresentationXmi(IAssociationClassPresentation presentation) {
        super(presentation);
        elementTag = "AssociationClassPresentation";
    }

    public static void registerRules() {
        // The class is loaded by name on the first registration and kept in presentationClass for
        // later ones.
        SharedDigester.addObjectCreate("!*/AssociationClassPresentation", presentationClass == null
                ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation"))
                : presentationClass);
        XmiWriterBase.addCommonRules("AssociationClassPresentation");
        JomtPresentationXmi.addCommonRules("AssociationClassPresentation");
        RectPresentationPersister.addCommonRules("AssociationClassPresentation");
        LabelPresentationXmi.addCommonRules("AssociationClassPresentation");
        ClassifierPresentationXmi.addCommonRules("AssociationClassPresentation");
    }
}
