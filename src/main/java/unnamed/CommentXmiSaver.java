/*
 * Turns a UComment into the XML attributes of a "Comment" element: its registry id, body, uid,
 * version, unresolved flag and the ids of the elements it annotates.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

public class CommentXmiSaver extends ModelElementXmiWriter
{

    private UComment element;

    public CommentXmiSaver( UComment element )
    {
        super( element );
        this.element = element;
        elementTag = "Comment";
    }

    public void addAttributes( AttributesImpl attrs )
    {
        UComment obj = element;
        String id = XmiIdRegistry.getId( obj );
        XmiWriter.addAttribute( attrs, "xmi.id", id );

        // A non-null body is written as "name" even when empty, but "body" only when it has text;
        // when isFlagSet() holds, the "body" attribute is still emitted but left blank.
        String body = obj.getBody();
        if( body != null )
        {
            XmiWriter.addAttribute( attrs, "name", body );
        }
        if( body != null && body.length() > 0 )
        {
            if( isFlagSet() )
            {
                body = "";
            }
            XmiWriter.addAttribute( attrs, "body", body );
        }
        String uid = obj.getUid();
        if( uid != null )
        {
            XmiWriter.addAttribute( attrs, "uid", uid );
        }

        // Version and flag are always written, as decimal text and as "true" or "false".
        int version = obj.getVersion();
        XmiWriter.addAttribute( attrs, "version", String.valueOf( version ) );

        boolean unsolvedflag = obj.isUnsolvedFlag();
        XmiWriter.addAttribute(
            attrs,
            "unSolvedFlag",
            String.valueOf( unsolvedflag ) );

        // space-separated ids of the annotated elements
        List aelemlist = obj.getAnnotatedElement();
        // Each id is added with a leading space, so ids a and b give " a b", and an empty list
        // gives "".
        String aelem = "";
        for( int i = 0; i < aelemlist.size(); i++ )
        {
            UModelElement ue = (UModelElement)aelemlist.get( i );
            aelem += " " + ue.getId();
        }
        XmiWriter.addAttribute( attrs, "annotatedElement", aelem );

    }
}
