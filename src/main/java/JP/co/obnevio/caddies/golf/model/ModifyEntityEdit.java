/*
 * Undoable record of a change to an entity's state, built on a javax.swing StateEdit. end is
 * called after the change to capture the after-state that redo restores. Both undo and redo record
 * this same edit in the store's currentEdit and mark the store modified.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class ModifyEntityEdit extends EntityEdit {

    public StateEdit stateEdit;

    public ModifyEntityEdit(EntityStore entityStore, StateEditable entity) {
        super(entityStore, entity);
        // Constructing the StateEdit stores the entity's current state as the before-state.
        this.stateEdit = new StateEdit(entity);
    }

    public void end(){
        this.stateEdit.end();
    }

    public void undo() throws CannotUndoException {
        super.undo();
        this.stateEdit.undo();
        this.entityStore.currentEdit.addEdit(this);
        this.entityStore.setModified(true);
    }

    public void redo() throws CannotRedoException {
        super.redo();
        this.stateEdit.redo();
        this.entityStore.currentEdit.addEdit(this);
        this.entityStore.setModified(true);
    }

    public int getOperation() {
        return 1;
    }
    
    public String toString(){
        return "MOD: " + this.entity.toString();
    }
}
