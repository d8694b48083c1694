/*
 * Undoes the current project's most recent change while keeping diagram redraws and the editor
 * selection under control. The active diagram editor's selection is saved and cleared, and its
 * diagram is captured. The undo then runs inside a document transaction with that diagram's
 * updates and relation presentation updates switched off. Presentations the undo made invalid are
 * then purged from the clipboard. Afterwards the diagram's update flag is put back and the saved
 * selection is applied to whichever editor is active.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.util.List;

import unnamed.AbstractDiagramView;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.ErrorReporter;
import unnamed.PresentationHelper;

/**
 * Command that undoes the last change.<BR>
 * Calls Project.undo().<BR>
 */
public class UndoCommand extends BaseCommand{
    
    /**
     * Executes the command.<BR>
     */
    public void execute(){
        // Paired with end in the outer finally, so the holder is released on every path, including
        // the early return when there is no project.
        AppContext.viewHolder.begin();
        try{
            Project project = AppContext.projectController.getCurrentProject();
            
            // Remember the current selection while a diagram is open
            List selection = null;
            Diagram diagram = null;
            // In read-only mode no selection is saved and no diagram is captured, so the undo runs
            // with diagram updates untouched and nothing is restored afterwards.
            if(!AppContext.readOnlyMode){
                AbstractDiagramView view
                                    = AppContext.currentProject.getActivePane();
                if(view != null){
                    if(view instanceof DiagramEditor){
                        selection
                            = ((DiagramEditor)view)
                                    .getDiagramCanvas()
                                    .getSelection();
                        // Clear the selection before undoing; it is restored afterwards
                        if(project != null && project.canUndo()){
                            ((DiagramEditor)view)
                                .getDiagramCanvas()
                                .clearSelection();
                        }
                        diagram = ((DiagramEditor)view)
                            .getDiagramState()
                            .getDiagram();
                    }
                    else{
                        // A view that is not a diagram editor is only refreshed, so the undo runs
                        // without a saved selection or a captured diagram.
                        view.onUpdate();
                    }
                }
            }
            
            if(project == null){
                ErrorReporter.reportImpossibleActionWith(
                    "UndoCommand#execute(): current project = null.");
                return;
            }
            if(project.canUndo()){
                // Keeps the diagram's previous update flag so the finally block restores exactly
                // that value rather than simply true.
                boolean b = false;
                if(diagram != null){
                    b = diagram.isUpdateEnabled();
                    diagram.setUpdateEnabled(false);
                }
                project.doc.beginTransaction();
                try{
                    // Reset in its own finally, so an exception from undo cannot leave relation
                    // presentation updates switched off.
                    BinaryRelationPresentation
                                .setSuppressUpdate(true);
                    try{
                        project.undo();
                    }
                    finally{
                        BinaryRelationPresentation
                                    .setSuppressUpdate(false);
                    }
                    PresentationHelper.removeInvalidPresentations(
                        AppContext.clipboard, project.doc);
                }
                finally{
                    // The commit runs even when undo throws; the exception still reaches the outer
                    // catch, where it is only logged.
                    project.doc.commitTransaction();
                    if(diagram != null){
                        diagram.setUpdateEnabled(b);
                    }
                    if(!AppContext.readOnlyMode){
                        DiagramEditor editor
                            = AppContext.currentProject.getActiveEditor();
                        if(editor != null && selection != null){
                            editor.getDiagramCanvas().setSelection(selection);
                        }
                    }
                }
            }
        }
        catch(Exception e){
            AppLog.logException(e);
        }
        finally {
            AppContext.viewHolder.end();
        }
    }
}
