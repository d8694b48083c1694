/*
 * Gives model presentations the XMI tag ModelPresentation. registerRules has the digester create a
 * ModelPresentation object for that tag at any depth, then adds the common rules of each
 * presentation base in turn, ending with the package presentation properties.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;

public class ModelPresentationMapping extends PackagePresentationWriter {
    private IModelPresentation presentation;
    public static Class modelPresentationClass;

    /**
     * Sets neither the element tag nor the presentation.
     */
    public ModelPresentationMapping() {
    }

    public ModelPresentationMapping(IModelPresentation presentation) {
        super(presentation);
        this.elementTag = "ModelPresentation";
        this.presentation = presentation;
    }

    public static void registerRules() {
        Class ruleClass = null;
        // Loaded by name on the first call, then reused from the static field; a missing class
        // becomes NoClassDefFoundError.
        ruleClass = modelPresentationClass == null ? (modelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation")) : modelPresentationClass;
        digester.addObjectCreate("!*/" + "ModelPresentation", ruleClass);
        XmiWriterBase.addCommonRules("ModelPresentation");
        JomtPresentationXmi.addCommonRules("ModelPresentation");
        RectPresentationPersister.addCommonRules("ModelPresentation");
        LabelPresentationXmi.addCommonRules("ModelPresentation");
        PackagePresentationWriter.addPropertyRules("ModelPresentation");
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
