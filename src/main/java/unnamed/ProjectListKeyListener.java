/*
 * Closes the administration dialog from the keyboard: Enter sets its result to 1, saves the
 * selected project and disposes it, while Escape sets the same result and disposes it without
 * saving; other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * プロジェクトリストのキー操作を処理します.<br>
 *
 */
public class ProjectListKeyListener
extends KeyAdapter{

    private final AdministrationDialog dialog;

    /**
     * コンストラクタ
     *
     * @param dialog
     */
    public ProjectListKeyListener(AdministrationDialog dialog) {
       this.dialog = dialog;
    }

    @Override
	public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            AdministrationDialog.setResult(dialog, 1);
            dialog.saveSelectedProject();
            dialog.dispose();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            AdministrationDialog.setResult(dialog, 1);
            dialog.dispose();
        }
    }
}
