/*
 * Runs a modal dialog where the user picks a model of the current project from a tree, chooses
 * Lock, Full Lock or Unlock for it, and on OK sends every changed choice to lockContext. A choice
 * is not stored the moment a button is clicked. LockTypeButtonListener marks the dialog dirty, and
 * applyPending later copies the button state into pendingLocks for the model still selected,
 * either before the selection moves or when OK is pressed. pendingLocks keeps only models whose
 * chosen lock differs from their present one. The two lock kinds come from the server into static
 * fields shared by every dialog, and are matched by name.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.lock.Lock;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * ロック設定ダイアログ
 */
public class LockDialog extends JDialog implements ActionListener, ModelTreeDialog {

    private ProjectInfo project;
    private Object selected;
    /**
     * Every model of the project; name lookups, the tree and the sub-model search all read this
     * array.
     */
    private ModelInfo[] models;
    /**
     * Maps a ModelInfo to the LockInfo to request for it, where a null value means the lock is to
     * be released; a model whose choice equals its present lock is removed.
     */
    private Map pendingLocks = new HashMap();
    private JButton subButton;
    private JRadioButton lockButton;
    private JRadioButton fullLockButton;
    private JRadioButton unlockButton;
    /**
     * Whether the clicked radio button was already selected at mouse press; the listener sets it
     * so that clicking the current choice changes nothing.
     */
    private boolean pressed;
    private JTextArea infoArea;
    private EnterpriseModelAccess lockContext;
    /**
     * Becomes true once a radio button is newly chosen for the selected model; applyPending clears
     * it.
     */
    private boolean pendingApply;

    /**
     * Set by loadLocks from the lock named "Full Lock", with readLock from "Read Lock"; either is
     * left unchanged if the server list has no such name.
     */
    private static Lock fullLock;
    private static Lock readLock;

    // 1: OK, 2: キャンセル
    private int result = 2;

    static {
        loadLocks();
    }

    /**
     * @param parent 親フレーム
     * @param lockModelAccess enterprise情報
     * @param modelInfo モデル情報
     */
    public LockDialog(
            Frame parent,
            EnterpriseModelAccess lockModelAccess,
            Object modelInfo) {
        super(parent, true);

        lockContext = lockModelAccess;
        // Lock kinds that could not be fetched at class load are fetched again, so that a Lock
        // choice is not taken for Unlock.
        if (readLock == null || fullLock == null) {
            loadLocks();
        }
        // models and project must be set before resolveModel and createMainPanel, which read them.
        models = lockModelAccess.getModelInfos();
        project = lockModelAccess.getProjectInfo();
        selected = resolveModel(modelInfo);

        // The panels create the buttons and infoArea that refresh uses, so they are built before
        // it runs.
        JPanel main = createMainPanel();
        JPanel bottom = createOkCancelPanel();

        Container content = getContentPane();
        setTitle(localize("ui.lock_dialog.title"));
        content.setLayout(new BorderLayout());
        content.add(main, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);

        // 表示
        refresh();
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Finds the project's ModelInfo matching the argument: by id for a ModelInfo, or by a model
     * name equal to a UPackage's full name (for example, package "A::B" finds the model named
     * "A::B"). Any other argument, or no match, gives the ProjectInfo itself.
     */
    private Object resolveModel(Object modelInfo) {
        Object obj = project;
        if (modelInfo instanceof ModelInfo) {
            String id = ((ModelInfo) modelInfo).getId();
            for (int i = 0; i < models.length; i++) {
                if (id.equals(models[i].getId())) {
                    obj = models[i];
                    break;
                }
            }
        } else if (modelInfo instanceof UPackage) {
            String fullName = ((UPackage) modelInfo).getFullName();
            for (int i = 0; i < models.length; i++) {
                if (fullName.equals(models[i].getName())) {
                    obj = models[i];
                    break;
                }
            }
        }
        return obj;
    }

    /**
     * Asks the admin session first, otherwise the user session, for the lock kinds. With neither
     * session, or after a RemoteException, the list stays empty and the static fields keep their
     * values.
     */
    private static void loadLocks() {
        // 使用可能なロックの一覧
        Lock[] locks = new Lock[0];
        boolean retryFlag = false;
        // ロック情報取得
        do {
            try {
                if (AppContext.editorHolder.currentAdmin != null) {
                    locks = AppContext.editorHolder.currentAdmin
                            .getAvailableLocks();
                } else {
                    if (AppContext.editorHolder.currentUser != null) {
                        locks = AppContext.editorHolder.currentUser
                                .getLocks();
                    }
                }
            } catch (RemoteException e) {
                // プロジェクトを閉じて、接続切断
                String eStr = e.getMessage();
                // The text after the first space is taken as the error code; for example, a
                // message "x NO_SESSION" yields "NO_SESSION", which ends the admin or user session
                // and marks the server as offline in the management view.
                if (eStr.indexOf(" ") != -1) {
                    String exception = eStr.substring(eStr.indexOf(" ") + 1,
                                                      eStr.length());
                    if (exception.equals("NO_SESSION")) {
                        // 接続エラーが発生しました。
                        AppLog.reportWarning("app", "can'tConnect");
                        if (AppContext.editorHolder.currentAdmin != null) {
                            AppContext.editorHolder.currentAdmin
                                    .setProjectName(null);
                            AppContext.currentProject.getManagementView()
                                    .setServerStatus(false, "", "", "", false);
                            AppContext.editorHolder.setClientService((ClientServiceProxy) null);
                        } else {
                            AppContext.editorHolder.currentUser
                                    .setCurrentUser(null);
                            AppContext.editorHolder.currentUser
                                    .setCurrentProject(null);
                            AppContext.currentProject.getManagementView()
                                    .setServerStatus(false, "", "", "", false);
                            AppContext.editorHolder
                                    .setServiceSession((ServiceSession) null);
                            AppContext.editorHolder.loggedIn = false;
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            }
        } while (retryFlag);
        // 使用可能なロックの一覧からFullLockとReadLockを抜き出す
        for (int i = 0; i < locks.length; i++) {
            // Names must match exactly; a later entry with the same name replaces an earlier one.
            if (locks[i].getName().equals("Full Lock")) {
                fullLock = locks[i];
            } else if (locks[i].getName().equals("Read Lock")) {
                readLock = locks[i];
            }
        }
    }

    /**
     * メインパネルを生成します。
     *
     * @return パネル
     */
    private JPanel createMainPanel() {
        JPanel main = new JPanel(new GridLayout(0, 2));
        main.add(createTreePanel()); // ツリー
        main.add(createLockPanel()); // ロック状態
        return main;
    }

    /**
     * ロック設定パネルを生成します。
     *
     * @return パネル
     */
    private JPanel createLockPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel top = createLockKindPanel(); // ロック種類
        JPanel center = createInfoPanel(); // ロック情報
        subButton = new JButton("O");
        subButton.setToolTipText(
                localize("Set_same_lock_to_sub_package"));
        subButton.setActionCommand("SUB");
        subButton.addActionListener(this);
        JLabel label = new JLabel(
                localize("Set_same_lock_to_sub_package"));
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottom.add(subButton);
        bottom.add(label);
        panel.add(bottom, BorderLayout.SOUTH);
        panel.add(top, BorderLayout.NORTH);
        panel.add(center, BorderLayout.CENTER);

        return panel;
    }

    /**
     * ロック情報パネルを生成します。
     *
     * @return パネル
     */
    private JPanel createInfoPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JLabel title = new JLabel(localize("LockInfomation"));
        panel.add(title, BorderLayout.NORTH);
        infoArea = new JTextArea();
        infoArea.setEditable(false);
        JScrollPane scroll = new JScrollPane(infoArea);
        panel.add(scroll, BorderLayout.CENTER);
        return panel;
    }

    /**
     * ロックの種類を選択するパネルを生成します。
     *
     * @return パネル
     */
    private JPanel createLockKindPanel() {
        JPanel kindPanel = new JPanel(new GridLayout(2, 0));
        JLabel label = new JLabel(localize("LockKind"));
        kindPanel.add(label);

        JPanel buttons = new JPanel(new GridLayout(0, 2));
        ButtonGroup group = new ButtonGroup();
        // One listener instance serves all three buttons, and the ButtonGroup keeps only one of
        // them selected.
        LockTypeButtonListener listener = new LockTypeButtonListener(this, null);
        lockButton = new JRadioButton(localize("Lock"));
        lockButton.setToolTipText(localize("Lock"));
        lockButton.addMouseListener(listener);
        group.add(lockButton);
        buttons.add(lockButton);

        fullLockButton = new JRadioButton("Full Lock");
        fullLockButton.addMouseListener(listener);
        group.add(fullLockButton);

        unlockButton = new JRadioButton(localize("unLock"));
        unlockButton.setToolTipText(localize("unLock"));
        unlockButton.addMouseListener(listener);
        group.add(unlockButton);
        buttons.add(unlockButton);

        kindPanel.add(buttons);
        return kindPanel;
    }

    /**
     * ツリーパネルを生成します。
     *
     * @return パネル
     */
    private JPanel createTreePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JLabel title = new JLabel(localize("ProjectTree"));
        panel.add(title, BorderLayout.NORTH);

        String[] paths = new String[models.length];
        for (int i = 0; i < models.length; i++) {
            paths[i] = models[i].getName();
        }
        // If the dialog opened on the project, the tree starts at the model named like the
        // project; if there is none, selected becomes null and refresh leaves Unlock chosen with
        // an empty info area.
        if (selected instanceof ProjectInfo) {
            selected = findModelByName(((ProjectInfo) selected).getName());
        }
        ModelTreePanel modelTree = new ModelTreePanel(
                project.getName(), paths, this, selected);
        JScrollPane scroll = new JScrollPane(modelTree);
        panel.add(scroll, BorderLayout.CENTER);

        return panel;
    }

    /**
     * OKキャンセルパネルを生成します。
     *
     * @return パネル
     */
    private JPanel createOkCancelPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.setToolTipText("OK");
        ok.setActionCommand("OK");
        ok.addActionListener(this);

        JButton cancel = new JButton(
                ResourceLoader.getInstance().getString("Cancel"));
        cancel.setToolTipText(ResourceLoader.getInstance().getString("Cancel"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);

        panel.add(ok);
        panel.add(cancel);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JSeparator(), BorderLayout.NORTH);
        bottom.add(panel, BorderLayout.SOUTH);
        return bottom;
    }

    /**
     * ツリーの設定を変更し、モデルのロック状態を表示します。
     *
     * @param path ツリーパス
     */
    public void selectModel(String path) {
        // applyPending must run while selected is still the old model, since it records the button
        // choice for that model.
        applyPending();
        selected = findModelByName(path);
        refresh();
    }

    private void applyPending() {
        // The flag is reset even when nothing was pending, so each choice is applied at most once.
        if (pendingApply) {
            applyLockFor(selected);
        }
        pendingApply = false;
    }

    /**
     * Records the current radio choice for target. New models (null id) and models that canLock
     * rejects are skipped. If the choice equals the target's present lock, any earlier pending
     * entry is dropped so that no request is sent for it.
     */
    private void applyLockFor(Object target) {
        if (target instanceof ModelInfo) {
            ModelInfo modelInfo = (ModelInfo) target;
            // 確認
            if (isNewModel(modelInfo)) {
                return; // 新規モデルはロックできない
            }
            if (!canLock(modelInfo)) {
                return; // ロックできない
            }

            if (lockDiffers(modelInfo)) {
                // 同じ状態でない場合
                pendingLocks.put(target, getCurrentLock());
            }
            else {
                pendingLocks.remove(target);
            }
        }
    }

    private boolean lockDiffers(ModelInfo modelInfo) {
        return !sameLock(modelInfo.getLockInfo(), getCurrentLock());
    }

    /**
     * Two locks match when both are null, or when both have the same type and user id; for
     * example, a read lock held by the same user equals the one getCurrentLock builds for the Lock
     * button.
     */
    private boolean sameLock(LockInfo lock1, LockInfo lock2) {
        if (lock1 == null && lock2 == null) {
            return true;
        }
        if (lock1 == null || lock2 == null) {
            return false;
        }
        if (lock1.getLockType() == lock2.getLockType()
            && lock1.getUserId().equals(lock2.getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * Refuses only one case: the model is already locked, lockContext is not connected, and the
     * lock belongs to a different user id.
     */
    private boolean canLock(ModelInfo modelInfo) {
        LockInfo srcLock = modelInfo.getLockInfo();
        if (srcLock != null) { // 既にロックがあり...
            if (!lockContext.isConnected()) { // 未接続の場合...
                if (!srcLock.getUserId().equals(lockContext.getUserId())) { // ロックしているユーザが別ユーザの場合
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isNewModel(ModelInfo modelInfo) {
        // A null id marks a new model; such models are never given a pending lock, and selecting
        // one disables the controls.
        return modelInfo.getId() == null;
    }

    /**
     * The Lock button maps to the read lock kind and Full Lock to the full lock kind; Unlock, or a
     * kind that was not loaded, gives null, meaning no lock. A non-null result carries
     * lockContext's user id.
     */
    private LockInfo getCurrentLock() {
        // -1 はロックなし
        int type = -1;

        if (lockButton.isSelected() && readLock != null) {
            type = readLock.getType();
        }
        else if (fullLockButton.isSelected() && fullLock != null) {
            type = fullLock.getType();
        }

        LockInfo lock = null;
        if (type != -1) {
            lock = new LockInfo();
            lock.setLockType(type);
            lock.setUserId(lockContext.getUserId());
        }

        return lock;
    }

    /**
     * 現在の状態を画面表示に反映します。
     */
    private void refresh() {
        // Unlock is selected first, so a selection that is not a model, such as the project or
        // null, shows no lock.
        selectLockButton((LockInfo) null);
        if (selected instanceof ModelInfo) {
            if (isNewModel((ModelInfo) selected)) { // 選択モデルは新規の場合
                setControlsEnabled(false);
                infoArea.setText(localize("ui.lock_dialog.no_need_to_lock"));
                infoArea.setToolTipText(infoArea.getText());
            }
            else { // 新規モデルでない場合
                setControlsEnabled(true);
                if (!canLock((ModelInfo) selected)) {
                    // A model locked by another user while offline still shows its state, but its
                    // lock buttons cannot be changed.
                    setLockButtonsEnabled(false);
                }
                showLockState(((ModelInfo) selected).getLockInfo());
            }
        }
    }

    private void setControlsEnabled(boolean enable) {
        setLockButtonsEnabled(enable);
        subButton.setEnabled(enable);
    }

    /**
     * infoArea shows the stored lock; if a choice is pending for the model, a change note is
     * appended and the buttons show the pending choice instead of the stored one.
     */
    private void showLockState(LockInfo modelLock) {
        showLockInfo(modelLock);
        LockInfo mapped = null;
        if (pendingLocks.containsKey(selected)) {
            mapped = (LockInfo) pendingLocks.get(selected);
            reportLockChange(modelLock, mapped);
            selectLockButton(mapped);
        }
        else {
            selectLockButton(modelLock);
        }
    }

    private void reportLockChange(
            LockInfo oldLock,
            LockInfo newLock) {
        // A note is added when the new lock differs from the old one, or when an existing lock
        // would be released; when both are null nothing is appended.
        if (newLock != null) {
            if (!sameLock(oldLock, newLock)) {
                infoArea.append(localize("ui.lock_dialog.separation") + "\n");
                infoArea.append(localize(
                        "ui.lock_dialog.lock_performed_condition") + "\n");
                infoArea.setToolTipText(infoArea.getText());
            }
        }
        else if (oldLock != null) {
            infoArea.append(localize("ui.lock_dialog.separation") + "\n");
            infoArea.append(localize(
                    "ui.lock_dialog.lock_released_condition") + "\n");
            infoArea.setToolTipText(infoArea.getText());
        }
    }

    private void showLockInfo(LockInfo lock) {
        infoArea.setText("");
        if (lock == null) {
            infoArea.append(localize("ui.lock_dialog.unlock_present_condition")
                            + "\n");
        }
        else {
            infoArea.append(localize("ui.lock_dialog.lock_present_condition")
                            + "\n");
            infoArea.append(localize("ui.lock_dialog.lock_user")
                            + lock.getUserId() + "\n");
        }
        infoArea.setToolTipText(infoArea.getText());
    }

    private void selectLockButton(LockInfo lock) {
        if (lock == null) {
            unlockButton.setSelected(true);
        }
        else {
            int type = lock.getLockType();
            // A type matching neither loaded kind falls through to Unlock.
            if (readLock != null && type == readLock.getType()) {
                lockButton.setSelected(true);
            }
            else if (fullLock != null && type == fullLock.getType()) {
                fullLockButton.setSelected(true);
            }
            else {
                unlockButton.setSelected(true);
            }
        }
    }

    private void setLockButtonsEnabled(boolean enable) {
        fullLockButton.setEnabled(enable);
        lockButton.setEnabled(enable);
        unlockButton.setEnabled(enable);
    }

    /**
     * 名前からモデル情報を検索します。見つからない場合、nullを返します。
     *
     * @param name モデル名
     * @return モデル情報
     */
    private Object findModelByName(String name) {
        for (int i = 0; i < models.length; i++) {
            if (models[i].getName().equals(name)) {
                return models[i];
            }
        }
        return null;
    }

    /**
     * Only Yes counts as confirmation.
     */
    private boolean confirmSetLockToSub() {
        int answer = AppLog.reportDebug("app", "confirmSetLockToSub");
        return answer == JOptionPane.YES_OPTION;
    }

    /**
     * A prefix test on the name followed by "::", excluding the target itself; e.g. for target
     * "A", "A::B" qualifies but "AB" does not.
     */
    private List listSubModels(ModelInfo target) {
        List submodels = new ArrayList();
        String targetName = target.getName();
        for (int i = 0; i < models.length; i++) {
            String name = models[i].getName();
            if (name.startsWith(targetName + "::") && !name.equals(targetName)) {
                submodels.add(models[i]);
            }
        }
        return submodels;
    }

    /**
     * ダイアログの戻り値を返します。
     * @return ダイアログの戻り値
     */
    public int getResult() {
        return result;
    }

    /**
     * 与えられたコマンドに応じて、アクションを発行します。
     * 
     * @param e アクションイベント
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // result becomes 1 here and goes back to 2 if lockModels reports failure, so only a
        // successful OK returns 1; the dialog is disposed in either case.
        if (command.equals("OK")) {
            // OK
            result = 1;
            if (!applyLocks()) {
                result = 2;
            }
            dispose();
        }
        else if (command.equals("CANCEL")) {
            // キャンセル
            result = 2;
            dispose();
        }
        else if (command.equals("SUB") && selected instanceof ModelInfo) {
            if (confirmSetLockToSub()) {
                List subModels = listSubModels((ModelInfo) selected);
                Iterator itr = subModels.iterator();
                while (itr.hasNext()) {
                    Object target = itr.next();
                    applyLockFor(target);
                }
            }
        }
    }

    private boolean applyLocks() {
        applyPending();
        // The map is copied into two parallel arrays in one pass, so targets[i] pairs with
        // locks[i], and a null in locks requests a release. With nothing pending, both arrays are
        // empty and are still passed on.
        Set keys = pendingLocks.keySet();
        Object[] targets = new Object[keys.size()];
        LockInfo[] locks = new LockInfo[keys.size()];
        int counter = 0;
        for (Iterator itr = keys.iterator(); itr.hasNext();) {
            Object target = itr.next();
            targets[counter] = target;
            locks[counter] = (LockInfo) pendingLocks.get(target);
            counter++;
        }
        return lockContext.lockModels(targets, locks);
    }

    /**
     * Falls back to the key itself when the resource bundle has no entry for it.
     */
    private String localize(String key) {
        String msg = null;
        try {
            msg = ResourceLoader.getInstance().getString(key);
        }
        catch (MissingResourceException e) {
            msg = key;
        }
        return msg;
    }

    // マウスリスナからのアクセス用

    public static boolean setPressed(LockDialog dialog, boolean pressed) {
        // These static accessors let LockTypeButtonListener reach the dialog's private state; the
        // setters return the value they were given.
        dialog.pressed = pressed;
        return pressed;
    }

    public static boolean isPressed(LockDialog dialog) {
        return dialog.pressed;
    }

    public static boolean setDirty(LockDialog dialog, boolean pendingApply) {
        dialog.pendingApply = pendingApply;
        return pendingApply;
    }

    public static Object getSelected(LockDialog dialog) {
        return dialog.selected;
    }

    public static boolean isNewModelOf(LockDialog dialog, ModelInfo modelInfo) {
        return dialog.isNewModel(modelInfo);
    }

    public static void showLockStateOf(LockDialog dialog, LockInfo lock) {
        dialog.showLockInfo(lock);
    }

    public static LockInfo getCurrentLock(LockDialog dialog) {
        return dialog.getCurrentLock();
    }

    public static void reportLockChangeOf(LockDialog dialog, LockInfo oldLock, LockInfo newLock) {
        dialog.reportLockChange(oldLock, newLock);
    }
}
