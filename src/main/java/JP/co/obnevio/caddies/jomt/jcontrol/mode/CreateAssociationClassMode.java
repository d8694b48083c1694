/*
 * Relation mode that turns the two picked ends into an association class: a path between them, a
 * class box below their midpoint and an anchor. All three go to one command fired as an event.
 * Both ends must be classifier presentations or both subsystem presentations, and components are
 * refused. hasValidEndpoints applies this pair test for finishRelation and isCreatable, while
 * isValidEndpoint screens single candidates by interface. The associationClass flag, set true by
 * the constructor, becomes the source end's navigability.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateAssociationClassCommand;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;

import java.awt.event.MouseEvent;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ErrorReporter;
import unnamed.PresentationHelper;
import unnamed.RunEvent;

public class CreateAssociationClassMode extends CreateRelationMode {
    /**
     * Passed to the command as source navigability; the constructor sets it to true.
     */
    public boolean associationClass = false;
    public CreateAssociationClassMode(){
        super();
        setAssociationClass(true);
    }

    public void setAssociationClass(boolean d) {
        associationClass = d;
    }
    public void finishRelation(MouseEvent e){
        // An invalid pair reports an error and cancels the half-drawn relation, so nothing is
        // created.
        if(!hasValidEndpoints()){
            AppLog.reportError("uml","AssociateInvalid");
            cancelRelation();
            return;
        }
        RectPresentation peerPresentation1 = null;
        RectPresentation peerPresentation2 = null;
        // The ends are cast to the concrete pair types accepted by hasValidEndpoints.
        if(ends[0] instanceof ClassifierPresentation
           && ends[1] instanceof ClassifierPresentation )
        {
            peerPresentation1 
                = (ClassifierPresentation)ends[0];
            peerPresentation2 
                = (ClassifierPresentation)ends[1];
        }
        else if(ends[0] instanceof SubsystemPresentation  
           && ends[1] instanceof SubsystemPresentation )
        {
            peerPresentation1 
                = (SubsystemPresentation)ends[0];
            peerPresentation2 
                = (SubsystemPresentation)ends[1];
        }
        else {
            ErrorReporter.reportImpossibleActionWith("Invalid association class");
        }
        
        AssociationPathPresentation pathPresentation;
        pathPresentation = new AssociationPathPresentation();
        pathPresentation.setNameDirectionVisible(AppContext.toolHolder.getBooleanWithDefault(
        "uml.association_name_direction_visibility"));

        AssociationClassPresentation classPresentation =new AssociationClassPresentation();
        // Place the class below the midpoint of both ends
        Pnt2d location1 =  peerPresentation1.getLocation();
        Pnt2d location2 = peerPresentation2.getLocation();
        // Ends at (100, 50) and (300, 150) give a midpoint of (200, 100), so the class box is
        // placed at (167, 180).
        Pnt2d acisLocation = new Pnt2d((location1.x + location2.x)/2, (location1.y+location2.y)/2);
        classPresentation.setLocation(new Pnt2d(acisLocation.x - 33, acisLocation.y + 80));
        AssociationClassAnchorPresentation anchor
                = new AssociationClassAnchorPresentation();
        // The path first takes the drawn points, then its source and target ends are adjusted
        // against the two peers, in that order.
        applyPathPoints(pathPresentation);
        adjustSourceEnd( pathPresentation,peerPresentation1 );
        adjustTargetEnd( pathPresentation,peerPresentation2 );
        // With 8 presentations on the diagram, for example, the path gets depth 7.
        pathPresentation.setDepth( PresentationHelper.countPresentations( editor.getDiagram() ) -1 );
        ILabelPresentation namePresentation = pathPresentation.getNamePresentation();
        // The name label may be absent; when present, its visibility follows the tool setting.
        if(namePresentation  != null){
            namePresentation.setVisibility(AppContext.toolHolder.getBooleanWithDefault(
                "uml.association_name_visibility"));
        }
        canvas.clearSelection();
        CreateAssociationClassCommand command = new CreateAssociationClassCommand();
        command.setSource(
            peerPresentation1 );
        command.setTarget(
            peerPresentation2 );
        command.setPathPresentation( pathPresentation);
   
        command.setClassPresentation(classPresentation);
        command.setAnchorPresentation(anchor);
        command.setDiagram(editor.getDiagram());
        command.setSourceNavigable(associationClass);
        // Shift is passed on as the command's update flag.
        command.setUpdateFlag( e.isShiftDown() );
        fireEvent(
            new RunEvent(
                e.getSource(), e.getID(),
                "CreateAssociationClass", command, e.getModifiers()));
        e.consume();
    }
   
    private boolean hasValidEndpoints(){
        // Components are refused before the pair tests, so a component end is rejected even if it
        // would match a later test.
        if (  (ends[0] instanceof ComponentPresentation )  
           || (ends[1] instanceof ComponentPresentation )   ){
             return false;
        }
        else if( ends[0] instanceof ClassifierPresentation  && 
                 ends[1] instanceof ClassifierPresentation )
        return true;
        else if( ends[0] instanceof SubsystemPresentation  && 
            ends[1] instanceof SubsystemPresentation )
            return true;
        else
            return false;
    }

    public boolean isCreatable()
    {
        // Uses the same pair test as finishRelation, so the two agree on what may be created.
        return hasValidEndpoints();    
    }
    
    public int getLineType(){
        return 4;
    }
    
    public boolean isValidEndpoint(IJomtPresentation p){
        // Checks one candidate by interface: components are excluded and subsystems accepted. A
        // classifier paired with a subsystem passes here on each end but fails hasValidEndpoints.
        if ((p instanceof IClassifierPresentation)  
             && !(p instanceof IComponentPresentation)){
             return true;
          }else if(p instanceof ISubsystemPresentation){
              return true;
          }else{
              return false;
          }
    }

}
