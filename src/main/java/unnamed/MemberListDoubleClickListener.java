/*
 * Moves groups between the dialog's two lists on a double click. A double click in the other-group
 * list adds its selected entries to the members, and one in the member list removes its selected
 * entries. Single clicks, clicks with no selection and clicks from any other component do nothing,
 * and the other mouse callbacks are empty.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class MemberListDoubleClickListener implements MouseListener {
    private final UserEditDialog dialog;

    public MemberListDoubleClickListener(UserEditDialog outer) {
        dialog = outer;
    }
    public void mouseClicked(MouseEvent e) {
        Component from = e.getComponent();

        // A click count of 2 or more passes, so a triple click also moves the selection.
        if (e.getClickCount() < 2) {
            return;
        }

        if (from.equals(UserEditDialog.getOtherGroupList(dialog))) {
            if (UserEditDialog.getOtherGroupList(dialog).isSelectionEmpty()) {
                return;
            }
            UserEditDialog.addMembersTo(dialog,
                    UserEditDialog.getOtherGroupList(dialog).getSelectedValues());
        } else if (from.equals(UserEditDialog.getMemberList(dialog))) {
            if (UserEditDialog.getMemberList(dialog).isSelectionEmpty()) {
                return;
            }
            UserEditDialog.removeMembersFrom(dialog,
                    UserEditDialog.getMemberList(dialog).getSelectedValues());
        }
    }
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
}
