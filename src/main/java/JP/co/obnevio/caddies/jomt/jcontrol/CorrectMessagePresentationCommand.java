/*
 * Adjusts diagram presentations in one walk over the store's entities: message stereotype labels
 * are re-placed and refreshed, and the sizes of classifier, object and subsystem shapes are
 * brought to a minimum. Each entity takes only the first branch of the type chain it matches.
 * Classifier and subsystem widths are only raised, never reduced, while object-class shapes that
 * pass the notation and stereotype test are reset to their default height and width. When started
 * through execute it runs inside the base class's transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;

import unnamed.JomtEntityStore;
import unnamed.StereotypeUtils;

public class CorrectMessagePresentationCommand extends CorrectModelCommand {
    
    public void correct() throws IllegalModelTypeException {
        if( project == null ) {
            return;
        }
        
        JomtEntityStore doc = project.doc;
        SimpleUmlUtil.setEntityStore( doc );
        Iterator it = doc.entityIterator();
        while( it.hasNext() ) {
            Object entity = it.next();
            if( entity instanceof IMessagePresentation ) {
                IMessagePresentation mp = (IMessagePresentation)entity;
                UModelElement message = mp.getModel();
                
                // Message presentations without a stereotype label list are skipped.
                if( mp.getStereotypePresentations() == null ) {
                    continue;
                }
                
                // Each stereotype label is moved to the origin, refreshed from the message's
                // stereotypes when the message and its stereotype list exist, and added as a
                // client of the name label when there is one.
                for( int n = 0; n < mp.getStereotypePresentations().size(); n++ ) {
                    ILabelPresentation lp = mp.getStereotypePresentation( n );
                    lp.setLocation( new Pnt2d(0.0d, 0.0d) );
                    if( message != null && message.getStereotypes() != null ) {
                        mp.updateStereotypePresentation( n );
                    }
                    if( mp.getNamePresentation() != null ) {
                        mp.getNamePresentation().addClient( lp );
                    }
                }
            } else if( entity instanceof IObjectClassPresentation ) {
                IObjectClassPresentation classPresentation = (IObjectClassPresentation)entity;
                // Notation type 1 together with a boundary stereotype on the base class resets the
                // shape to its default height and width; other object-class presentations are left
                // unchanged.
                if( classPresentation.getNotationType() == 1
                 && StereotypeUtils.hasBoundaryStereotype( classPresentation.getBaseClass() ) ) {
                    classPresentation.setHeight( classPresentation.getDefaultHeight() );
                    classPresentation.setWidth( classPresentation.getDefaultWidth() );
                }
            } else if( entity instanceof IObjectPresentation ) {
                IObjectPresentation oPre = (IObjectPresentation)entity;
                // An object presentation in notation type 1 whose classifier role StereotypeUtils
                // does not accept as displayable is switched to notation type 0.
                if( oPre.getNotationType() == 1 
                    && !StereotypeUtils.isDisplayableRole(oPre.getClassifierRole()))  {
                    oPre.setNotationType(0);
                }
            } else if( entity instanceof IClassifierPresentation ) {
                IClassifierPresentation cp = (IClassifierPresentation)entity;
                
                // The width is raised to at least the default in three cases: notation type 0,
                // type 1 without a boundary stereotype, or type 2 without an icon ID. For example
                // a width of 60 with a default of 80 becomes 80, while 120 stays 120.
                if( cp.getNotationType() == 0
                 || ( cp.getNotationType() == 1
                   && !StereotypeUtils.hasBoundaryStereotype( cp.getModel() ) )
                 || ( cp.getNotationType() == 2
                   && cp.getIconID() == null ) ) {
                    double correctWidth = Math.max( cp.getWidth(), cp.getDefaultWidth() );
                    cp.setWidth( correctWidth );
                }
            } else if( entity instanceof ISubsystemPresentation ) {
                ISubsystemPresentation sp = (ISubsystemPresentation)entity;
                
                if( sp.getNotationType() == 0
                 && sp.getDetailVisibility() ) {
                    // For notation type 0 with details visible, the width grows to fit the name
                    // block plus the operation block, so width 80 with blocks of 50 and 40 becomes
                    // 90. The intersection's x is set to the shape's minimum x plus the operation
                    // block width, so minX 10 with a block of 40 gives 50.
                    double correctWidth = Math.max( sp.getWidth(), sp.getRealBlockNameWidth()+sp.getOperationBlockWidth() );
                    sp.setWidth( correctWidth );
                    
                    sp.getIntersection().x = sp.getMinX()+sp.getOperationBlockWidth();
                }
            }
        }
    }
}
