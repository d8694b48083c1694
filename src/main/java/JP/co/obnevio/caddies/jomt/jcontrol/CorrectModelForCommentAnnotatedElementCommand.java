/*
 * Makes each comment shown on a diagram annotate the element that owns that diagram. It walks the
 * store, and for a comment with at least one presentation it takes that presentation's diagram and
 * asks the SimpleDiagram wrapper for the parent element. When there is a parent and the comment
 * does not already annotate it, the parent is added through the SimpleComment wrapper.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;

import unnamed.JomtEntityStore;

/**
 * Commentの注釈付き要素を正しくする
 *
 */
public class CorrectModelForCommentAnnotatedElementCommand extends CorrectModelCommand {
    
    public void correct() throws IllegalModelTypeException {
        if( project == null ) {
            return;
        }
        
        JomtEntityStore doc = project.doc;
        SimpleUmlUtil.setEntityStore( doc );
        Iterator i = doc.entityIterator();
        while( i.hasNext() ) {
            Object entity = i.next();
            if( entity instanceof UComment ) {
                UComment comment = (UComment)entity;
                // Comments not shown on any diagram have no diagram to take a parent from and are
                // skipped.
                if( comment.getPresentations().isEmpty() ) {
                    continue;
                }
                // Only the first presentation's diagram is used, so a comment shown on several
                // diagrams gains at most one parent per run.
                UDiagram diagram = ( (IUPresentation)comment.getPresentations().get( 0 ) ).getDiagram();
                SimpleDiagram uml = (SimpleDiagram)SimpleUmlUtil.getSimpleUml( diagram );
                UModelElement parent = uml.getParent();
                if( parent != null ) {
                    if( !comment.getAnnotatedElement().contains( parent ) ) {
                        SimpleComment simpleComment = (SimpleComment)SimpleUmlUtil.getSimpleUml( comment );
                        simpleComment.addAnnotatedElement( parent );
                    }
                }
            }
        }
    }
}
