/*
 * Reads and writes UML Link elements in XMI. registerRules makes the reader create a ULinkImp for
 * each Link element, adds the shared model-element rules, and hands association and connection
 * children to the link. writeContents writes the inherited contents, then an association reference
 * and the list of connections. The five static Class fields are loaded by name on first use and
 * cached.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;

import java.util.List;

import org.xml.sax.SAXException;

public class LinkXmiHandler extends ModelElementXmiWriter
{
    private ULink myLink;

    public static Class uLinkImplClass;
    public static Class uAssociationClass;
    public static Class uLinkClass;
    public static Class uLinkEndClass;
    public static Class uAssociationClassClass;

    public LinkXmiHandler( ULink link )
    {
        super( link );
        myLink = link;
        elementTag = "Link";
    }

    public static void registerRules()
    {
        String elementName = "Link";

        // Each class field is filled by loadClass the first time and reused later, so
        // registerRules can run again without new lookups.
        digester.addObjectCreate(
            "!*/Link",
            uLinkImplClass == null
                ? ( uLinkImplClass =
                    loadClass( "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkImp" ) )
                : uLinkImplClass );
        ModelElementXmiWriter.addCommonRules( elementName );

        // The association pattern gets two rules: one names setAssociation with the UAssociation
        // type, the other names addLink with the ULink type.
        digester.addSetNext(
            "!*/Link.association/?",
            "setAssociation",
            ( uAssociationClass == null
                ? ( uAssociationClass =
                    loadClass( "JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation" ) )
                : uAssociationClass ).getName() );

        digester
            .addSetNextRule(
                "!*/Link.association/?",
                "addLink",
                ( uLinkClass == null
                    ? ( uLinkClass =
                        loadClass( "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink" ) )
                    : uLinkClass ).getName() );

        // Connection children are passed to addConnection, typed as ULinkEnd.
        digester.addSetNext(
            "!*/Link.connection/?",
            "addConnection",
            ( uLinkEndClass == null
                ? ( uLinkEndClass =
                    loadClass( "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd" ) )
                : uLinkEndClass ).getName() );
    }

    public void writeContents() throws SAXException
    {
        // The inherited contents go first, so association and connection follow them inside the
        // Link element.
        super.writeContents();
        final String elementName = "Link";
        final String section = elementName;

        String tag = "association";
        UAssociation association = myLink.getAssociation();
        // Without an association, no Link.association element is written at all.
        if( association != null )
        {
            // association classes are referenced under their own tag
            boolean assoclass =
                TypeChecker
                    .isInstance( association, uAssociationClassClass == null
                        ? ( uAssociationClassClass =
                            loadClass( "JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass" ) )
                        : uAssociationClassClass );
            // Both branches wrap the reference in a Link.association element; only the type name
            // given to writeReference differs, so an association class is written as an
            // AssociationClass reference.
            if( assoclass )
            {
                XmiWriter.startElement( "org.omg.xmi.namespace.UML", section
                    + "."
                    + tag );
                XmiWriterBase.writeReference( association, "AssociationClass" );
                XmiWriter.endElement( "org.omg.xmi.namespace.UML", section
                    + "."
                    + tag );
            }
            else
            {
                XmiWriter.startElement( "org.omg.xmi.namespace.UML", section
                    + "."
                    + tag );
                XmiWriterBase.writeReference( association, "Association" );
                XmiWriter.endElement( "org.omg.xmi.namespace.UML", section
                    + "."
                    + tag );
            }
        }

        tag = "connection";
        List connections = myLink.getConnections();
        // A null connection list writes nothing; otherwise writeObservableList writes the list
        // under Link.connection.
        if( connections != null )
        {
            writeObservableList( connections, "org.omg.xmi.namespace.UML", section, tag );
        }
    }

    public static Class loadClass( String name )
    {
        try
        {
            return Class.forName( name );
        }
        catch(ClassNotFoundException e)
        {
            // A missing class becomes a NoClassDefFoundError carrying the original message.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
