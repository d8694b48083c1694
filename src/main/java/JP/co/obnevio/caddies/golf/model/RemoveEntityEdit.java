/*
 * Undoable record of removing an entity, the mirror of AddEntityEdit: undo puts the entity back
 * into the store's EntityRoot and records an AddEntityEdit, while redo removes it again and
 * records itself. Both mark the store modified.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class RemoveEntityEdit extends EntityEdit {

    public RemoveEntityEdit(EntityStore entityStore, StateEditable entity) {
        super(entityStore, entity);
    }

    public void undo() throws CannotUndoException {
        super.undo();
        this.entityStore.entityRoot.addEntity(this.entity);
        this.entityStore.currentEdit.addEdit(new AddEntityEdit(this.entityStore, this.entity));
        this.entityStore.setModified(true);
    }

    public void redo() throws CannotRedoException {
        super.redo();
        // EntityRoot.removeEntity throws BadEntityException if the entity is no longer in the
        // root.
        this.entityStore.entityRoot.removeEntity(this.entity);
        this.entityStore.currentEdit.addEdit(this) ;
        this.entityStore.setModified(true);
    }

    public int getOperation() {
        return 2;
    }
    
    public String toString(){
        return "DEL: " + this.entity.toString();
    }
}
