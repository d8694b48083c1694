package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Reads the presentations that a diagram is written out as text from, for the formatters of the
 * two parts of that text.
 */
public class ListSplitState {

    private ListIterator entries;
    private List read = new ArrayList();
    private List pending;

    public ListSplitState(ListIterator entries) {
        this.entries = entries;
    }

    /**
     * Reads the remaining entries.
     */
    public void readEntries() {
        while (entries.hasNext()) {
            read.add(entries.next());
        }
    }

    /**
     * Drops the empty entries read.
     */
    public void skipSpaces() {
        read.removeAll(Collections.singleton(null));
    }

    /**
     * Ends the reading: what was read becomes the pending list.
     */
    public void finishSplit() {
        pending = Collections.unmodifiableList(new ArrayList(read));
    }

    /**
     * The entries read, in order; null before finishSplit.
     */
    public List pending() {
        return pending;
    }
}
