/*
 * Abstract base for entity edits that holds the EntityStore an edit acts on and the affected
 * entity; subclasses identify their kind through getOperation.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public abstract class EntityEdit extends AbstractUndoableEdit {
    public EntityStore entityStore;
    public StateEditable entity;
    
    public EntityEdit(EntityStore entityStore, StateEditable entity){
        super();
        this.entityStore = entityStore;
        this.entity  = entity;
    }
    /**
     * Codes used by the subclasses are 0 for add, 1 for modify and 2 for remove.
     */
    public abstract int getOperation();
    
    public StateEditable getEntity(){
        return this.entity;
    }
    
    public EntityStore getEntityStore(){
        return this.entityStore;
    }
    
}
