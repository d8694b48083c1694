/*
 * Holds a stub state presentation, written under the element name StubStatePresentation, and
 * registers digester rules for reading it back. The rules create a StubStatePresentation for each
 * matching element and add the common rules from four helper classes. The class is loaded once
 * into presentationClass, and loadClass rethrows ClassNotFoundException as NoClassDefFoundError.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;

public class StubStatePresentationRegistrar extends StateVertexPresentationRules
{
    private IStubStatePresentation presentation;
    public static Class presentationClass;

    public StubStatePresentationRegistrar()
    {
    }

    public StubStatePresentationRegistrar(IStubStatePresentation presentation)
    {
        super(presentation);
        elementTag = "StubStatePresentation";
        this.presentation = presentation;
    }

    public static void registerRules()
    {
        SharedDigester.addObjectCreate("!*/StubStatePresentation", presentationClass == null ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation")) : presentationClass);
        XmiWriterBase.addCommonRules("StubStatePresentation");
        JomtPresentationXmi.addCommonRules("StubStatePresentation");
        RectPresentationPersister.addCommonRules("StubStatePresentation");
        LabelPresentationXmi.addCommonRules("StubStatePresentation");
    }

    public static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
