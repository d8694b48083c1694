package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDataTypeImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

/**
 * A Java primitive type. The shared constants stand for the types "boolean", "byte", "char",
 * "double", "float", "int", "long", "short" and "void".
 */
public class JUPrimitive extends UDataTypeImp implements UPrimitive {

    public static final long serialVersionUID = 4410375412295542707L;

    public static final JUPrimitive BOOLEAN = new JUPrimitive("boolean");
    public static final JUPrimitive BYTE = new JUPrimitive("byte");
    public static final JUPrimitive CHARACTER = new JUPrimitive("char");
    public static final JUPrimitive DOUBLE = new JUPrimitive("double");
    public static final JUPrimitive FLOAT = new JUPrimitive("float");
    public static final JUPrimitive INT = new JUPrimitive("int");
    public static final JUPrimitive LONG = new JUPrimitive("long");
    public static final JUPrimitive SHORT = new JUPrimitive("short");
    public static final JUPrimitive VOID = new JUPrimitive("void");

    private static final JUPrimitive[] PRIMITIVES = {
        BOOLEAN, BYTE, CHARACTER, DOUBLE, FLOAT, INT, LONG, SHORT, VOID
    };

    /**
     * Creates a primitive without a name; the XMI reader sets it.
     */
    public JUPrimitive() {
    }

    public JUPrimitive(String name) {
        setNameString(name);
    }

    /**
     * Returns the shared primitive of that Java name, or null when the name is no primitive.
     */
    public static UPrimitive getPrimitive(String name) {
        for (int i = 0; i < PRIMITIVES.length; i++) {
            if (PRIMITIVES[i].getNameString().equals(name)) {
                return PRIMITIVES[i];
            }
        }
        return null;
    }
}
