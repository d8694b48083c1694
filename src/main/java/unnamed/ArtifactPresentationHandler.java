/*
 * Registers the rules that turn an ArtifactPresentation element back into an artifact presentation
 * object, and builds a writer for one presentation under that tag. Rule registration is static,
 * while a writer is made for each presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;

/**
 * Writes and reads the presentations of artifact boxes in XMI under the ArtifactPresentation tag.
 */
public class ArtifactPresentationHandler extends ClassifierPresentationXmi {

    public static Class artifactPresentationClass;

    public ArtifactPresentationHandler(IArtifactPresentation presentation) {
        super(presentation);
        // The tag is assigned once the superclass constructor has run, so this writer uses
        // ArtifactPresentation.
        elementTag = "ArtifactPresentation";
    }

    public static void registerDigester() {
        // The class is loaded by name only while the cached field is still null; later
        // registrations reuse it.
        SharedDigester.addObjectCreate("!*/ArtifactPresentation", artifactPresentationClass == null
                ? (artifactPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation"))
                : artifactPresentationClass);
        // Each writer layer adds its common rules for the same tag, in this order.
        XmiWriterBase.addCommonRules("ArtifactPresentation");
        JomtPresentationXmi.addCommonRules("ArtifactPresentation");
        RectPresentationPersister.addCommonRules("ArtifactPresentation");
        LabelPresentationXmi.addCommonRules("ArtifactPresentation");
        ClassifierPresentationXmi.addCommonRules("ArtifactPresentation");
    }
}
