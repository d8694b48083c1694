package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;

public class GroupedWidgetView extends DialogWrapper implements GroupProvider {

    /**
     * @param dialog 対象のダイアログ
     */
    public GroupedWidgetView(GroupChooserDialog dialog) {
        // Every method casts dialog to GroupChooserDialog and fails with ClassCastException for any
        // other dialog.
        super(dialog);
    }

    /**
     * ロケーションの設定を行う
     * @param frame このダイアログの親コンポーネント
     */
    public void attachElement(ProjectView frame) {
        ((GroupChooserDialog) component).setLocationRelativeTo(
                ((ProjectWindow) frame).getComponent());
    }

    /**
     * ダイアログの結果を返す
     */
    public int getCount() {
        // Returns the dialog's result code.
        return ((GroupChooserDialog) component).getResult();
    }

    public int getIndex() {
    	// Always 1.
    	return 1;
    }

    public Group getGroup() {
        return ((GroupChooserDialog) component).getSelectedGroup();
    }
}
