/*
 * Base for the model correction commands: a subclass supplies correct, and execute runs it against
 * the project's entity store inside one transaction. The project is read from the current project
 * at construction and can be replaced through setProject; with no project, execute does nothing. A
 * command argument of false turns auto-save off, which leaves the document marked unmodified after
 * a successful correction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CursorHandle;
import unnamed.JomtEntityStore;
import unnamed.ComponentHandle;

/**
 * モデルを修正するためのコマンド
 *
 */
public abstract class CorrectModelCommand extends BaseCommand {
    
    /*
     * 自動保存 (default is true)
     */
    private boolean autoSave = true;
    
    /*
     * modelを修正するProject
     */
    public Project project;
    
    public CorrectModelCommand() {
        project = AppContext.projectController.getCurrentProject();
    }
    
    /*
     * project を設定する。
     *
     * @param project 設定するproject
     */
    public void setProject( Project project ) {
        this.project = project;
    }
    
    /**
     * The argument after "%" in the command name.
     */
    public void setArgument(String argument) {
        setAutoSave(argument);
    }

    /**
     * autoSaveをセットする。
     */
    public void setAutoSave( String autoSave ) {
        // Only the string false, in any letter case, changes the flag; null or any other text
        // leaves it as it was, and nothing sets it back to true.
        if( autoSave != null && autoSave.equalsIgnoreCase( "false" ) ) {
            this.autoSave = false;
        }
    }
    
    public void execute() {
        if( project == null ) {
            return;
        }
        
        JomtEntityStore doc = project.doc;
        SimpleUmlUtil.setEntityStore( doc );
        ComponentHandle tragetPanel = null;
        CursorHandle cursor = null;
        // While correcting, the current view's component shows the cursor from the file dialog
        // factory; the previous cursor is kept here and restored after both catch blocks, whether
        // the correction succeeded or not.
        if(AppContext.currentProject.getCurrentView() != null) {
        	tragetPanel = AppContext.currentProject.getCurrentView().getComponentHandle();
            cursor = tragetPanel.getCursorHandle();
            tragetPanel.setCursorHandle( AppContext.fileDialogFactory.getCursorHandle() );
        }
	    try {
	        try {
                doc.beginTransaction();
                correct();
                doc.commitTransaction();
                // On success the undo history is cleared, so the correction itself cannot be
                // undone.
                project.clearAllUndoableEdit();
                if( !autoSave ) {
                    doc.setModified( false );
                }
	        } catch( Exception e ) {
                // Any exception from correct or commit rolls back every change made in the pass
                // and is logged; the outer catch only logs failures thrown by the rollback or the
                // logging itself.
                doc.rollbackTransaction();
                AppLog.logException( e );
            }
        } catch( Exception e2 ) {
            AppLog.logException( e2 );
        }
        if(tragetPanel != null) tragetPanel.setCursorHandle( cursor );
    }
    
    public abstract void correct() throws IllegalModelTypeException;
    
    /**
     * Removes the element through its SimpleUml wrapper, acting on whichever store SimpleUmlUtil
     * was last set to.
     */
    public void removeElement( UElement element ) {
        SimpleUmlUtil.getSimpleUml( element ).remove();
    }
}
