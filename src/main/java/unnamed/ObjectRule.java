/*
 * Registers the digester rule that creates the model object class for Object elements, loaded by
 * name once and cached in objectClass, and adds the common model element rules. The constructor
 * sets the tag used when writing.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;

public class ObjectRule extends InstanceRule {
    private UObject element;
    
    public ObjectRule(UObject element) {
        super(element);
        this.element = element;
        elementTag = "Object";
    }
    
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Object",
                objectClass == null ? objectClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UObjectImp") : objectClass);
        ModelElementXmiWriter.addCommonRules("Object");
    }
    
    static public Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException ex) {
            // A missing class is thrown as the unchecked NoClassDefFoundError.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static Class objectClass;
}
