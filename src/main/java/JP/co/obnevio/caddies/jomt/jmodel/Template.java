/*
 * Holds an ordered, growable list of TemplateItem entries, readable by index or iterator; its undo
 * state methods record and restore nothing.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class Template implements javax.swing.undo.StateEditable, Serializable {

    public static final long serialVersionUID = 4556593962289907469L;

    /**
     * Items are stored in the order they were added, with duplicates kept.
     */
    private List templateItems = new ArrayList();

    public void storeState(Hashtable h) {

    }

    public void restoreState(Hashtable h) {

    }

    public void addTemplateItem(TemplateItem item) {
        templateItems.add(item);
    }

    public Iterator getAllTemplateItems() {
        return templateItems.iterator();
    }

    public TemplateItem getTemplateItem(int index) {
        // An index outside 0..size()-1 throws the list's IndexOutOfBoundsException.
        return (TemplateItem)templateItems.get(index);
    }

    public int size() {
        return templateItems.size();
    }
}
