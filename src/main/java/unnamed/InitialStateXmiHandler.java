/*
 * Connects initial-state presentations to XMI: an instance writes its presentation under the
 * "InitialStatePresentation" tag, and registerRules sets the reader up to build an
 * InitialStatePresentation for that element, then adds the shared rules of four helper classes.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;

public class InitialStateXmiHandler extends PseudoStatePresentationXmi
{
    private IInitialStatePresentation presentation;

    /**
     * Filled on first use by registerRules and reused afterwards, so the class is looked up by
     * name only once.
     */
    public static Class initialStatePresentationClass;

    public InitialStateXmiHandler()
    {
    }

    public InitialStateXmiHandler( IInitialStatePresentation presentation )
    {
        super( presentation );
        elementTag = "InitialStatePresentation";
        this.presentation = presentation;
    }

    public static void registerRules()
    {
        String elementName = "InitialStatePresentation";
        digester
            .addObjectCreate(
                "!*/" + elementName,
                initialStatePresentationClass == null
                    ? ( initialStatePresentationClass =
                        loadClass( "JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation" ) )
                    : initialStatePresentationClass );
        XmiWriterBase.addCommonRules( elementName );
        JomtPresentationXmi.addCommonRules( elementName );
        RectPresentationPersister.addCommonRules( elementName );
        LabelPresentationXmi.addCommonRules( elementName );
    }

    public static Class loadClass( String name )
    {
        try
        {
            return Class.forName( name );
        }
        catch(ClassNotFoundException e)
        {
            // A missing class becomes a NoClassDefFoundError carrying the original message, so
            // callers need not handle a checked exception.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
