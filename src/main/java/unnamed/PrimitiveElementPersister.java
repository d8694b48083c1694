/*
 * Writes a UPrimitive under the "Primitive" element tag through the classifier writer base, and
 * registers rules that read that element back as a JUPrimitive using the shared model-element,
 * generalizable-element and classifier rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

public class PrimitiveElementPersister extends ClassifierBaseWriter {
    private UPrimitive element;

    public PrimitiveElementPersister(UPrimitive e) {
        super(e);
        element = e;
        elementTag = "Primitive";
    }


    public static void registerDigesterRules() {
        digester.addObjectCreate("!*/Primitive",(primitiveClass == null) ? (primitiveClass = loadClass("JP.co.obnevio.caddies.uml.java.JUPrimitive" )) : primitiveClass);
        ModelElementXmiWriter.addCommonRules("Primitive");
        GeneralizableElementXmi.addCommonRules("Primitive");
        ClassifierXmlHandler.addCommonRules("Primitive");
    }

    public static Class primitiveClass = null;
    /**
     * Resolves the class once for primitiveClass; a missing class surfaces as NoClassDefFoundError
     * rather than a checked exception.
     */
    public static Class loadClass(String className) {
        try {
            return Class. forName(className);
        } catch(java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
