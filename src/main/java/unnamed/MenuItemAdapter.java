package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The class <code>MenuItemAdapter</code> represents a menu item in a menu,
 * it extends <code>ButtonHolder</code> and
 * implements {@link MenuItemHandle}.
 * <p>
 * It has methods that are proxied to the inner <code>setActionCommand()</code>,
 * <code>addActionListener()</code>,<code>getActionListeners()</code>,
 * <code>removeActionListener()</code> method of {@link JMenuItem}.
 *
 */
public class MenuItemAdapter extends ButtonHolder 
		implements MenuItemHandle {

	/**
	 * Constracts a <code>MenuItemAdapter</code> instance.
	 */
	public MenuItemAdapter(JMenuItem component) {
		// The constructor takes only a JMenuItem, and the casts in this class rely on that.
		super(component);
	}

	/**
	 * Gets the name of the command
	 * that fires with the inner {@link JMenuItem}
	 */
	public String getCommandName() {
		// Returns whatever command string the JMenuItem holds.
		return ((JMenuItem)component).getActionCommand();
	}
	
	/**
	 * Sets the name of the command
	 * that fires with the inner {@link JMenuItem}.
	 */
	public void setCommandName(String name) {
		((JMenuItem)component).setActionCommand(name);
	}
	
	/**
	 * Adds an action listener to the inner <code>JMenuItem</code>.
	 */
	public void addActionListener(ActionListener l) {
		((JMenuItem)component).addActionListener(l);
	}
		
	/**
	 * Gets the action listeners registered to
	 * the inner <code>JMenuItem</code>.
	 */
	public ActionListener[] getActionListeners() {
		// Returns the JMenuItem's listener array. It includes listeners added by any route, not
		// only through addActionListener.
		return ((JMenuItem)component).getActionListeners();
	}

	/**
	 * Removes the action listener specified from the inner <code>JMenuItem</code>.
	 */
	public void removeActionListener(ActionListener l) {
		((JMenuItem)component).removeActionListener(l);
	}

	/**
	 * Sets the given character as the mnemonic of the inner <code>JMenuItem</code>.
	 * 
	 * @param ch A character to be shortcut key.
	 */
	public void setMnemonic(char ch) {
		((JMenuItem)component).setMnemonic(ch);
	}
	
	/**
	 * Passes the bounds straight to the wrapped component.
	 */
	public void setBounds(int x,int y,int w,int h) {
		component.setBounds(x,y,w,h);
	}

}
