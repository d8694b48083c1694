package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JDialog;

/**
 * Every setter casts dialog to JDialog. The constructor accepts only a JDialog.
 */
public class DialogWrapper extends AppWindow implements ComponentSettable {

    /**
     * コンストラクタ
     */
    public DialogWrapper(JDialog dlg) {
        super(dlg);
    }
    
	/**
	 * ダイアログのタイトル名を設定します。
	 *
     * @param title タイトル名
     */
    public void setDialogTitle(String title) {
        ((JDialog) dialog).setTitle(title);
    }
    
    /**
   	 * ダイアログのロケーションを設定します。
   	 *
     * @param location 位置
     */
    public void setDialogLocation(Point location) {
        ((JDialog) dialog).setLocation(location);
    }
    
    /**
   	 * ダイアログのサイズを設定します。
   	 *
     * @param width 幅
     * @param height 高さ
     */
    public void setDialogSize(int width, int height) {
        ((JDialog) dialog).setSize(width, height);
    }
    
    /**
	 * ダイアログの表示／非表示を設定します。
	 *
     * @param b 表示するか
     */

    public void setDialogVisible(boolean b) {
    	((JDialog) dialog).setVisible(b);
    }
    
    /**
     * Positions the dialog relative to comp. With null, Swing centers it on the screen.
     */
    public void setDialogRelativeTo(Component comp) {
		((JDialog) dialog).setLocationRelativeTo(comp);
	}
}
