/*
 * Reads and writes association roles in XMI. registerRules installs shared digester rules that
 * create the role object when reading and attach its multiplicity, conforming links and messages.
 * writeContents first writes the inherited content, then the multiplicity, a base reference and
 * the two lists. Implementation classes are resolved by name on first use and cached in static
 * fields shared by both paths.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * UAssociationRole クラスの XML 読み込みと出力を処理するハンドラクラス.
 * 
 */
public class AssociationRoleXmiHandler extends AssociationRule {

    // XML 出力対象
    private UAssociationRole element;
    
    /**
     * コンストラクタ.
     * 
     * @param element 出力対象の UAssociationRole.
     */
    public AssociationRoleXmiHandler(UAssociationRole element) {
        super(element);
        this.element = element;
        elementTag="AssociationRole";
    }
    
    /**
     * These start null and are filled by loadClass the first time the matching rule or type check
     * needs them. Later calls reuse the cached Class.
     */
    public static Class associationRoleClass;
    public static Class multiplicityClass;
    public static Class linkClass;
    public static Class messageClass;
    /**
     * XML 読み込み用のルールをセットします.
     */
    static public void registerRules() {
        SharedDigester.addObjectCreate(
            "!*/AssociationRole",
            (associationRoleClass = (associationRoleClass==null? loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRoleImp") : associationRoleClass)));
        ModelElementXmiWriter.addCommonRules("AssociationRole");
        // Each set-next rule names the role method that receives the child found under that
        // property element, and the loaded class's name is given as its parameter type.
        SharedDigester.addSetNext(
            "!*/AssociationRole.multiplicity/?",
            "setMultiplicity",
            (multiplicityClass = (multiplicityClass==null? loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity") : multiplicityClass)).getName());
        SharedDigester.addSetNext(
            "!*/AssociationRole.conformingLink/?",
            "addConformingLink",
            (linkClass = (linkClass==null? loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink") : linkClass)).getName());
        SharedDigester.addSetNext(
            "!*/AssociationRole.message/?",
            "addMessage",
            (messageClass = (messageClass==null? loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage") : messageClass)).getName());
    }
    
    public static Class associationClassClass;
    /**
     * UAssociationRole クラスの XML 出力を行います.
     * 
     * @throws SAXException
     *             XML シリアライズの際のエラーが発生
     */
    public void writeContents() throws SAXException {
        // The inherited content is written first, so the role's own property elements follow it in
        // the output.
        super.writeContents();
        
        Object owner = null;
        String tag = "AssociationRole";
        String prefix = "";

        // write multiplicity
        MultiplicityXmi.writeMultiplicity("org.omg.xmi.namespace.UML", tag, element.getMultiplicity());
        
        // write base
        String localName = "base";
        // A base that is an association class is written as a reference tagged AssociationClass,
        // and any other base as Association. A null base writes no base element at all.
        UAssociation association = element.getBase();
        if (association != null){
            if(TypeChecker.isInstanceOf(association, (associationClassClass = (associationClassClass == null ? loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")
                    : associationClassClass)))){
            	XmiWriter.startElement("org.omg.xmi.namespace.UML", tag + "." + localName);
                writeReference(association, "AssociationClass");
                XmiWriter.endElement("org.omg.xmi.namespace.UML", tag + "." + localName);
            }else{
                XmiWriter.startElement("org.omg.xmi.namespace.UML", tag + "." + localName);
                writeReference(association, "Association");
                XmiWriter.endElement("org.omg.xmi.namespace.UML", tag + "." + localName);
            }
        }

        // write conforming link
        localName = "conformingLink";
        // For a null list nothing is written for that property. The same holds for the message
        // list below.
        List list = element.getConformingLinks();
        if (list != null) writeModelElements(list, "org.omg.xmi.namespace.UML", tag, localName);
        
        // write message
        localName = "message";
        list = element.getMessages();
        if (list != null) writeModelElements(list, "org.omg.xmi.namespace.UML", tag, localName);
    }
    /**
     * Resolves a class by name. A ClassNotFoundException is rethrown as NoClassDefFoundError,
     * which is unchecked, so the inline caching expressions in registerRules and writeContents
     * need no try block.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
