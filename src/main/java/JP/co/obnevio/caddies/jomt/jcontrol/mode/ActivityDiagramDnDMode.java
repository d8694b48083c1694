/*
 * Handles drops onto an activity diagram. Only activity diagrams are accepted as dropped elements,
 * and a drop fires a single command event that creates subactivity states for them.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateSubactivityStateCommand;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.dnd.DropTargetDropEvent;
import java.util.Set;

import unnamed.RunEvent;

/**
 * A concrete DnD mode for an activity diagram.
 */
public class ActivityDiagramDnDMode extends DiagramDnDMode{
    public boolean isAcceptableElement(UModelElement elem){
        if(elem instanceof UActivityDiagram){
            return true;
        }
        return false;
    }
    public void createModelPresentations(
        DropTargetDropEvent e,
        Set modelElements){
        CreateSubactivityStateCommand cmd = new CreateSubactivityStateCommand();

        // All dropped elements go to one command, placed at the drop point converted to diagram
        // coordinates.
        cmd.setModels(modelElements);
        cmd.setDiagram(editor.getDiagram());
        cmd.setLocation(toDiagramPoint(e));

        final String DnD_COMMAND = "CreateSubactivityState";
        fireEvent(
            new RunEvent(this, 0, DnD_COMMAND, cmd, 0));
    }
}
