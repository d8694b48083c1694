/*
 * Registers digester rules that turn a multiplicity element under XMI.extention into a
 * multiplicity object and pass it to the enclosing object's setMultiplicity. addRules uses the
 * digester given to the constructor.
 */
package unnamed;

public class MultiplicityRule {
    private XmiDigester digester = null;
    public static Class multiplicityClass;
    
    public MultiplicityRule(XmiDigester digester) {
        this.digester = digester;
    }
    
    public void addRules() {
        // Object creation is registered before the set-next rule on the same pattern, so the new
        // object exists when it is linked.
        digester.addObjectCreate("!*/XMI.extention/multiplicity", multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) : multiplicityClass);
        // The parameter type for setMultiplicity is passed as the multiplicity class's name.
        digester.addSetNext("!*/XMI.extention/multiplicity", "setMultiplicity", (multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) : multiplicityClass).getName());
    }
    
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        } 
    }
}
