package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.history.NoHistoryException;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.FrameTitleHolder;
import unnamed.HistoryActionListener;
import unnamed.HistoryDialogPanel;
import unnamed.ResourceLoader;
import unnamed.ServiceSession;

/**
 * ログイン中のプロジェクトの履歴を表示するコマンド。The history is shown a page at a time, the
 * latest page first; the buttons of the panel turn the pages.
 */
public class ProjectHistoryWSCommand extends ServerLongCommand implements HistoryActionListener {

    /** Number of entries shown at a time. */
    public static final int PAGE_SIZE = 100;

    /** Kind of history asked from the server. */
    private static final String HISTORY_TYPE = "PROJECT";

    private HistoryDialogPanel panel;

    /** Number of entries of the history. */
    private int size;

    /** Index of the first entry shown. */
    private int start;

    public void execute() {
        try {
            ServiceSession session = AppContext.editorHolder.currentUser;
            if (session == null) {
                return;
            }
            size = session.getHistorySize(HISTORY_TYPE);
            panel = new HistoryDialogPanel(this);
            if (!showPage(size - PAGE_SIZE)) {
                return;
            }
            Frame frame = (Frame) ((FrameTitleHolder) AppContext.currentProject
                .getManagementView().getMainFrame()).getComponent();
            JDialog dialog = new JDialog(frame,
                ResourceLoader.getManagementWindowCache().getString("ProjectHistoryWS.label"), true);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.getContentPane().add(panel, BorderLayout.CENTER);
            dialog.setSize(700, 400);
            dialog.setLocationRelativeTo(frame);
            super.setBusy(false);
            dialog.setVisible(true);
        } catch (NoHistoryException e) {
            super.setBusy(false);
            AppLog.reportWarning("app", "NoProjectHistory");
        } catch (Throwable t) {
            super.setBusy(false);
            AdminCommand.report(t, null);
        } finally {
            super.finish();
        }
    }

    /**
     * Turns the page: "LATEST", "FIRST", "PREVIOUS" (older) or "NEXT" (newer).
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("LATEST")) {
            showPage(size - PAGE_SIZE);
        } else if (command.equals("FIRST")) {
            showPage(0);
        } else if (command.equals("PREVIOUS")) {
            showPage(start - PAGE_SIZE);
        } else if (command.equals("NEXT") && start + PAGE_SIZE < size) {
            showPage(start + PAGE_SIZE);
        }
    }

    /**
     * Shows the entries from first on, at most a page of them.
     * @param first index of the first entry; a negative one counts as 0
     * @return false when the server gave no history
     */
    private boolean showPage(int first) {
        start = Math.max(0, first);
        try {
            panel.setHistories(AppContext.editorHolder.currentUser.getHistoryEntries(
                HISTORY_TYPE, "", "", start, Math.min(start + PAGE_SIZE, size)));
            panel.refreshTable();
            return true;
        } catch (NoHistoryException e) {
            AppLog.reportWarning("app", "NoProjectHistory");
        } catch (Throwable t) {
            AdminCommand.report(t, null);
        }
        return false;
    }
}
