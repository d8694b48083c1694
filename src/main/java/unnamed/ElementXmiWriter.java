package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes single model elements as XMI. The constructor sets the shared XmiWriterBase.initialized
 * flag, and resetFlag clears it again.
 */
public class ElementXmiWriter extends XmiWriter
{

    public static Class diagramClass;

    public ElementXmiWriter( Writer out ) throws IOException
    {
        super( out );
        XmiWriterBase.initialized = true;
    }

    /**
     * Writes one element. Diagrams and elements with no presenter produce no output.
     */
    public void writeElement( UElement beingWritten )
    {
        //図は保存しない
        if( TypeChecker.isInstanceOf(
                    beingWritten,
                    ( diagramClass == null )
                    ? ( diagramClass
                        = loadClass( "JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram" ) )
                    : diagramClass ) )
        { return; }

        XmiElementWriter presenter = PresenterFactory
                                             .presenterFor( beingWritten );
        if( presenter == null ) { return; }

        try
        {
            String elemID = getId( beingWritten );

            // For an embedded id only the body is written, without its own start and end tags.
            if( isWritten( elemID ) )
            {
                presenter.writeBody();
            }
            else
            {
                // Only elements absent from the selection list are marked as not skipped. Listed
                // ones keep the presenter's current flag.
                if( !diagrams.contains( beingWritten ) )
                {
                    presenter.setSkipped( false );
                }
                presenter.writeElement();
                presenter.writeContents();
                presenter.endElement();
            }
        }
        catch( SAXException e )
        {
            // A SAXException ends this element's output and is passed on to the caller, so the
            // export fails instead of going on with a broken document.
            throw new RuntimeException( e );
        }
    }

    public void resetFlag()
    {
        XmiWriterBase.initialized = false;
    }


    /**
     * The list itself is stored in the shared XmiWriterBase lists, so later changes to it are seen
     * by every writer.
     */
    public void setSelectionList( List element )
    {
        XmiWriterBase.diagrams = element;
    }

    public void setHighlightList( List element )
    {
        XmiWriterBase.elements = element;
    }


    /** Only the selected and highlighted elements are written. */
    public boolean isFiltering()
    {
        return true;
    }

    public boolean isExported( Object element )
    {
        return diagrams.contains( element ) || elements.contains( element );
    }

    public static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException exception )
        {
            throw new NoClassDefFoundError( exception.getMessage() );
        }
    }
}
