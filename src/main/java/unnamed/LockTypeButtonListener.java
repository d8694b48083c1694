/*
 * Makes LockDialog react only to a newly chosen lock-kind button. On press it records whether the
 * button was already selected. On release of a button that has just become selected, it marks the
 * dialog dirty and rewrites the info area.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

/**
 * ロック種類ラジオボタンのマウス操作を処理します。
 */
public class LockTypeButtonListener extends MouseAdapter {
    public void mousePressed(MouseEvent e) {
        LockDialog.setPressed(owner,((JRadioButton) e.getSource()).isSelected());
    }

    public void mouseReleased(MouseEvent e) {
        boolean selected = ((JRadioButton) e.getSource()).isSelected();

        if (!LockDialog.isPressed(owner) && selected) {
            LockDialog.setDirty(owner,true);
            applySelection();
        }
    }

    private void applySelection() {
        // The info area is rewritten only for a stored, non-new model: first the stored lock, then
        // a note if the new choice would change it.
        if (LockDialog.getSelected(owner) instanceof ModelInfo && !LockDialog.isNewModelOf(owner,(ModelInfo) LockDialog.getSelected(owner))) {
            LockInfo lock = ((ModelInfo) LockDialog.getSelected(owner)).getLockInfo();
            LockDialog.showLockStateOf(owner,lock); // ロック状態を表示
            LockDialog.reportLockChangeOf(owner,lock, LockDialog.getCurrentLock(owner));
        }
    }

    private LockTypeButtonListener(LockDialog owner) {
        this.owner = owner;
    }

    private final LockDialog owner;

    /**
     * The marker argument is ignored; only this constructor is reachable from outside the class.
     */
    public LockTypeButtonListener(LockDialog owner, LockTypeButtonListenerMarker marker) {
        this(owner);
    }
}
