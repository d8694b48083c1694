/*
 * Links dependency line presentations to the DependencyPresentation XMI tag. The one-argument
 * constructor sets the tag for writing, and registerRules sets up the shared digester to create
 * and fill these presentations when read.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;

/**
 * Writes and reads the presentations of dependency lines in XMI under the DependencyPresentation tag.
 */
public class DependencyPresentationHandler extends BinaryRelationPresentationPersister {

    public static Class dependencyPresentationClass;

    /**
     * Sets no element tag.
     */
    public DependencyPresentationHandler() {
    }

    public DependencyPresentationHandler(IDependencyPresentation presentation) {
        super(presentation);
        elementTag = "DependencyPresentation";
    }

    public static void registerRules() {
        // The class is loaded by name on the first call and cached in the static field.
        SharedDigester.addObjectCreate("!*/DependencyPresentation", dependencyPresentationClass == null
                ? (dependencyPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation"))
                : dependencyPresentationClass);
        XmiWriterBase.addCommonRules("DependencyPresentation");
        JomtPresentationXmi.addCommonRules("DependencyPresentation");
        BinaryRelationPresentationPersister.addCommonRules("DependencyPresentation");
    }
}
