/*
 * Undoable record of adding an entity: undo takes it out of the store's EntityRoot, redo puts it
 * back, and both mark the store modified.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class AddEntityEdit extends EntityEdit {

    public AddEntityEdit(EntityStore entityStore, StateEditable entity) {
        super(entityStore, entity);
    }

    public void undo() throws CannotUndoException {
        // AbstractUndoableEdit throws CannotUndoException here unless the edit can be undone, so
        // the root is left untouched on a bad call.
        super.undo();
        this.entityStore.entityRoot.removeEntity(this.entity);
        // The undo is itself recorded in currentEdit, as a removal of the same entity.
        this.entityStore.currentEdit.addEdit(new RemoveEntityEdit(this.entityStore, this.entity));
        this.entityStore.setModified(true);
        
    }

    public void redo() throws CannotRedoException {
        super.redo();
        this.entityStore.entityRoot.addEntity(this.entity);
        this.entityStore.currentEdit.addEdit(this) ;
        this.entityStore.setModified(true);
    }

    public int getOperation() {
        // 0 marks an add; ModifyEntityEdit returns 1 and RemoveEntityEdit returns 2.
        return 0;
    }
    
    public String toString(){
        return "ADD: " + this.entity.toString();
    }
}
