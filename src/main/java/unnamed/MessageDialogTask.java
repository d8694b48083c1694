package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * JOptionPaneのメッセージを画面表示所にポストするためのクラス
 *
 *
 */
public class MessageDialogTask implements Runnable {
    private String message;

    private String title;

    private int messageType;

    private Component parentComponent;

    /**
     * コンストラクタ
     *
     * @param parentComponent 親コンポーネント
     * @param message メッセージ
     * @param title タイトル
     * @param messageType メッセージタイプ
     */
    public MessageDialogTask(Component parentComponent,
            String message, String title, int messageType) {

        this.message = message;
        this.title = title;
        this.messageType = messageType;
        this.parentComponent = parentComponent;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // showMessageDialog is modal, so run returns only after the dialog is closed.
        JOptionPane.showMessageDialog(
                parentComponent, message, title, messageType);
    }

    /**
     * JOptionPaneにメッセージを、イベントディスパッチスレッドで後から表示します。
     *
     * @param parentComponent 親コンポーネント
     * @param message メッセージ
     * @param title タイトル
     * @param messageType メッセージタイプ
     */
    public static void showMessageLater(Component parentComponent,
            String message, String title, int messageType) {
        // This returns at once. The dialog opens later on the event dispatch thread, so callers on
        // other threads can use it.
        SwingUtilities.invokeLater(
                new MessageDialogTask(parentComponent,
                message, title, messageType)
                );
    }

    /**
     * JOptionPaneにメッセージを表示します。
     * 同期で画面表示を行う場合に使用します。
     *
     * @param parentComponent 親コンポーネント
     * @param message メッセージ
     * @param title タイトル
     * @param messageType メッセージタイプ
     */
    public static void showMessage(Component parentComponent,
            String message, String title, int messageType) {

        // This blocks the caller until the user closes the dialog. Being Swing, it belongs on the
        // event dispatch thread.
        JOptionPane.showMessageDialog(
                parentComponent, message, title, messageType);
    }
}
