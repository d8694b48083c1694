package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JDialog;

/**
 * Every setter casts the component to JDialog. The constructor accepts only a JDialog.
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
    public void setName(String title) {
        ((JDialog) component).setTitle(title);
    }
    
    /**
   	 * ダイアログのロケーションを設定します。
   	 *
     * @param location 位置
     */
    public void setLocation(Point location) {
        ((JDialog) component).setLocation(location);
    }
    
    /**
   	 * ダイアログのサイズを設定します。
   	 *
     * @param width 幅
     * @param height 高さ
     */
    public void setSize(int width, int height) {
        ((JDialog) component).setSize(width, height);
    }
    
    /**
	 * ダイアログの表示／非表示を設定します。
	 *
     * @param b 表示するか
     */

    public void setEnabled(boolean b) {
    	((JDialog) component).setVisible(b);
    }
    
    /**
     * Positions the dialog relative to comp. With null, Swing centers it on the screen.
     */
    public void setComponent(Component comp) {
		((JDialog) component).setLocationRelativeTo(comp);
	}
}
