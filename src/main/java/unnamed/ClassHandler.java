/*
 * Sets the Class tag for the inherited writer and registers the reading rules: a Class element at
 * any depth creates the loaded classifier implementation, the common rules of the model element,
 * generalizable element and classifier handlers fill it in, and children of its generalization and
 * specialization sections are handed to it.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * Writes a class as XMI and registers the rules that read it back.
 */
public class ClassHandler extends ClassifierXmlHandler {

    public static Class classImplClass;
    public static Class generalizationClass;

    public ClassHandler(UClassifier element) {
        super(element);
        elementTag = "Class";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Class", classImplClass == null
                ? (classImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp"))
                : classImplClass);
        ModelElementXmiWriter.addCommonRules("Class");
        GeneralizableElementXmi.addCommonRules("Class");
        ClassifierXmlHandler.addCommonRules("Class");
        // The generalization class is loaded once, and its name is the parameter type for both
        // set-next rules below.
        String generalization = (generalizationClass == null
                ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                : generalizationClass).getName();
        // Entries under the generalization section go to addGeneralization, and those under the
        // specialization section go to addSpecialization.
        SharedDigester.addSetNext("!*/Class/GeneralizableElement.generalization/?", "addGeneralization", generalization);
        SharedDigester.addSetNext("!*/Class/GeneralizableElement.specialization/?", "addSpecialization", generalization);
    }
}
