/*
 * Maps a UML generalization to and from XMI. registerRules configures the shared digester so that
 * reading a Generalization element creates a UGeneralizationImp, sets its discriminator as a
 * UName, and binds the child and parent references through setSubtype, setSupertype and
 * addSpecialization. On the writing side, addAttributes emits a non-empty discriminator, and
 * writeContents emits Generalization.child and Generalization.parent elements holding references
 * to the subtype and supertype. The classes the rules need are loaded by name on first use and
 * cached in the static fields at the end.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class GeneralizationXmlWriter extends RelationshipRules {
    
    /**
     * The same object is also handed to the superclass. It is kept here with its specific type so
     * the discriminator, subtype and supertype can be read.
     */
    private UGeneralization element;
    
    /**コンストラクタ
     * @param element 要素
     */
    public GeneralizationXmlWriter(
        final UGeneralization element) {
        
        super(element);
        this.element = element;
        this.elementTag = "Generalization";
    }
    
    public static void registerRules() {
        // Each ternary loads its class on first use, stores it in the static field and returns it,
        // so later registrations skip Class.forName.
        digester.addObjectCreate("!*/Generalization", generalizationImplClass == null ? (generalizationImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizationImp")) : generalizationImplClass);
        
        ModelElementXmiWriter.addCommonRules("Generalization");
        //属性
        digester.addPropertyRule("!*/Generalization.discriminator", "discriminator", uNameClass == null ? (uNameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : uNameClass);
        digester.addPropertyRule("!*/Generalization", "discriminator", "discriminator", uNameClass == null ? (uNameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : uNameClass);
        
        //子の参照
        digester.addSetNext(
            "!*/Generalization.child/?", "setSubtype",
            (generalizableElementClass == null ? (generalizableElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement")) : generalizableElementClass).getName());
        //親の参照
        digester.addSetNext(
            "!*/Generalization.parent/?", "setSupertype",
            (generalizableElementClass == null ? (generalizableElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement")) : generalizableElementClass).getName());
        // A parent reference is bound twice: once through setSupertype above, and once through an
        // addSpecialization call tied to UGeneralization.
        digester.addCallMethod(
            "!*/Generalization.parent/?", "addSpecialization",
            (generalizationClass == null ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : generalizationClass).getName());
    }
    
    
    /**
     * {@inheritDoc}<br>
     * 
     * UGeneralizationは以下の属性を持つ<br> discriminator 
     * 
     * @param atts {@inheritDoc}
     */
    public void addAttributes(
        final AttributesImpl atts) {
        super.addAttributes(atts);
        
        // A null discriminator, or one whose string form is empty, writes nothing. A discriminator
        // "kind" is written as discriminator="kind".
        UName name = this.element.getDiscriminator();
        if (name != null) {
            String discriminatorValue = name.toString();
            if (discriminatorValue.length() > 0) {
                XmiWriter.addAttribute(atts, "discriminator", discriminatorValue);
            }
        }
    }
    
    /**
     * {@inheritDoc}<br>
     * 
     * UGeneralizationは以下のを保持する<br> child parent
     * 
     * @exception SAXException {@inheritDoc}
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        
        // This variable holds the tag prefix, not a model element, so the written tags are
        // Generalization.child and Generalization.parent.
        String parent = "Generalization";
        UGeneralizableElement child = this.element.getSubtype();
        // Each end is written only when it is set. A generalization with no subtype writes only
        // the parent element.
        if (child != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", parent + ".child");
            writeReference(child, "GeneralizableElement");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", parent + ".child");
        }
        UGeneralizableElement parentModel = this.element.getSupertype();
        if (parentModel != null) {
            XmiWriter.startElement("org.omg.xmi.namespace.UML", parent + ".parent");
            writeReference(parentModel, "GeneralizableElement");
            XmiWriter.endElement("org.omg.xmi.namespace.UML", parent + ".parent");
        }
    }
/**
 * A missing class becomes a NoClassDefFoundError, which is an Error, so rule registration stops
 * instead of raising a checked exception.
 */
public static Class loadClass(String name) {
    try {
        return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
}
/**
 * These fields are null until loadClass fills them, and they are public and static, so every
 * instance shares them.
 */
public static Class generalizationClass;
public static Class generalizableElementClass;
public static Class uNameClass;
public static Class generalizationImplClass;
}
