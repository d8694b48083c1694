/*
 * Shows error, warning, information and confirmation dialogs whose text comes from AppLog by a
 * master key and a message key, parented to the current project's diagram view component. Methods
 * taking a value append it directly to the looked-up text. setText, setAttribute, addText,
 * setValue and addReference hand the dialog to MessageDialogTask.showMessageLater, while setTag
 * and addAttribute use showMessage. The four int-returning methods go through showConfirm, which
 * skips the dialog when AppLog is disabled and maps a closed yes/no/cancel dialog to
 * CANCEL_OPTION.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * メッセージダイアログ領表示用アタッチャ
 */
public class MessageDialogPresenter implements AttributeSink {
    /**
     * 警告ダイアログの表示
     * @param masterKey マスターキー。
     * @param messageKey メッセージキー。
     */
    public void setText(String masterKey, String messageKey) {
        // When AppLog is disabled, the method returns before any message lookup and shows nothing.
        if (AppLog.isDisabled()) {
            return;
        }
        String message = AppLog.lookupMessage(masterKey,
                                                      messageKey);
        MessageDialogTask.showMessageLater(
            getParentComponent(), message,
                            "Alert",
                            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * マスターキーとメッセージキーとメッセージ本文から警告ダイアログを表示する。
     * @param masterKey マスターキー
     * @param messageKey メッセージキー
     * @param value メッセージ本文
     */
    public void setAttribute(String masterKey, String messageKey, String value) {
        if (AppLog.isDisabled()) {
            return;
        }
        String message = AppLog.lookupMessage(masterKey,
                                                      messageKey);
        // The value is appended with no separator, so any spacing must already be part of the
        // looked-up text or the value.
        MessageDialogTask.showMessageLater(getParentComponent(), message + value,
                                               "Alert",
                                           JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 確認ダイアログの表示
     * @param masterKey マスターキー。
     * @param messageKey メッセージキー。
     */
    public void addText(String masterKey, String messageKey) {
        if (AppLog.isDisabled()) {
            return;
        }
        String message = AppLog.lookupMessage(masterKey,
                                                      messageKey);

        // Uses the "Confirm" title with a warning icon, but it only informs the user and returns
        // no choice.
        MessageDialogTask.showMessageLater(getParentComponent(), message,
            "Confirm", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * 情報ダイアログの表示
     * @param masterKey マスターキー。
     * @param messageKey メッセージキー。
     */
    public void setValue(String masterKey, String messageKey) {
        if (AppLog.isDisabled()) {
            return;
        }
        String message = AppLog.lookupMessage(masterKey,
                                                      messageKey);
        MessageDialogTask.showMessageLater(getParentComponent(), message,
                                           "Information",
                                           JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * 情報ダイアログを出力する。
     * @param masterKey マスターキー
     * @param messageKey メッセージキー
     * @param value メッセージ値
     */
    public void addReference(String masterKey, String messageKey, String value) {
        if (AppLog.isDisabled()) {
            return;
        }
        String message = AppLog.lookupMessage(masterKey,
                                                      messageKey);
        MessageDialogTask.showMessageLater(getParentComponent(), message + value,
                                           "Information",
                                           JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * OK/Cancelボタン付き確認ダイアログの表示
     * @param masterKey マスターキー。
     * @param messageKey メッセージキー。
     * @return int ユーザの選択したボタンのキー。
     */
    public int countItems(String masterKey, String messageKey) {
        String message = AppLog.lookupMessage(masterKey, messageKey);
        // Returns JOptionPane's result: 0 for OK, 2 for Cancel, and -1 when the dialog is closed,
        // since only yes/no/cancel dialogs are remapped.
        return showConfirm("Confirm",
                           JOptionPane.OK_CANCEL_OPTION,
                           message);
    }

    /**
     * 選択ダイアログの表示
     * @param masterKey マスターキー。
     * @param messageKey メッセージキー。
     * @return int Yes....0, No...1, Cancel・選択なし...2
     */
    public int indexOf(String masterKey, String messageKey) {
        String message = AppLog.lookupMessage(masterKey, messageKey);

        // A closed dialog is remapped by showConfirm to CANCEL_OPTION (2), which matches the
        // documented return values.
        return showConfirm("Confirm",
                           JOptionPane.YES_NO_CANCEL_OPTION,
                           message);
    }

    /**
     * 選択ダイアログの表示 Yes = 0 No = 1
     * @param masterKey 対象マスターキー。
     * @param messageKey 対象メッセージキー。
     * @return int ユーザーの選択ボタン。
     */
    public int lengthOf(String masterKey, String messageKey) {
        String messsage = AppLog.lookupMessage(masterKey, messageKey);
        // With YES_NO_OPTION, closing the dialog returns -1 unchanged.
        return showConfirm("Confirm",
                           JOptionPane.YES_NO_OPTION,
                           messsage);
    }

    /**
     * 選択ダイアログの表示 Yes = 0 No = 1
     * @param masterKey 対象マスターキー。
     * @param messageKey 対象メッセージキー。
     * @param args メッセージの引数。
     * @return int ユーザーの選択ボタン。
     */
    public int invokeCommand(String masterKey, String messageKey,
                             Object[] args) {
        // Unlike the other methods, the message is built by formatting it with the given
        // arguments.
        String messsage = AppLog.formatMessage(masterKey, messageKey,
                                                       args);
        return showConfirm("Confirm",
                           JOptionPane.YES_NO_OPTION,
                           messsage);
    }

    /**
     * プライベートメソッド
     * 確認ダイアログの表示
     * @param key ダイアログのタイトル。
     * @param selectorNum ボタンの種類。
     * @param messsage 表示するメッセージ。
     * @return int ユーザの選択したボタンのキー。
     */
    private int showConfirm(String key,
                            int selectorNum,
                            String messsage) {
        if (AppLog.isDisabled()) {
            // DEFAULT_OPTION is -1, the same value JOptionPane uses for a closed dialog, so
            // callers cannot tell "disabled" apart from "closed".
            return JOptionPane.DEFAULT_OPTION;
        }
        int response = JOptionPane.showConfirmDialog(
            getParentComponent(), messsage,
            key, selectorNum);
        // A negative response means the dialog was closed without a button. Only the three-button
        // variant turns that into CANCEL_OPTION.
        if ((selectorNum == JOptionPane.YES_NO_CANCEL_OPTION) &&
            (response < 0)) {
            return JOptionPane.CANCEL_OPTION;
        }
        return response;
    }

    /**
     * ダイアログの親コンポーネント取得
     * @return java.awt.Component 親コンポーネント。
     */
    private Component getParentComponent() {
        // Returns null when there is no project or diagram view; JOptionPane then falls back to
        // its default parent frame.
        WorkspaceManager project = AppContext.currentProject;
        if (project == null) {
            return null;
        }
        EventRouter mediator = project.getDiagramView();
        if (mediator == null) {
            return null;
        }
        // Casts the view to ComponentHolder without a check.
        ComponentHolder holder = (ComponentHolder) mediator.getView();
        return holder.getComponent();
    }

    /**
     * 警告ダイアログを表示する。
     * @param masterKey マスターキー
     * @param messageKey メッセージキー
     */
    public void setTag(String masterKey, String messageKey) {
        if (AppLog.isDisabled()) {
            return;
        }
        String message = AppLog.lookupMessage(masterKey,
                                                      messageKey);
        // Uses MessageDialogTask.showMessage rather than showMessageLater, unlike setText, which
        // otherwise does the same lookup and uses the same title.
        MessageDialogTask.showMessage(getParentComponent(), message,
                                               "Alert",
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * マスターキーとメッセージキーとメッセージ本文から警告ダイアログを表示する。
     * @param masterKey マスターキー
     * @param messageKey メッセージキー
     * @param value メッセージ本文
     */
    public void addAttribute(String masterKey, String messageKey, String value) {
        if (AppLog.isDisabled()) {
            return;
        }
        String message = AppLog.lookupMessage(masterKey,
                                                      messageKey);
        // Same text as setAttribute, message followed by value, but shown through showMessage.
        MessageDialogTask.showMessage(getParentComponent(),
                                                message + value, "Alert",
                                      JOptionPane.ERROR_MESSAGE);
    }
}
