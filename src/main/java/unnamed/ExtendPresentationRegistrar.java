/*
 * Handles XMI reading and writing of extend presentations on top of
 * BinaryRelationPresentationPersister. The constructor binds an IExtendPresentation and the
 * ExtendPresentation element name used for writing. registerRules sets up parsing: it creates the
 * presentation object, then layers on the common rules of three base classes for that element.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;

/**
 * 拡張プレゼンテーションのXMI入出力を扱うクラス。
 */
public class ExtendPresentationRegistrar extends BinaryRelationPresentationPersister {

    public ExtendPresentationRegistrar(IExtendPresentation iextendpresentation)
    {
        super(iextendpresentation);
        // This is set after super, so it holds ExtendPresentation whatever the superclass
        // constructor assigned.
        elementTag = "ExtendPresentation";
        presentation = iextendpresentation;
    }

    public static void registerRules()
    {
        // The implementation class is loaded by name once and cached in extendPresentationClass,
        // and a missing class surfaces as NoClassDefFoundError from loadClass.
        digester.addObjectCreate("!*/ExtendPresentation", extendPresentationClass != null ? extendPresentationClass : (extendPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation")));
        XmiWriterBase.addCommonRules("ExtendPresentation");
        JomtPresentationXmi.addCommonRules("ExtendPresentation");
        BinaryRelationPresentationPersister.addCommonRules("ExtendPresentation");
    }

    public static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * This constructor leaves presentation null, and this class does not set elementTag here.
     */
    public ExtendPresentationRegistrar()
    {
    }

    private IExtendPresentation presentation;
    public static Class extendPresentationClass;
}
