/*
 * Decides which dragged model elements a collaboration diagram accepts and turns a drop into one
 * command that creates classifier roles at the drop point. The command is fired as an event whose
 * source is the diagram canvas.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierRoleDnDCommand;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.awt.dnd.DropTargetDropEvent;
import java.util.Set;

import unnamed.AppContext;
import unnamed.RunEvent;

/**
 * A concrete DnD mode for a collaboration diagram.
 */
public class CollaborationDiagramDnDMode extends DiagramDnDMode{
    public boolean isAcceptableElement(UModelElement elem){
        // Plain packages, components, nodes and artifacts are refused first; a subsystem is
        // excluded from the package test, so it is not refused here.
        if(((elem instanceof UPackage) && !(elem instanceof USubsystem)) ||
           elem instanceof UComponent ||
           elem instanceof UNode ||
           elem instanceof UArtifact){
            return false;
        }
        // Use cases are refused unless the tool setting allows them; when it does, they go on to
        // the classifier test below.
        if(!AppContext.toolHolder
           .getBooleanWithDefault(
            "basic.seq_col.allow_usecase_baseclass") &&
           (elem instanceof UUseCase)){
            return false;
        }
        // Anything not refused above is accepted only if it is a classifier.
        if(elem instanceof UClassifier){
            return true;
        }
        return false;
    }

    public void createModelPresentations(
        DropTargetDropEvent e,
        Set modelElements){
        CreateClassifierRoleDnDCommand cmd
            = new CreateClassifierRoleDnDCommand();

        cmd.setModels(modelElements);
        cmd.setDiagram(editor.getDiagram());
        // The drop location is converted to diagram coordinates and shared by all dropped
        // elements.
        cmd.setLocation(toDiagramPoint(e));


        final String DnD_COMMAND = "CreateClassifierRoleDnD";
        fireEvent(
            new RunEvent(
                this.editor.getDiagramCanvas(),
                0,
                DnD_COMMAND,
                cmd,
                0)
        );
    }

}
