/*
 * Hands out 1-based ids and reuses the lowest freed one. The Boolean at index n-1 records whether
 * id n is in use, and the list only grows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class IdPool {

    private List slots;

    private int growCount = 0;

    public IdPool() {
        slots = new ArrayList();
    }

    public int checkAllocated(int slotId) {
        if ((slots.size() > (slotId - 1)) && ((Boolean)slots.get(slotId - 1)).booleanValue()) {
            return slotId;
        }

        return -1;
    }

    /**
     * With [true, false, true] this returns 2; when every slot is true it appends one, returns the
     * new size and counts a growth.
     */
    public int allocate() {
        for (int i = 0; i < slots.size(); i++) {
            if (!((Boolean)slots.get(i)).booleanValue()) {
                slots.set(i, Boolean.TRUE);
                return i + 1;
            }
        }

        slots.add(Boolean.TRUE);
        ++growCount;
        return slots.size();
    }

    /**
     * Frees every id but keeps the capacity.
     */
    public void releaseAll() {
        for (int i = 0; i < slots.size(); i++) {
            if (checkAllocated(i + 1) != -1) {
                slots.set(i, Boolean.FALSE);
            }
        }
    }

    public int capacity() {
        return slots.size();
    }

    public int getGrowCount() {
        return growCount;
    }
}
