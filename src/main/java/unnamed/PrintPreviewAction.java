/*
 * Builds a print book from the presentation and, if it has pages, shows it in an 800 by 600
 * preview dialog centred on the main frame.
 */
package unnamed;

import java.awt.print.Book;

import javax.swing.JFrame;

/**
 * 印刷プレビューアクションです。
 */
public class PrintPreviewAction extends PrintOperation {

    /**
     * 構築します。
     */
    public PrintPreviewAction(PrintManager man) {
        super(man);
    }

    /**
     * オペレーションを実行します。
     */
    public void execute() {
        // The busy state is ended in the finally block, so it is closed on each return and after
        // any exception.
        AppContext.currentProject.beginBusy();

        try {
            Book book = presentation.createBook();

            // プレビュー対象ページがない場合は、すぐにリターンします。
            if (book == null || book.getNumberOfPages() == 0) {
                return;
            }

            // ダイアログ表示します。
            JFrame parent = (JFrame) ((FrameTitleHolder) ViewLocator.getMainView()).getComponent();
            PrintPreviewDialog dlg = new PrintPreviewDialog(parent, presentation,
                    book);
            dlg.setSize(800, 600);
            dlg.setLocationRelativeTo(parent);
            dlg.setVisible(true);

            return;
        }
        catch (Exception e) {
            // Exceptions are logged and not passed on to the caller.
            AppLog.logException(e);
            return;
        }
        finally {
            AppContext.currentProject.endBusy();
        }
    }
}
