/*
 * A Digester rule that, for each matched XMI element, pushes an object of the configured class, or
 * of the class named by the configured attribute, and pops it when the element ends. Objects are
 * shared through XmiDigester's idMap, keyed by xmi.id or xmi.idref, so a reference and its
 * definition resolve to one instance. Objects of the ownership class skip the map and are
 * collected in the digester's ownerships list.
 */
package unnamed;

import org.apache.commons.digester.ObjectCreateRule;
import org.xml.sax.Attributes;

public class XmiObjectCreateRule extends ObjectCreateRule {

    public XmiObjectCreateRule(String s) {
        super(s);
    }

    public XmiObjectCreateRule(Class class1) {
        super(class1);
    }

    public XmiObjectCreateRule(String s, String s1) {
        super(s, s1);
    }

    public XmiObjectCreateRule(XmiDigester xmidigester, String s, Class class1) {
        super(s, class1);
    }

    public void begin(String s, String s1, Attributes attributes) throws
            Exception {
        String s2 = this.className;
        if (this.attributeName != null) {
            String s3 = attributes.getValue(this.attributeName);
            if (s3 != null) {
                s2 = s3;
            }
        }
        // xmi.id comes first, with xmi.idref as the fallback, so definitions and references use
        // the same key.
        String s4 = attributes.getValue("xmi.id");
        if (s4 == null) {
            s4 = attributes.getValue("xmi.idref");
        }
        Class class1 = null;

        class1 = this.digester.getClassLoader().loadClass(s2);
        XmiDigester xmidigester = (XmiDigester) this.digester;

        Object obj = null;
        // The ownership class is loaded once and cached in the static field. Objects of that class
        // are always new and are never looked up by id.
        if (class1.equals(ownershipImplClass != null ? ownershipImplClass :
                           (ownershipImplClass = loadClassOrFail(
                                   "JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnershipImp")))) {
            obj = class1.newInstance();
            xmidigester.ownerships.add(obj);
        } else {
            // reuse the object already created for this id
            if (s4 != null) {
                obj = xmidigester.idMap.get(s4);
            }
            if (obj == null) {
                obj = class1.newInstance();
                // The first object put into an empty idMap is pushed twice, and end pops only
                // once, so one extra reference stays on the digester stack.
                if (xmidigester.idMap.size() == 0) {
                    this.digester.push(obj);
                }
                xmidigester.idMap.put(s4, obj);
            }
        }
        this.digester.push(obj);

    }

    public void end(String s, String s1) throws Exception {
        this.digester.pop();
    }

    public String toString() {
        StringBuffer stringbuffer = new StringBuffer(
                "XMIJudeObjectCreateRule[");
        stringbuffer.append("className=");
        stringbuffer.append(this.className);
        stringbuffer.append(", attributeName=");
        stringbuffer.append(this.attributeName);
        stringbuffer.append("]");
        return stringbuffer.toString();
    }

    public static Class ownershipImplClass;
    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need not catch a
     * checked exception.
     */
    public static Class loadClassOrFail(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
