/*
 * Holds the entities of a model as a set, plus a map of named entries that can only be created for
 * entities already in the set. Removing an entity also drops every entry that names it, and empty
 * clears both collections. Entities can be looked up by the identity hash code that getId returns.
 */
package JP.co.obnevio.caddies.golf.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class EntityRoot implements Serializable {
    
    
    public static final long serialVersionUID = -8923638540981700012L;
    /**
     * Holds all the entities; membership is decided by the entities' own equals and hashCode.
     */
    public HashSet store;
    public HashMap entry;// key: String -- value: StateEditable
        
    
    //コンストラクタ
    public EntityRoot() {
        this.entry = new HashMap(17);
        this.store = new HashSet(101);
    }
    
    public void empty(){
        this.entry.clear();
        this.store.clear();
    }
    
    public boolean isEmpty() {
        // Checks only the set; entries are created only for entities that are in it.
        return this.store.isEmpty();
    }    
    
    public void addEntity(StateEditable entity){
        // No check and no error on a duplicate; the set simply keeps a single copy.
        this.store.add(entity);
    }

    public void removeEntity(StateEditable entity)throws BadEntityException  {
        if (this.contains(entity)) {
            this.store.remove(entity);
            // Removes every name mapped to this entity through the map's backed values view; for
            // example, if entries "a" and "b" both point at the entity, both are removed.
            this.entry.values().removeAll(Collections.singleton(entity));
        } else {
            // Also thrown for null, because contains returns false for it.
            throw new BadEntityException("No entity found for removal");
        }
    }
    
    public boolean contains(StateEditable entity) {
        if(entity == null)
            return false;
        return this.store.contains(entity);
    }
    
    public void setEntry(String name, StateEditable entiry)throws BadEntityException {
        if (this.store.contains(entiry)) {
            // An existing name is overwritten, and one entity may be stored under several names.
            this.entry.put(name,entiry);
        } else {
            throw new BadEntityException("No such entity for setting entry");
        }
    }
    
    public StateEditable getEntry(String name) {
        StateEditable entry = (StateEditable)this.entry.get(name);
        if (entry == null) {
            // Unlike getEntity, a missing name throws instead of returning null.
            throw new BadEntityException("no such entity for getting entity for entry");
        }
        return entry;
    }
    
    public StateEditable getEntity(int id) {
        for (Iterator iterator = this.store.iterator();iterator.hasNext();){
            StateEditable entity = (StateEditable)iterator.next();
            // Linear scan for the value that getId gives; it returns the first match in set
            // iteration order, or null.
            if (entity != null && System.identityHashCode(entity) == id) {
                return entity;
            }
        }
        return null;
    }
    
    public int getId(StateEditable entity){
        return System.identityHashCode(entity);
    }
 
    public Iterator entityIterator(){
        return this.store.iterator();
    }
    
    public StateEditable[] getStoreArray() {
        // A new array sized to the set; later changes to the set do not affect it.
        return (StateEditable[])this.store.toArray(new StateEditable[this.store.size()]);
    }
    
    public Iterator entryIterator() {
        return this.entry.keySet().iterator();
    }
    
    public String toString() {
        String newLine = System.getProperty("line.separator");
        StringBuffer buffer = new StringBuffer();
        buffer.append("********* entry names ************" + newLine);
        buffer.append(this.entry.toString());
        buffer.append(newLine);
        buffer.append("********* entities ***************" + newLine);
        
        for (Iterator iterator = this.store.iterator();iterator.hasNext();){
            Object entity = iterator.next();
            // Each line is EntityStore.describe of the entity, followed by its toString in
            // parentheses.
            buffer.append(EntityStore.describe(entity));
            buffer.append("(" + entity + ")");
            buffer.append(newLine);
        }
        buffer.append("**********************************");
        buffer.append(newLine);
        
        return buffer.toString();
    }
}
