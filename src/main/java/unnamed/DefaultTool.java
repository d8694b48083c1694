package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The default tool of an editor: it runs the command that a chosen menu item names, with the
 * parameters the item's action command carries at that moment, such as "Paste%10.0,20.0".
 */
public class DefaultTool {

    private ActionListener handler = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            new MenuAction(e.getActionCommand()).actionPerformed(e);
        }
    };

    public ActionListener getHandler() {
        return handler;
    }
}
