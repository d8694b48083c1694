/*
 * Turns a double-click on the project list into a selection: in select mode it sets the dialog
 * result to 1, saves the selected project and disposes the dialog, the same steps Enter takes in
 * the key listener; the other mouse events do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * プロジェクトリストのダブルクリックを処理します.<br>
 *
 */
public class ProjectListMouseListener
implements MouseListener{

    private final AdministrationDialog dialog;

    /**
     * コンストラクタ
     *
     * @param dialog
     */
    private ProjectListMouseListener(AdministrationDialog dialog) {
       this.dialog = dialog;
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    @Override
	public void mouseClicked(MouseEvent e) {

        // ダブルクリック以外は無視
        if (e.getClickCount() < 2) {
            // Click counts of 0 or 1 stop here, so only the second and later clicks of a
            // multi-click act.
            return;
        }

        // Outside select mode a double-click has no effect.
        if (AdministrationDialog.isSelectMode(dialog)) {
           AdministrationDialog.setResult(dialog, 1);
           dialog.saveSelectedProject();
           dialog.dispose();
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
     */
    @Override
	public void mouseEntered(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
     */
    @Override
	public void mouseExited(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
     */
    @Override
	public void mousePressed(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
     */
    @Override
	public void mouseReleased(MouseEvent e) {
    }

    /**
     * The only public way to build this listener; it delegates to the private constructor.
     */
    public ProjectListMouseListener(AdministrationDialog dialog, ProjectListKeyListener keyListener) {
        this(dialog);
    }
}
