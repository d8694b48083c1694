/*
 * Declares a button handle that carries a command name and holds ActionListeners that can be
 * added, listed and removed.
 */
package unnamed;

import java.awt.event.ActionListener;

public abstract interface ButtonHandle extends JComponentHandle {

    public abstract String getCommandName();

    public abstract void setCommandName(String commandName);

    public abstract void addActionListener(ActionListener l);

    public abstract ActionListener[] getActionListeners();

    public abstract void removeActionListener(ActionListener l);
}
