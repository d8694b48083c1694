/*
 * Key handler for the dialog's member list that behaves like the other-group list: Enter sets
 * result 1, saves input and disposes, and Escape sets result 2 and disposes.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class MemberListKeyListener extends KeyAdapter {
	private final UserEditDialog dialog;

	public MemberListKeyListener(UserEditDialog outer) {
		dialog = outer;
	}

	public void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			UserEditDialog.setResultOf(dialog, 1);
			dialog.saveInput();
			dialog.dispose();
		} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			UserEditDialog.setResultOf(dialog, 2);
			dialog.dispose();
		}
	}

}
