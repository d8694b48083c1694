/*
 * Event fired from an EntityStore that carries either the StateChangeRecords of a change, with
 * type CHANGE, or only a type code such as CLEARALL or RELOAD with no records.
 */
package JP.co.obnevio.caddies.golf.model;

import java.util.EventObject;

import unnamed.EntityStore;
import unnamed.StateChangeRecord;

public class EntityStoreEvent extends EventObject {
    
    public static final int CHANGE = 0;
    public static final int CLEARALL = 1;
    public static final int RELOAD = 2;
    
    public int editType = EntityStoreEvent.CHANGE;
    /**
     * toString indexes this array by editType, so the type must be 0, 1 or 2, or toString throws.
     */
    public String[] typeStr = {"CHANGE","CLEARALL","RELOAD"};
    public StateChangeRecord[] edit = null;
    
    public EntityStoreEvent(EntityStore source, StateChangeRecord[] edit) {
        super(source);
        // editType stays CHANGE for this form of the event.
        this.edit = edit;
    }
    
    
    public EntityStoreEvent(EntityStore source, int editType) {
        super(source);
        this.editType = editType;
        // Callers of getEntityEditUnit must expect null for this form.
        this.edit = null;
    }
    
    public int getEditType() {
        return this.editType;
    }
    
    public StateChangeRecord[] getEntityEditUnit() {
        return this.edit;
    }
    
    public String toString(){
        String newLine = System.getProperty("line.separator");
        StringBuffer buffer = new StringBuffer();
        buffer.append("* ");
        buffer.append(this.typeStr[this.editType]);
        buffer.append(" *" + newLine);
        if(this.edit != null){
            for(int i=0;i<this.edit.length;i++){
                buffer.append(this.edit[i].toString() + newLine);
            }
        }
        return buffer.toString();
    }
}
