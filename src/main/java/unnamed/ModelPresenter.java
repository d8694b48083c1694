/*
 * Switches the inherited element tag to Model for writing; registerRules adds the matching read
 * rules, and they must be in place before a document is parsed for Model elements to be created,
 * filled and linked.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/**
 * Writes a model as an XMI "Model" element; the contents are those of a package.
 */
public class ModelPresenter extends PackageMapping {

    public static Class modelImplClass;

    public static Class generalizationClass;

    public ModelPresenter(UModel model) {
        super(model);
        elementTag = "Model";
    }

    public static void registerRules() {
        // The implementation class is loaded on the first call only and kept in modelImplClass, so
        // later calls, or a class set there beforehand, skip loading.
        digester.addObjectCreate("!*/Model", modelImplClass == null
                ? (modelImplClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UModelImp"))
                : modelImplClass);
        ModelElementXmiWriter.addCommonRules("Model");
        GeneralizableElementXmi.addCommonRules("Model");
        // Each object read inside a Model's generalization element is passed to addGeneralization
        // on the Model beneath it, the parameter type given by class name.
        digester.addSetNext("!*/Model/GeneralizableElement.generalization/?", "addGeneralization",
                (generalizationClass == null
                        ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : generalizationClass).getName());
    }
}
