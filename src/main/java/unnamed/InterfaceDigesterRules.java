/*
 * Registers the shared digester rules for reading an Interface element. The element is created as
 * the classifier implementation class, and the common model-element, generalizable-element and
 * classifier rules are added. Generalization and specialization children are then attached through
 * addGeneralization and addSpecialization.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

public class InterfaceDigesterRules extends ClassifierXmlHandler {
    
    // メンバ変数
    private UClassifier element = null;

    // クラス管理
    public static Class classifierImplClass = null;
    
    public static Class generalizationClass = null;
	
    /** コンストラクタ */
    public InterfaceDigesterRules(UClassifier element) {
	
        super(element);
        this.element = element;
        elementTag = "Interface";
    }

    public static void registerRules() {
	
        // The class is loaded once and cached in the static field, and later calls reuse it.
        Class c =
            (classifierImplClass == null
                ? (classifierImplClass =
                    loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp"))
                : classifierImplClass);

        SharedDigester.addObjectCreate("!*/Interface", c);
		
        ModelElementXmiWriter.addCommonRules("Interface");
        GeneralizableElementXmi.addCommonRules("Interface");
        ClassifierXmlHandler.addCommonRules("Interface");
		
        Class generalizationType = generalizationClass == null ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : generalizationClass;
        // Both rules pass the generalization class name as the parameter type of the setter call.
        SharedDigester.addSetNext("!*/Interface/GeneralizableElement.generalization/?", "addGeneralization", generalizationType.getName());
        SharedDigester.addSetNext("!*/Interface/GeneralizableElement.specialization/?", "addSpecialization", generalizationType.getName());
    }

    public static Class loadClass(String name) {

        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cne) {
            // A missing class becomes an unchecked NoClassDefFoundError, so registerRules declares
            // no checked exception.
            throw new NoClassDefFoundError(cne.getMessage());
        }
    }
}
