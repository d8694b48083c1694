/*
 * Presents a Swing JMenu as a NamedItemList. Each call casts the inherited component to JMenu and
 * forwards to it: item access is wrapped in MenuItemAdapter, and the action command and listeners
 * come straight from the menu.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class JMenuWrapper
extends ButtonHolder
implements NamedItemList {
    
    public JMenuWrapper(JMenu component) {
        super(component);
    }
    
    public String getCommandName() {
        return ((JMenu)this.component).getActionCommand();
    }
    
    /**
     * JMenu counts separators as items, so this count can be higher than the number of non-null
     * results from get.
     */
    public int size() {
        return ((JMenu)this.component).getItemCount();
    }
    
    /**
     * JMenu.getItem gives null at positions that hold a separator or another non-item component,
     * so callers get null there instead of a wrapper.
     */
    public MenuItemHandle get(int index) {
        if(((JMenu)this.component).getItem(index) != null) {
            return new MenuItemAdapter(((JMenu)this.component).getItem(index));
        }else {
            return null;
        }
    }
    
    /**
     * The index uses the same numbering as size and get, so separators count here too.
     */
    public void remove(int index) {
        ((JMenu)this.component).remove(index);
    }
    
    
    public void addSeparator() {
        ((JMenu)this.component).addSeparator();
    }
    
    /**
     * Only MenuItemAdapter items can be added; anything else fails the cast.
     */
    public void add(MenuItemHandle item) {
            ((JMenu)this.component).add(((JMenuItem)((MenuItemAdapter)item).getComponent()));
    }
    
    public void setCommandName(String name) {
        ((JMenu)this.component).setActionCommand(name);
    }
    
    public void addActionListener(ActionListener listener) {
        ((JMenu)this.component).addActionListener(listener);
    }
    
    public ActionListener[] getActionListeners() {
        return ((JMenu)this.component).getActionListeners();
    }
    
    public void removeActionListener(ActionListener listener) {
        ((JMenu)this.component).removeActionListener(listener);
    }
    
    /**
     * setBounds is a Component method, so no cast to JMenu is needed.
     */
    public void setBounds(int x, int y, int w, int h) {
        this.component.setBounds(x, y, w, h);
    }
    
}
