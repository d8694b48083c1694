/*
 * A modal dialog for editing one user's name, password and group membership through the session
 * held in AppContext.editorHolder, preferring currentAdmin over currentUser. Construction builds
 * the user fields, then loads the user's groups into the member list and all remaining groups into
 * the other-group list. Both lists are wired to this dialog and to the key and double-click
 * listeners. Buttons and list gestures move groups between the two DefaultListModels or close the
 * dialog. OK sets result 1 and copies the fields into userName, password, repassword and modified
 * for the caller to read; cancel sets result 2.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ユーザ編集ダイアログを表す。
 */
public class UserEditDialog
    extends JDialog
    implements ActionListener, ListSelectionListener {

    /**
     * ユーザの名前を表す。
     */
    private String userName = "";

    /**
     * 入力されたパスワードを表す。
     */
    private String password = "";

    /**
     * 入力された再入力パスワードを表す。
     */
    private String repassword = "";

    /**
     * オリジナルのパスワードを表す。
     */
    private String originalPassword = "";

    /**
     * メンバを表すリストを表す。
     */
    private JList memberList = null;

    /**
     * 他のグループリストを表す。
     */
    private JList otherGroupList = null;

    /**
     * メンバリストのデータモデルを表す。
     */
    private DefaultListModel memberModel = new DefaultListModel();

    /**
     * 他グループのデータモデルを表す。
     */
    private DefaultListModel otherGroupModel = new DefaultListModel();

    /**
     * すべての他グループを追加するためのボタンを表す。
     */
    private JButton addAllButton = null;

    /**
     * 選択された他グループを追加するためのボタンを表す。
     */
    private JButton addButton = null;

    /**
     * 選択されたメンバを削除するためのボタンを表す。
     */
    private JButton removeButton = null;

    /**
     * すべてのメンバを削除するためのボタンを表す。
     */
    private JButton removeAllButton = null;


    /**
     * 編集しているユーザを表す。
     */
    private User user = null;

    /**
     * ユーザの名前の入力フィールドを表す。
     */
    private JTextField nameField = null;

    /**
     * ユーザのパスワードの入力フィールドを表す。
     */
    private JPasswordField passwordField = null;

    /**
     * ユーザの再パスワードの入力フィールドを表す。
     */
    private JPasswordField repasswordField = null;

    /**
     * パスワードが変更されたかのフラグを表す。
     */
    private boolean modified = false;

    /**
     * ユーザの内容が表示される際に編集可能な状態かを表す。
     * <p>
     * このフラグがtrueの場合、ダイアログは編集ができる状態で表示される。<br>
     * falseの場合、ダイアログは編集ができない状態で表示される。
     */
    private boolean editable = true;

    /**
     * ダイアログを開く用途を表す。
     */
    private String mode = "";

    /**
     * 操作の種類を表す。
     */
    private int result = 0;

    /**
     * パスワードが変更されたかのフラグを返す。
     *
     * @return パスワードが変更されたらtrue、それ以外はfalse
     */
    public boolean isModified() {
        // This reflects only the last saveInput call and stays false until the input is saved.
        return modified;
    }

    /**
     * 指定されたユーザの編集ダイアログを指定されたオーナーのダイアログボックス内に作成する。
     *
     * @param owner ロケーションの基情報を知るための親のダイアログ
     * @param user 編集を行うユーザ
     * @param mode ダイアログを使用する用途
     */
    public UserEditDialog(Frame owner, User user, String mode) {
        // The dialog is modal, so a caller's setVisible(true) blocks until dispose runs from OK,
        // cancel or a key listener.
        super(owner, true);

        // user and mode must be set before createHeaderPanel, which reads both while building the
        // name field and loading the group lists.
        this.user = user;
        this.mode = mode;

        JPanel panel = createHeaderPanel();

        JPanel buttonPanel = createDialogButtonPanel();

        Container contentPane = this.getContentPane();

        // pack below replaces this size with one fitted to the contents.
        setSize(200, 200);
        setTitle(ResourceLoader.getProjectViewCache().getString(
                "WsUserEditTitle"));

        contentPane.setLayout(new BorderLayout());

        // The OK and cancel panel goes to the south of the header panel, below the lists that fill
        // its center.
        panel.add(buttonPanel, BorderLayout.SOUTH);

        contentPane.add(panel, BorderLayout.CENTER);

        // This must run after the lists and buttons exist. With both models freshly loaded and
        // nothing selected, the single add and remove buttons start disabled. Each all button is
        // enabled only if its source list has entries.
        updateButtonStates();

        pack();
        // Centers the dialog over owner, or on the screen when owner is null.
        setLocationRelativeTo(owner);
    }

    /**
     * 指定されたユーザの編集ダイアログを指定されたオーナーのダイアログボックス内に作成する。
     * <p>
     * 編集の可否は、editableの値によって決まる。
     *
     * @param owner ロケーションの基情報を知るための親のダイアログ
     * @param user 編集を行うユーザ
     * @param mode ダイアログを使用する用途
     * @param editable 編集の可否。このフラグがtrueの場合、ダイアログは編集ができる状態で表示される。<br>
     *                  falseの場合、ダイアログは編集ができない状態で表示される。
     */
    public UserEditDialog(Frame owner, User user, String mode,
                          boolean editable) {
        super(owner, true);

        // editable must be set before the panels are built, since createButtonsPanel,
        // createOtherGroupPanel and createMemberPanel read it. This constructor does not call
        // updateButtonStates, so the buttons keep the state those methods give them until a list
        // selection changes.
        this.editable = editable;
        this.user = user;
        this.mode = mode;

        JPanel panel = createHeaderPanel();

        JPanel buttonPanel = createDialogButtonPanel();

        Container contentPane = this.getContentPane();

        setSize(200, 200);
        setTitle(ResourceLoader.getProjectViewCache().getString(
                "WsUserEditTitle"));

        contentPane.setLayout(new BorderLayout());

        panel.add(buttonPanel, BorderLayout.SOUTH);

        contentPane.add(panel, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * このダイアログのヘッダパネルを作成する。
     *
     * @return ヘッダパネル
     */
    private JPanel createHeaderPanel() {
        JLabel userLabel = null;
        JLabel passwordLabel = null;
        JLabel repasswordLabel = null;

        // ユーザ情報の設定部のパネルを作成
        JPanel userPanel = createUserFieldsPanel();

        // 他グループの表示部・ボタン部のパネルを作成
        JPanel centerPanel = createCenterPanel();

        // The user fields sit at the top and the lists take the center, so any extra height goes
        // to the lists.
        JPanel headerPanel = new JPanel(new BorderLayout());

        headerPanel.add(userPanel, BorderLayout.NORTH);
        headerPanel.add(centerPanel, BorderLayout.CENTER);

        return headerPanel;
    }

    /**
     * このダイアログの中央パネルを作成する。
     *
     * @return 中央パネル
     */
    // 所属グループの表示部・ボタン部のパネルを作成
    private JPanel createCenterPanel() {
        // メンバのリスト情報を取得、セットする
        loadMembers();

        // 他グループのリスト情報を取得、セットする
        loadGroups();

        // メンバのリスト表示部のパネルを作成
        JPanel memberPanel = createMemberPanel();

        // ボタン部のパネルを作成
        JPanel buttonPanel = createButtonsPanel();

        // 他グループのリスト表示部のパネルを作成
        JPanel otherGroupPanel = createOtherGroupPanel();

        // Members are loaded before groups above because loadGroups skips every group already in
        // memberModel. The grid then places the other groups, the move buttons and the members in
        // three equal columns, from left to right.
        JPanel listsPanel = new JPanel(new GridLayout(1, 3));

        listsPanel.add(otherGroupPanel);
        listsPanel.add(buttonPanel);
        listsPanel.add(memberPanel);

        // The header labels use the same three-column grid, so each label sits above its list and
        // a blank cell sits over the buttons.
        JPanel labelPanel = createOtherGroupHeaderPanel();

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(labelPanel, BorderLayout.NORTH);
        centerPanel.add(listsPanel, BorderLayout.CENTER);

        return centerPanel;
    }

    /**
     * このダイアログのボタン部を作成する。
     *
     * @return ボタン部のパネル
     */
    // ボタン部のパネルを作成
    private JPanel createButtonsPanel() {
        JLabel dummy1 = new JLabel();
        JLabel dummy2 = new JLabel();
        JLabel dummy3 = new JLabel();
        JLabel dummy4 = new JLabel();
        JLabel dummy5 = new JLabel();
        JLabel dummy6 = new JLabel();
        JLabel dummy7 = new JLabel();
        JLabel dummy8 = new JLabel();

        // A 4 by 3 grid is filled row by row, and each row is blank, button, blank. This stacks
        // the four move buttons in the middle column in the order >>, >, <, <<.
        JPanel buttonPanel = new JPanel(new GridLayout(4, 3));
        // Each action command equals its button text and is matched against the same strings in
        // actionPerformed.
        addAllButton = new JButton(">>");
        addAllButton.setToolTipText(
            ResourceLoader.getJudeCache().getString("ws.admin.user.addall"));
        addAllButton.setActionCommand(">>");
        addAllButton.addActionListener(this);

        addButton = new JButton(">");
        addButton.setToolTipText(
            ResourceLoader.getJudeCache().getString("ws.admin.user.add"));
        addButton.setActionCommand(">");
        addButton.addActionListener(this);

        removeButton = new JButton("<");
        removeButton.setToolTipText(
            ResourceLoader.getJudeCache().getString("ws.admin.user.remove"));
        removeButton.setActionCommand("<");
        removeButton.addActionListener(this);

        removeAllButton = new JButton("<<");
        removeAllButton.setToolTipText(
            ResourceLoader.getJudeCache().getString(
                "ws.admin.user.removeall"));
        removeAllButton.setActionCommand("<<");
        removeAllButton.addActionListener(this);

        // In read-only mode all four move buttons are disabled here; the lists are disabled
        // separately in their own panel methods.
        if (!editable) {
            addAllButton.setEnabled(false);
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
            removeAllButton.setEnabled(false);
        }

        buttonPanel.add(dummy1);
        buttonPanel.add(addAllButton);
        buttonPanel.add(dummy2);
        buttonPanel.add(dummy3);
        buttonPanel.add(addButton);
        buttonPanel.add(dummy4);
        buttonPanel.add(dummy5);
        buttonPanel.add(removeButton);
        buttonPanel.add(dummy6);
        buttonPanel.add(dummy7);
        buttonPanel.add(removeAllButton);
        buttonPanel.add(dummy8);
        return buttonPanel;
    }

    /**
     * このダイアログのリストのヘッダ部を作成する。
     *
     * @return ヘッダ部のパネル
     */
    // グループリストのヘッダ部のパネルを作成
    private JPanel createOtherGroupHeaderPanel() {
        JPanel labelPanel = new JPanel(new GridLayout(1, 3));

        JLabel memberHeader = new JLabel(getLabel("ws.admin.user.belonggroup"));
        JLabel dummy1 = new JLabel();

        labelPanel.add(new JLabel(getLabel("ws.admin.user.othergroup")));
        labelPanel.add(dummy1);
        labelPanel.add(memberHeader);

        return labelPanel;
    }

    /**
     * このダイアログの他グループのリスト表示部を作成する。
     * <p>
     * 他グループのリスト表示部には、ユーザが所属していないグループが表示される。
     *
     * @return 他グループリスト部
     */
    // 他グループのリスト表示部のパネルを作成
    private JPanel createOtherGroupPanel() {
        // GridLayout(1, 0) with a single child lets the scroll pane fill the whole panel.
        JPanel otherGroupPanel = new JPanel(new GridLayout(1, 0));

        otherGroupList = new JList(otherGroupModel);
        otherGroupList.setToolTipText(getLabel("ws.admin.user.othergroup"));
        otherGroupList.setCellRenderer(new ListItemRenderer());
        // Double clicks, selection changes and key presses on this list all reach the dialog. The
        // mouse listener moves groups, the selection listener refreshes the buttons, and the key
        // listener closes the dialog on Enter or Escape.
        otherGroupList.addMouseListener(new MemberListDoubleClickListener(
            this));
        otherGroupList.addListSelectionListener(this);
        otherGroupList.addKeyListener(new GroupListKeyListener(
            this));

        JScrollPane scroll = new JScrollPane(otherGroupList);

        otherGroupPanel.add(scroll);

        if (!editable) {
            otherGroupList.setEnabled(false);
            scroll.setEnabled(false);
            otherGroupPanel.setEnabled(false);
        }

        return otherGroupPanel;
    }

    /**
     * このダイアログのメンバのリスト表示部を作成する。
     * <p>
     * メンバのリスト表示部には、選択したユーザが所属しているグループが表示される。
     *
     * @return メンバリスト部
     */
    // メンバのリスト表示部のパネルを作成
    private JPanel createMemberPanel() {
        JPanel memberPanel = new JPanel(new GridLayout(1, 0));

        // The member list is wired like the other-group list but with MemberListKeyListener; a
        // double click here removes the selected groups instead of adding them.
        memberList = new JList(memberModel);
        memberList.setToolTipText(getLabel("ws.admin.user.belonggroup"));
        memberList.setCellRenderer(new ListItemRenderer());
        memberList.addMouseListener(new MemberListDoubleClickListener(
            this));
        memberList.addListSelectionListener(this);
        memberList.addKeyListener(new MemberListKeyListener(
            this));

        JScrollPane scroll = new JScrollPane(memberList);
        memberPanel.add(scroll);

        if (!editable) {
            memberList.setEnabled(false);
            scroll.setEnabled(false);
            memberPanel.setEnabled(false);
        }

        return memberPanel;
    }

    /**
     * メンバのリストのモデルを初期化する。
     */
    private void loadMembers() {
        // A null result is replaced with an empty array, so the fetch and the loop below run with
        // zero ids.
        String[] ids = fetchMemberIds(user);

        if (ids == null) {
            ids = new String[0];
        }

        Object members[] = null;

        // The admin session takes priority: when currentAdmin is set it resolves the ids,
        // otherwise the user session does.
        if (AppContext.editorHolder.currentAdmin != null) {
            members = AppContext.editorHolder.currentAdmin.fetchMembers(ids);
        } else {
            members = AppContext.editorHolder.currentUser.getMembersByIds(ids);
        }

        // The loop runs to ids.length, so members must hold at least one entry per id. The entries
        // are added in that order.
        for (int i = 0; i < ids.length; i++) {
            memberModel.addElement(members[i]);
        }
    }

    /**
     * ユーザが所属しているすべてのグループのIDをServerから取得する。
     *
     * @param user ユーザ
     * @return グループのID
     */
    private String[] fetchMemberIds(User user) {
        // This starts as an empty array, so when either exception is caught the caller gets zero
        // ids rather than null.
        String ids[] = new String[0];

        try {
            if (AppContext.editorHolder.currentAdmin != null) {
                ids = AppContext.editorHolder.currentAdmin.getGroupsContainingUser(
                    user.getId());
            } else {
                ids = AppContext.editorHolder.currentUser.getGroupIdsOfUser(
                    user.getId());
            }
        } catch (NoAccountException e) {
            AppLog.reportWarning("app", "noSuchUser");
        } catch (RemoteException e) {
            // The server's error code is the text after the first space of the message; for
            // example, a message "Error NO_SESSION" gives "NO_SESSION". A message with no space is
            // reported as a generic connection failure.
            String message = e.getMessage();
            if (message.indexOf(" ") != -1) {
                String error =
                    message.substring(message.indexOf(" ") + 1, message.length());
                // On a lost session, the client state is cleared. For an admin, the project name
                // and client proxy are reset. For a user, the current user, project and service
                // session are reset and loggedIn is set to false. In both cases the management
                // view is told the server is disconnected.
                if (error.equals("NO_SESSION")) {
                    AppLog.reportWarning("app", "can'tConnect");

                    if (AppContext.editorHolder.currentAdmin != null)
                    {
                        AppContext.editorHolder.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().
                            setServerStatus(false, "", "", "", false);
                        AppContext.editorHolder.setClientProxy(null);
                    }
                    else
                    {
                        AppContext.editorHolder.currentUser.setCurrentUser(null);
                        AppContext.editorHolder.currentUser.setCurrentProject(null);
                        AppContext.currentProject.getManagementView().
                            setServerStatus(false, "", "", "", false);
                        AppContext.editorHolder.setServiceSession(null);
                        AppContext.editorHolder.loggedIn = false;
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            } else {
                AppLog.reportWarning("app", "FailToConnect");
            }
        }

        return ids;
    }

    /**
     * 他グループのリストのモデルを初期化する。
     */
    private void loadGroups() {
         // fetchGroups returns null after any caught exception. That becomes an empty array here,
         // so the other-group list simply stays empty.
         Group[] groups = fetchGroups();

        if (groups == null) {
            groups = new Group[] {

            };
        }

        // A group whose id matches a loaded member is skipped, so the two lists do not start out
        // sharing a group.
        for (int i = 0; i < groups.length; i++) {
            if (!containsGroup(groups[i])) {
                otherGroupModel.addElement(groups[i]);
            }
        }
    }

    /**
     * Serverからすべてのグループの配列を取得する。
     *
     * @return すべてのグループ
     */
    private Group[] fetchGroups() {
        // The list stays null if either catch block runs.
        Group[] list = null;

        try {
            if (AppContext.editorHolder.currentAdmin != null) {
                list = AppContext.editorHolder.currentAdmin.getGroups();
            } else {
                list = AppContext.editorHolder.currentUser.getGroups();
            }
        } catch (NeedReBootException e1) {
            String code = null;
            // The text of getFaultReason is read like a RemoteException message, and the word
            // after the first space picks the report. For example, "Server OUT_OF_MEMORY" reports
            // the out-of-memory reboot. A reason with no space, or with an unknown code, reports
            // the generic reboot message.
            String errcode = e1.getFaultReason();
            if (errcode.indexOf(" ") != -1) {
                code = errcode.substring(errcode.indexOf(" ") + 1, errcode.length());
                if (code.equals("OUT_OF_MEMORY")) {
                    AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                } else if (code.equals("NO_LICENCE")) {
                    AppLog.reportBug("app", "noServerLicense");
                } else {
                    AppLog.reportBug("app", "NeedReBoot");
                }
            } else {
                AppLog.reportBug("app", "NeedReBoot");
            }
        } catch (RemoteException e1) {
            // This handles NO_SESSION and other connection errors the same way as fetchMemberIds.
            String message = e1.getMessage();
            if (message.indexOf(" ") != -1) {
                String error =
                    message.substring(message.indexOf(" ") + 1, message.length());
                if (error.equals("NO_SESSION")) {
                    AppLog.reportWarning("app", "can'tConnect");

                    if (AppContext.editorHolder.currentAdmin != null)
                    {
                        AppContext.editorHolder.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().
                            setServerStatus(false, "", "", "", false);
                        AppContext.editorHolder.setClientProxy(null);
                    }
                    else
                    {
                        AppContext.editorHolder.currentUser.setCurrentUser(null);
                        AppContext.editorHolder.currentUser.setCurrentProject(null);
                        AppContext.currentProject.getManagementView().
                            setServerStatus(false, "", "", "", false);
                        AppContext.editorHolder.setServiceSession(null);
                        AppContext.editorHolder.loggedIn = false;
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            } else {
                AppLog.reportWarning("app", "FailToConnect");
            }
        }

        return list;

    }

    /**
     * 指定されたグループがユーザのメンバリストに既に含まれているかを返す。
     *
     * @param group グループ
     * @return 指定されたグループがユーザのメンバリストに既に含まれている場合true、それ以外はfalse
     */
    private boolean containsGroup(Group group) {
        boolean result = false;

        // The check is a linear scan over a snapshot of the member model, and matching is by id,
        // not by object identity.
        Object[] members = listItems(memberModel);

        for (int i = 0; i < members.length; i++) {
            if (isSameMember(members[i], group)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * メンバーとグループのIDが等しいかを返す。
     *
     * @param member メンバー
     * @param group グループ
     * @return メンバーとグループのIDが等しい場合に限り、true、それ以外ならfalse
     */
    private boolean isSameMember(Object member, Group group) {
        // Every entry passed as member must be a Member, otherwise the cast throws
        // ClassCastException.
        return ((Member)member).getId().equals(group.getId());
    }


    /**
     * ユーザの変更情報のフィールドを含むパネルを作成する。
     *
     * @return ユーザの変更情報フィールドを含むパネル
     */
    // ユーザの名前・パスワード・再パスワードの入力フィールドを作成
    private JPanel createUserFieldsPanel() {
        JLabel userLabel = null;
        JLabel passwordLabel = null;
        JLabel repasswordLabel = null;

        // GridLayout(3, 0) with six components gives 3 rows of 2 columns, each row a label
        // followed by its field.
        JPanel userPanel = new JPanel(new GridLayout(3, 0));

        userLabel = new JLabel(getLabel("ws.admin.user.member"));
        nameField = new JTextField(user.getName());
        // Enter in the name field reaches actionPerformed, where any JTextField source acts like
        // OK.
        nameField.addActionListener(this);

        // 編集モードではユーザの名前は編集不可
        if ("EDIT".equals(mode)) {
            // In EDIT mode the name cannot be changed, so saveInput reads back the existing name.
            nameField.setEditable(false);
        }

        // パスワードに初期値を表示する
        originalPassword = user.getPassword();
        // パスワード
        passwordLabel = new JLabel(getLabel("ws.admin.user.password"));
        // Both password fields start with the stored password, so saveInput reports modified only
        // if one of them is edited.
        passwordField = new JPasswordField(originalPassword);
        passwordField.addActionListener(this);

        // パスワード再入力欄を追加
        repasswordLabel =
            new JLabel(getLabel("ws.admin.user.repassword"));
        // パスワードに初期値を表示する
        repasswordField = new JPasswordField(originalPassword);
        repasswordField.addActionListener(this);

        userPanel.add(userLabel);
        userPanel.add(nameField);
        userPanel.add(passwordLabel);
        userPanel.add(passwordField);
        userPanel.add(repasswordLabel);
        userPanel.add(repasswordField);

        return userPanel;
    }

    /**
     * 指定された名前のラベルを取得する。
     *
     * @param context ラベルの名前
     * @return 指定されたラベルの名前
     */
    private String getLabel(String context) {
        // Keys get ".label" appended before lookup; for example, "ws.admin.user.member" becomes
        // "ws.admin.user.member.label".
        return AppContext.toolHolder.getDefaultValue(context + ".label");
    }

    /**
     * このダイアログのボタン部を含むパネルを作成する。
     *
     * @return ボタン部を含むパネル
     */
    private JPanel createDialogButtonPanel() {
        JButton okButton;
        JButton cancelButton;

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // actionPerformed tests the command strings OK and CANCEL. The cancel button's visible
        // text comes from the resource cache, but its command does not.
        okButton = new JButton("OK");
        okButton.setToolTipText("OK");
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);

        cancelButton = new JButton(ResourceLoader.getProjectViewCache().
            getString("Cancel"));
        cancelButton.setToolTipText(ResourceLoader.getProjectViewCache().
            getString("Cancel"));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel container = new JPanel(new BorderLayout());
        // The separator on top divides the OK and cancel buttons from the lists above.
        container.add(new JSeparator(), BorderLayout.NORTH);
        container.add(buttonPanel, BorderLayout.SOUTH);

        return container;
    }

    /**
     * 結果を返す。
     *
     * @return 結果
     */
    public int getResult() {
        // The result is 1 after OK or Enter, 2 after cancel or Escape, and stays 0 if none of
        // these set it.
        return result;
    }

    /**
     * 結果を設定する。
     *
     * @param result 結果
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * このダイアログの記載された情報を保存する。
     */
    public void saveInput() {
        // This is called on the OK paths just before dispose, so the getters return the values the
        // fields held at that moment.
        this.userName = nameField.getText();

        // 入力されたパスワードを確保する。
        String password = String.valueOf(passwordField.getPassword());
        // 再入力されたパスワードを確保する。
        String repassword = String.valueOf(repasswordField.getPassword());

        // 元のパスワードから変更されたか判断する。
        if (this.originalPassword.equals(password)
            && this.originalPassword.equals(repassword)) {
            // 変更されていない
            this.modified = false;
        } else {
            // 変更されている
            this.modified = true;
        }
        // modified is true when either field differs from the original; for example, an original
        // "abc" with fields "abc" and "abd" gives true. Whether the two entries match each other
        // is left to the caller through getPassword and getRepassword.
        this.password = password;
        this.repassword = repassword;
    }

    /**
     * ユーザの名前を返す。
     *
     * @return ユーザの名前
     */
    public String getUserName() {
        return userName;
    }

    /**
     * ユーザのパスワードを返す。
     *
     * @return ユーザのパスワード
     */
    public String getPassword() {
        return password;
    }

    /**
     * ユーザの再パスワードを返す。
     *
     * @return ユーザの再パスワード
     */
    public String getRepassword() {
        return repassword;
    }

    /**
     * メンバのIDのリストを返す。
     *
     * @return メンバをIDのリスト
     */
    public String[] getMemberIds() {
        // Entries that are not Member instances leave null at their index, so the array length
        // always equals the member model size.
        Object[] items = listItems(memberModel);
        String[] result = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof Member) {
                Member member = (Member)items[i];
                result[i] = member.getId();
            }
        }
        return result;
    }

    /**
     * 指定された一覧内のアイテムを配列型で返す。
     *
     * @param model 一覧
     * @return アイテムを配列型に含むObject
     */
    private Object[] listItems(DefaultListModel model) {
        // The model is copied into a new array, so callers can change either the result or the
        // model without affecting the other.
        Object[] result = new Object[model.size()];

        for (int i = 0; i < model.size(); i++) {
            result[i] = model.get(i);
        }

        return result;
    }


    /**
     * ボタンまたは入力フィールドでアクションが発生した時、
     * アクション処理を実行する。
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // Enter in any text field, including both password fields since JPasswordField extends
        // JTextField, is handled like the OK button.
        if (e.getSource() instanceof JTextField || command.equals("OK")) {
            result = 1;
            saveInput();
            dispose();
        } else if (command.equals("CANCEL")) {
            result = 2;
            dispose();
        } else if (command.equals(">>")) {
            // Every other group is moved, regardless of the selection.
            addToMembers(listItems(otherGroupModel));
            updateButtonStates();
        } else if (command.equals(">")) {
            // An empty selection means there is nothing to move, so the click is ignored.
            if (otherGroupList.isSelectionEmpty()) {
                return;
            }
            addToMembers(otherGroupList.getSelectedValues());
            updateButtonStates();
        } else if (command.equals("<")) {
            if (memberList.isSelectionEmpty()) {
                return;
            }
            removeFromMembers(memberList.getSelectedValues());
            updateButtonStates();
        } else if (command.equals("<<")) {
            // Every member is moved back, except any administrators group that
            // filterAdministrators holds back.
            removeFromMembers(listItems(memberModel));
            updateButtonStates();
        } else {
            // Any other command also saves and closes with result 1, the same as OK.
            result = 1;
            saveInput();
            dispose();
        }
    }

    /**
     * ボタンのステータスを更新する。
     */
    private void updateButtonStates() {
        // Each all button needs a non-empty source list, and each single button needs a selection
        // in its source list. For example, an empty member list disables both remove buttons,
        // since nothing can be selected in it either.
        if (listItems(otherGroupModel).length < 1) {
            addAllButton.setEnabled(false);
        } else {
            addAllButton.setEnabled(true);
        }
        if (otherGroupList.getSelectedIndex() == -1) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
        if (listItems(memberModel).length < 1) {
            removeAllButton.setEnabled(false);
        } else {
            removeAllButton.setEnabled(true);
        }
        if (memberList.getSelectedIndex() == -1) {
            removeButton.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
        }
    }


    /**
     * メンバ一覧から選択されたメンバをメンバー一覧から削除する。
     *
     * @param selectedItems 選択されたメンバ
     */
    private void removeFromMembers(Object[] selectedItems) {
        // This runs first so the administrators group is nulled out of the array and skipped by
        // the loop below, which leaves it in the member list.
        filterAdministrators(selectedItems);

        for (int i = 0; i < selectedItems.length; i++) {
            if (selectedItems[i] != null) {
                // A removed item is appended to the end of the other-group list, not returned to
                // its earlier position.
                memberModel.removeElement(selectedItems[i]);
                otherGroupModel.addElement(selectedItems[i]);
            }
        }
    }

    /**
     * 編集中のユーザが管理者の場合、指定された配列からadministratorsグループを除外する。
     *
     * @param items 対象のアイテム
     */
    private void filterAdministrators(Object[] items) {
        String projectName = "";

        // The project name comes from whichever session is active, checking the admin session
        // first.
        if(AppContext.editorHolder.currentAdmin != null){
            projectName = AppContext.editorHolder.currentAdmin.getProjectName();
        }
        else{
            projectName = AppContext.editorHolder.currentUser.getCurrentProject();
        }

        // Protection applies when the edited user is named administrator or has the same name as
        // the current project. Items are matched by their toString.
        if ("administrator".equals(user.getName()) ||
            (projectName != null && projectName.equals(user.getName()))) {
            for (int i = 0; i < items.length; i++) {
                if ("administrators".equals(items[i].toString())) {
                    // The caller's array is changed in place. The callers here pass fresh arrays
                    // from getSelectedValues or listItems, so the list models are not touched.
                    items[i] = null;
                }
            }
        }
    }

    /**
     * 他グループリスト一覧から選択されたメンバをメンバー一覧に追加する。
     *
     * @param selectedItems 選択されたメンバ
     */
    private void addToMembers(Object[] selectedItems) {
        // Null entries, such as those left by filterAdministrators, are skipped. Items are
        // appended to the member list in array order.
        for (int i = 0; i < selectedItems.length; i++) {
            if (selectedItems[i] != null) {
                memberModel.addElement(selectedItems[i]);
                otherGroupModel.removeElement(selectedItems[i]);
            }
        }
    }


    /**
     * 一覧の選択が変更された際、
     * ボタンのステータスを更新する。
     */
    public void valueChanged(ListSelectionEvent e) {
        // Keeps the single add and remove buttons in step with the current selection of either
        // list.
        updateButtonStates();
    }

    /**
     * 指定されたダイアログの結果を設定する。
     *
     * @param dialog ダイアログ
     * @param result 結果
     * @return 設定した結果
     */
    public static int setResultOf(UserEditDialog dialog, int result) {
        // Gives the listener classes static access to the private result; the value passed in is
        // returned unchanged.
        dialog.result = result;
        return result;
    }

    /**
     * 指定されたダイアログの他グループのリストを返す。
     *
     * @param dialog ダイアログ
     * @return 他グループのリスト
     */
    public static JList getOtherGroupList(UserEditDialog dialog) {
        // These static accessors let the listener classes reach the private lists and move
        // methods.
        return dialog.otherGroupList;
    }

    /**
     * 指定されたダイアログのメンバー一覧にアイテムを追加する。
     *
     * @param dialog ダイアログ
     * @param items 追加するアイテム
     */
    public static void addMembersTo(UserEditDialog dialog, Object[] items) {
        dialog.addToMembers(items);
    }

    /**
     * 指定されたダイアログのメンバのリストを返す。
     *
     * @param dialog ダイアログ
     * @return メンバのリスト
     */
    public static JList getMemberList(UserEditDialog dialog) {
        return dialog.memberList;
    }

    /**
     * 指定されたダイアログのメンバー一覧からアイテムを削除する。
     *
     * @param dialog ダイアログ
     * @param items 削除するアイテム
     */
    public static void removeMembersFrom(UserEditDialog dialog, Object[] items) {
        // Removal goes through removeFromMembers, so a double click gets the same administrators
        // protection as the < and << buttons.
        dialog.removeFromMembers(items);
    }

    /**
     * リストの要素をアイコン付きで描画する。
     */
    private class ListItemRenderer extends JLabel implements ListCellRenderer {

        public ListItemRenderer() {
            // The label is opaque so the background colors set below are actually painted.
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            // One label is reused for every cell, so the text, colors and icon are set again on
            // each call. The text is the item's toString, so value must not be null.
            setText(value.toString());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                // Unselected cells use fixed black on white rather than the list's own colors.
                setForeground(Color.BLACK);
                setBackground(Color.WHITE);
            }
            // Every row, member or other group, gets the same group icon.
            setIcon(ProjectViewIcons.getGroupIcon());
            return this;
        }
    }

}
