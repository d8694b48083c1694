/*
 * Lets an administrator manage server-side projects, groups and users from one modal dialog. A
 * category list on the left swaps the single panel held by contentPanel between three views: a
 * project list, a group list beside its members, and a user list beside that user's groups. List
 * selections go to valueChanged, which loads members or groups from
 * AppContext.editorHolder.currentAdmin and enables or disables buttons. Button commands and double
 * presses go to actionPerformed and mousePressed, which check login state, open the add, edit,
 * lock or permission dialogs and call the server, reporting failures through AppLog. Most actions
 * end by storing an integer result and disposing, so the owner shows the dialog and afterwards
 * reads getResult together with getSelectedUser, getSelectedGroup, getSelectedCategory or
 * newProjectDialog.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.DuplicateGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.enterprise.user.DuplicateUserException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;
import JP.co.obnevio.caddies.jomt.jcontrol.RemoveProjectCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * プロジェクト、グループ、ユーザの管理を行うダイアログです.
 *
 */
public class AdministrationDialog
        extends JDialog
        implements ActionListener, ListSelectionListener, MouseListener {

        /** 親フレーム。 */
        private Frame parentFrame = null;
        /**
         * Holds the three localized category labels in a fixed order. Its selection decides which
         * panel contentPanel shows, and getSelectedCategory returns that label to the owner after
         * the dialog closes.
         */
        private JList categoryList = null;
        /**
         * Always holds one category panel at a time. valueChanged empties it and adds a freshly
         * built panel whenever the category changes.
         */
        private JPanel contentPanel = null;

        /* project panel */
        private Object[] projectItems = null;
        /**
         * Replaced each time buildProjectPanel runs, and null until then. saveSelectedProject and
         * the PROJECT_* commands read it.
         */
        private JList projectList = null;
        /**
         * Read by buildButtonPanel and buildProjectPanel and exposed through isSelectMode. When
         * true, the dialog only lets the user choose a project: OK and Cancel replace Close, and
         * the add, permission, lock and delete buttons are left out.
         */
        private boolean selectMode = false;
        /**
         * Written only by saveSelectedProject. That runs on OK, on BACKUP and on Enter or Escape
         * in the group lists, so Close and Cancel leave whatever value was stored before.
         */
        private String selectedProjectName = null;
        /**
         * Assigned only when the new-project dialog returned 1, so after this dialog closes with
         * result 3 it holds the dialog the owner reads the entered project from.
         */
        public ProjectAddDialog newProjectDialog = null;


        /* user panel */
        private JList userList = null;
        /**
         * Shows the groups of the user selected in userList. valueChanged refills it from
         * userGroups on each User selection.
         */
        private JList userGroupList = null;
        /**
         * Taken from the constructor and sorted in place by createSortedJList when the user panel
         * is built. A null array is replaced by an empty one first.
         */
        private Object[] users = null;
        /**
         * Refilled by loadUserGroups for the selected user. It keeps the last loaded groups across
         * category switches until the next user selection.
         */
        private Object[] userGroups = null;
        /**
         * Set only by confirmDeleteUser after the user answers Yes. It therefore accompanies
         * result 9 and is null otherwise.
         */
        private User selectedUser = null;
        private JButton userDeleteButton = null;
        /**
         * Recreated with the user panel. Its enabled state is recomputed on every user selection
         * in valueChanged.
         */
        private JButton userNoLoginButton = null;

        /* group panel */
        private JList groupList = null;
        /**
         * Shows the members of the group selected in groupList. It is refilled from groupMembers
         * on each Group selection.
         */
        private JList groupMemberList = null;
        private Object[] groups = null;
        /**
         * Member objects resolved by loadGroupMembers. The array keeps the previous group's
         * members until the next selection replaces it.
         */
        private Object[] groupMembers = null;
        /**
         * Set only by confirmDeleteGroup after Yes, so it accompanies result 6.
         */
        private Group selectedGroup = null;
        /**
         * Kept as a field so valueChanged can disable it while "administrators" is selected.
         */
        private JButton groupDeleteButton = null;

        /** サーバ情報。 */
        private String hostName = null;
        /**
         * Joined to hostName with a colon in the project panel heading. It is read only when
         * hostName is not null.
         */
        private String hostPort = null;

        /** ユーザ情報。 */
        private String userName = null;

        /** 結果。 */
        private int result = 1;

        /**
         * Time in milliseconds of the last press on userList or groupList. It starts at 0, so the
         * first press always sees a gap far above 400 ms and can never complete a double press.
         */
        public long lastClickTime = 0;



        /**
         * 選択されたユーザを返します。
         * @return 選択されたユーザ
         */
        public User getSelectedUser() {
            // Returns null unless a user deletion was confirmed while the dialog was open.
            return selectedUser;
        }

        /**
         * 選択されたグループを返します。
         * @return 選択されたグループ
         */
        public Group getSelectedGroup() {
            // Returns null unless a group deletion was confirmed while the dialog was open.
            return selectedGroup;
        }


        /**
         * コンストラクタ。
         * @param frame フレーム
         * @param projectItems
         */
        public AdministrationDialog(
                Frame frame,
                Object[] projectItems,
                Group[] groups,
                User[] users,
                String values) {
            // The true flag makes the dialog modal, so the owner's setVisible(true) returns only
            // after one of the handlers calls dispose. Result and selections are then final.
            super(frame, true);
            this.parentFrame = frame;
            this.projectItems = projectItems;
            this.groups = groups;
            // The arrays are kept as given. Building the user panel later sorts this array in
            // place.
            this.users = users;

            if (values == null) {
                // A null category opens the project panel, and the same label is used to preselect
                // it in categoryList.
                values = ResourceLoader.getInstance().getString("ui.lock_dialog.project");
            }
            // Built before contentPanel exists. This works only because the preselection in
            // buildCategoryPanel happens before its listener is attached.
            JPanel categoryPanel = buildCategoryPanel(values);
            // Reads selectMode as it is now. Changing it after construction does not change the
            // buttons already built.
            JPanel buttonPanel = buildButtonPanel();
            // A single-row grid that always holds exactly one category panel.
            contentPanel = new JPanel(new GridLayout(1, 0));

            // Holds the first category panel, chosen by comparing the label text with the three
            // resource strings, the same way valueChanged does later.
            JPanel values1 = null;
            if (values == null
                    || values.equals(ResourceLoader.getInstance().getString("ui.lock_dialog.project"))) {
                values1 = buildProjectPanel();
            } else if (values.equals(ResourceLoader.getInstance().getString("ui.lock_dialog.group"))) {
                values1 = buildGroupPanel();
            } else if (values.equals(ResourceLoader.getInstance().getString("ui.lock_dialog.user"))) {
                values1 = buildUserPanel();
            }
            // The one-row GridLayout lets this single panel fill the centre area.
            contentPanel.add(values1);

            Container container = getContentPane();
            // The window title comes from the WsMTitle resource and does not change with the
            // category.
            String title = ResourceLoader.getInstance().getString("WsMTitle");
            setTitle(title);
            container.setLayout(new BorderLayout());
            container.add(contentPanel, BorderLayout.CENTER);
            container.add(buttonPanel, BorderLayout.SOUTH);
            // Built after the button and category panels, so buildButtonPanel sees selectMode as
            // set at that point.
            container.add(categoryPanel, BorderLayout.WEST);
            // pack sizes the window to the preferred sizes of the three areas before it is centred
            // over the frame.
            pack();
            setLocationRelativeTo(frame);
        }

        /**
         * カテゴリ選択パネルの作成
         * @return
         */
        private JPanel buildCategoryPanel(String values) {
            // The category list fills the centre and the backup button sits below it.
            JPanel categoryPanel = new JPanel(new BorderLayout());

            // The array order fixes the on-screen order: project, group, user. Selection is
            // matched by label text, not by index.
            String [] ops = new String[3];
            ops[0] = ResourceLoader.getInstance().getString("ui.lock_dialog.project");
            ops[1] = ResourceLoader.getInstance().getString("ui.lock_dialog.group");
            ops[2] = ResourceLoader.getInstance().getString("ui.lock_dialog.user");

            categoryList = new JList(ops);
            categoryList.setCellRenderer(new CategoryCellRenderer());
            // Single selection keeps getSelectedValue unambiguous for valueChanged and
            // getSelectedCategory.
            categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // false keeps the list from scrolling to the selected entry.
            categoryList.setSelectedValue(values, false);
            // Added after the preselection so that no selection event fires during construction.
            // At that moment contentPanel is still null, and valueChanged would fail on removeAll.
            categoryList.addListSelectionListener((ListSelectionListener) this);
            // A black outer line with a white inner line. The same pairing frames every panel in
            // this dialog.
            CompoundBorder border = new CompoundBorder(new LineBorder(Color.black), new LineBorder(Color.white));
            categoryList.setBorder(border);
            categoryPanel.add(categoryList, BorderLayout.CENTER);
            String text = ResourceLoader.getInstance().getString("ui.admin.backup");
            JButton backupButton = new JButton(text);
            backupButton.setToolTipText(text);
            // BACKUP makes actionPerformed close with result 11 after saving the project
            // selection, and it works from any category.
            backupButton.setActionCommand("BACKUP");
            backupButton.addActionListener((ActionListener) this);
            categoryPanel.add(backupButton, BorderLayout.SOUTH);
            border = new CompoundBorder(new LineBorder(Color.black), new LineBorder(Color.white));
            text = ResourceLoader.getInstance().getString("ui.lock_dialog.manage");
            // The titled border uses a fresh compound border instance rather than the one on the
            // list.
            categoryPanel.setBorder(BorderFactory.createTitledBorder(border, text));

            return categoryPanel;
        }

	    /**
	     * Returns a panel with a separator on top and right-aligned buttons below. Which buttons
	     * appear depends on selectMode at the time of the call.
	     */
	    private JPanel buildButtonPanel() {
	        // Right alignment keeps OK, Cancel or Close at the trailing edge of the south area.
	        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	        JButton closeButton;
	        // Select mode offers OK, which saves the chosen project, and Cancel. Otherwise there
	        // is one close button.
	        if (selectMode) {
	            closeButton = new JButton("OK");
	            closeButton.setToolTipText("OK");
	            closeButton.setActionCommand("OK");
	            closeButton.addActionListener(this);
	            panel.add(closeButton);
	            String cancel = ResourceLoader.getInstance().getString("Cancel");
	            JButton cancelButton = new JButton(cancel);
	            closeButton.setToolTipText(cancel);
	            cancelButton.setActionCommand("CANCEL");
	            cancelButton.addActionListener(this);
	            panel.add(cancelButton);
	        } else {
	            String text;
	            text = ResourceLoader.getInstance().getString("CloseProperty");
	            closeButton = new JButton(text);
	            closeButton.setToolTipText(text);
	            closeButton.setActionCommand("CLOSE");
	            closeButton.addActionListener(this);
	            panel.add(closeButton);
	        }
	        // The separator divides the category content from the closing buttons.
	        JPanel basePanel = new JPanel(new BorderLayout());
	        basePanel.add(new JSeparator(), BorderLayout.NORTH);
	        basePanel.add(panel, BorderLayout.SOUTH);

	        return basePanel;
	    }

	    /**
         * プロジェクト関連のパネルの作成
         * @return
         */
        private JPanel buildProjectPanel() {

            // The border title is the project category label, while the heading label inside comes
            // from getLabel.
            TitledBorder border =
                BorderFactory.createTitledBorder(
                                        new CompoundBorder(
                                                new LineBorder(Color.black),
                                                new LineBorder(Color.white)),
                                        ResourceLoader.getInstance().getString("ui.lock_dialog.project"));
            // Holds the heading above the scrolling project list.
            JPanel panel = new JPanel(new BorderLayout());
            Object[] items = null;
            String label = null;
            // With a server known, the heading also shows host, port and user name. For example
            // host "srv", port "1099" gives "… [ host = srv:1099 user = … ]" with the localized
            // labels.
            if (hostName != null) {
                StringBuffer buf = new StringBuffer();
                buf.append(getLabel("ws.admin.project"));
                buf.append(" [ ");
                buf.append(getLabel("ws.login.hostname"));
                buf.append(" = ");
                buf.append(hostName);
                buf.append(":");
                buf.append(hostPort);
                buf.append(" ");
                buf.append(getLabel("ws.login.username"));
                buf.append(" = ");
                buf.append(userName);
                buf.append(" ] ");
                label = buf.toString();
            } else {
                label = getLabel("ws.admin.project");
            }
            JLabel projectLabel = new JLabel(label);
            // Collects only displayable names, so the JList model contains Strings whatever
            // projectItems held.
            List projects = new ArrayList();
            // Entries may be ProjectInfo, which contributes its non-null name, or String. Any
            // other type is ignored.
            if (projectItems != null) {
                for (int i = 0; i < projectItems.length; i++) {
                    if (projectItems[i] instanceof ProjectInfo) {
                        if (((ProjectInfo) projectItems[i]).getName() != null) {
                            projects.add(((ProjectInfo) projectItems[i]).getName());
                        }
                    } else if (projectItems[i] instanceof String) {
                        projects.add(projectItems[i]);
                    }
                }
            }
            // The list model is a fresh array. Later changes to projectItems do not appear until
            // the panel is rebuilt.
            items = projects.toArray();
            projectList = new JList(items);
            // The project list uses its own listeners. Double-click and Enter act only through
            // ProjectListMouseListener and ProjectListKeyListener.
            projectList.addMouseListener((MouseListener) new ProjectListMouseListener(this, null));
            projectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Every project row uses the admin project icon from ProjectViewIcons.
            projectList.setCellRenderer(new ProjectCellRenderer());
            // The first project is preselected so the buttons have a target without a click.
            if (projects != null && !projects.isEmpty()) {
                projectList.setSelectedIndex(0);
            }

            // Enter and other keys on the list are handled by ProjectListKeyListener, which
            // receives this dialog.
            projectList.addKeyListener(new ProjectListKeyListener(this));

            JScrollPane projectScrollPane = new JScrollPane(projectList);
            panel.add(projectLabel, BorderLayout.NORTH);
            panel.add(projectScrollPane, BorderLayout.CENTER);

            // The four management buttons are created in both modes but added only in management
            // mode.
            JPanel bp = new JPanel();
            JButton addButton =
                new JButton(getLabel("ws.admin.add"));
            addButton.setToolTipText(getLabel("ws.admin.add"));
            // PROJECT_NEW opens ProjectAddDialog and closes this dialog with 3 on success.
            addButton.setActionCommand("PROJECT_NEW");
            addButton.addActionListener(this);
            JButton permissionButton =
                new JButton(getLabel("ws.admin.permission"));
            permissionButton.setToolTipText(getLabel("ws.admin.permission"));
            // PROJECT_PERMISSION requires a selected project that is not in use before
            // EditPermissionDialog opens.
            permissionButton.setActionCommand("PROJECT_PERMISSION");
            permissionButton.addActionListener(this);
            JButton lockButton =
                new JButton(getLabel("ws.admin.lock"));
            lockButton.setToolTipText(getLabel("ws.admin.lock"));
            // PROJECT_LOCK opens LockDialog, and this dialog stays open whatever LockDialog
            // returns.
            lockButton.setActionCommand("PROJECT_LOCK");
            lockButton.addActionListener(this);
            JButton deleteButton =
                new JButton(getLabel("ws.admin.delete"));
            deleteButton.setToolTipText(getLabel("ws.admin.delete"));
            // PROJECT_DELETE asks for confirmation, checks that the project is not in use and
            // closes with 2 on success.
            deleteButton.setActionCommand("PROJECT_DELETE");
            deleteButton.addActionListener(this);
            // In select mode the list is only for choosing, so the management buttons are not
            // added.
            if (!selectMode) {
                bp.add(addButton);
                bp.add(permissionButton);
                bp.add(lockButton);
                bp.add(deleteButton);
            }

            // The management buttons go below the list, and the category border frames both.
            JPanel projectPanel = new JPanel(new BorderLayout());
            projectPanel.add(panel, BorderLayout.CENTER);
            projectPanel.add(bp, BorderLayout.SOUTH);
            projectPanel.setBorder(border);

            return projectPanel;
        }

        /**
         * Builds the group view, with the group list and the member list side by side and add,
         * edit and delete buttons below. It ends by selecting the first group so the members
         * appear at once.
         */
        private JPanel buildGroupPanel() {

            TitledBorder border =
                BorderFactory.createTitledBorder(
                        new CompoundBorder(
                                new LineBorder(Color.black),
                                new LineBorder(Color.white)),
                        ResourceLoader.getInstance().getString("ui.lock_dialog.group"));

            // A one-row grid gives the group list and the member list equal widths.
            JPanel listPanel = new JPanel(new GridLayout(1, 0));

            // グループリスト
            JPanel groupPanel = new JPanel(new BorderLayout());
            JLabel groupLabel = new JLabel(getLabel("ws.admin.group"));
            // A null group array is replaced by an empty one so JList gets a model.
            if (groups == null) {
                groups = new Object[0];
            }
            // The JList takes the groups array directly, unsorted, in the order the constructor
            // received.
            groupList = new JList(groups);
            groupList.setCellRenderer(new GroupCellRenderer());
            groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Presses reach mousePressed, where two presses within 400 ms open the group editor.
            groupList.addMouseListener(this);
            // Selections reach valueChanged, which loads members and sets the delete button.
            groupList.addListSelectionListener(this);
            groupList.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Enter and Escape both close with result 1 and save the project selection.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        setResult(AdministrationDialog.this, 1);
                        saveSelectedProject();
                        dispose();
                    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        setResult(AdministrationDialog.this, 1);
                        saveSelectedProject();
                        dispose();
                    }
                }
            });

            JScrollPane groupScrollPane = new JScrollPane(groupList);
            groupPanel.add(groupLabel, BorderLayout.NORTH);
            groupPanel.add(groupScrollPane, BorderLayout.CENTER);

            // グループメンバー
            JPanel groupMemberPanel = new JPanel(new BorderLayout());
            groupMemberPanel.add(new JLabel(getLabel("ws.admin.group.user")), BorderLayout.NORTH);
            // On the first build there are no members yet. Later builds start from the previous
            // group's members until the preselection below reloads them.
            if (groupMembers == null) {
                groupMembers = new Object[0];
            }
            groupMemberList = new JList(groupMembers);
            // Member rows use the user icon because fetchMembers returns user-type entries here.
            groupMemberList.setCellRenderer(new UserCellRenderer());
            // Shows members only. It is disabled so it has no selection of its own.
            groupMemberList.setEnabled(false);
            // Same closing keys as the group list, which also save the project selection.
            groupMemberList.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        setResult(AdministrationDialog.this, 1);
                        saveSelectedProject();
                        dispose();
                    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        setResult(AdministrationDialog.this, 1);
                        saveSelectedProject();
                        dispose();
                    }
                }
            });
            JScrollPane groupMemberScrollPane = new JScrollPane(groupMemberList);
            groupMemberPanel.add(groupMemberScrollPane, BorderLayout.CENTER);
            listPanel.add(groupPanel);
            listPanel.add(groupMemberPanel);

            // The edit and delete buttons act on whatever groupList has selected when pressed.
            JPanel buttonPanel = new JPanel();
            JButton newGroupButton =
                new JButton(getLabel("ws.admin.add"));
            newGroupButton.setToolTipText(getLabel("ws.admin.add"));
            // GROUP_NEW opens GroupMembersDialog in NEW mode and always closes with 4 afterwards.
            newGroupButton.setActionCommand("GROUP_NEW");
            newGroupButton.addActionListener(this);
            JButton editGroupButton =
                new JButton(getLabel("ws.admin.edit"));
            editGroupButton.setToolTipText(getLabel("ws.admin.edit"));
            // GROUP_EDIT is refused while any member other than the admin login is logged in.
            editGroupButton.setActionCommand("GROUP_EDIT");
            editGroupButton.addActionListener(this);
            groupDeleteButton =
                new JButton(getLabel("ws.admin.delete"));
            groupDeleteButton.setToolTipText(getLabel("ws.admin.delete"));
            // GROUP_DELETE is refused for a busy group or "administrators", and otherwise needs
            // confirmation.
            groupDeleteButton.setActionCommand("GROUP_DELETE");
            groupDeleteButton.addActionListener(this);

            buttonPanel.add(newGroupButton);
            buttonPanel.add(editGroupButton);
            buttonPanel.add(groupDeleteButton);

            JPanel groupPanel1 = new JPanel(new BorderLayout());
            groupPanel1.add(listPanel, BorderLayout.CENTER);
            groupPanel1.add(buttonPanel, BorderLayout.SOUTH);
            groupPanel1.setBorder(border);

            // This must come after groupMemberList and groupDeleteButton exist, because the
            // selection fires valueChanged, which fills the member list and sets the delete
            // button. A null first entry is not selected, since valueChanged would then leave the
            // member list unfilled.
            if (groups != null && groups.length > 0 && groups[0] != null) {
                groupList.setSelectedIndex(0);    // 最初のグループを選択
            }

            return groupPanel1;
        }

        /**
         * Builds the user view from three helpers. The order matters: userList, userGroupList and
         * the buttons all exist before the first user is selected.
         */
        private JPanel buildUserPanel() {
            TitledBorder border =
                BorderFactory.createTitledBorder(
                                        new CompoundBorder(
                                                new LineBorder(Color.black),
                                                new LineBorder(Color.white)),
                                        ResourceLoader.getInstance().getString("ui.lock_dialog.user"));

            // A one-row grid shows users and their groups with equal widths.
            JPanel listPanel = new JPanel(new GridLayout(1, 0));

            // ユーザリスト
            JPanel ul = buildUserListPanel();

            // ユーザグループ
            JPanel ug = buildUserGroupPanel();

            listPanel.add(ul);
            listPanel.add(ug);

            // Built before the preselection so userNoLoginButton exists when valueChanged enables
            // or disables it.
            JPanel bp = buildUserButtonPanel();

            JPanel userPanel = new JPanel(new BorderLayout());
            userPanel.add(listPanel, BorderLayout.CENTER);
            userPanel.add(bp, BorderLayout.SOUTH);
            userPanel.setBorder(border);

            // 最初のユーザを選択
            if (users != null && users.length > 0 && users[0] != null) {
                // Fires valueChanged, which needs userGroupList and userNoLoginButton already
                // built and makes a server call to load groups and login state.
                userList.setSelectedIndex(0);
            }

            return userPanel;
        }

        /**
         * Creates userList with its renderer, listeners and closing keys, wrapped in a scroll pane
         * under a label.
         */
        private JPanel buildUserListPanel() {
            JPanel userlistPanel = new JPanel(new BorderLayout());
            JLabel userListLabel = new JLabel(getLabel("ws.admin.user"));
            if (users == null) {
                users = new Object[0];
            }
            // The list shows users in their natural order, and the shared users array ends up in
            // the same order.
            userList = createSortedJList(users);
            userList.setCellRenderer(new UserCellRenderer());
            userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Each selection triggers group loading and a login-state lookup in valueChanged.
            userList.addListSelectionListener(this);
            // Presses reach mousePressed, where a double press opens the user editor.
            userList.addMouseListener(this);
            // In the user panel Enter and Escape close without saving a project selection.
            userList.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        setResult(AdministrationDialog.this, 1);
                        dispose();
                    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        setResult(AdministrationDialog.this, 1);
                        dispose();
                    }
                }
            });

            JScrollPane userListScrollPane = new JScrollPane(userList);
            userlistPanel.add(userListLabel, BorderLayout.NORTH);
            userlistPanel.add(userListScrollPane, BorderLayout.CENTER);
            return userlistPanel;
        }

        /**
         * Arrays.asList is a view over the given array, so the sort also reorders users itself.
         * The elements must be mutually Comparable.
         */
        private JList createSortedJList(Object[] users2) {
            List temp = Arrays.asList(users2);
            List temp2 = temp;
            // Collections.sort throws ClassCastException when the elements are not mutually
            // Comparable, and that would escape from the panel builder.
            Collections.sort(temp2);
            return new JList(temp2.toArray());
        }

        /**
         * Creates the read-only list of the selected user's groups under its label.
         */
        private JPanel buildUserGroupPanel() {
            JPanel usergroupPanel = new JPanel(new BorderLayout());
            usergroupPanel.add(
                    new JLabel(getLabel("ws.admin.user.group")),
                    BorderLayout.NORTH);
            if (userGroups == null) {
                userGroups = new Object[0];
            }
            // The initial content is the last loaded userGroups, which valueChanged replaces on
            // the first User selection.
            userGroupList = new JList(userGroups);
            // Group rows use the group icon, since the entries come from fetchMembers given group
            // names.
            userGroupList.setCellRenderer(new GroupCellRenderer());
            userGroupList.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        setResult(AdministrationDialog.this, 1);
                        dispose();
                    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        setResult(AdministrationDialog.this, 1);
                        dispose();
                    }
                }
            });

            // Shows groups only. It is disabled so it has no selection of its own.
            userGroupList.setEnabled(false);
            JScrollPane usergroupScrollPane = new JScrollPane(userGroupList);
            usergroupPanel.add(usergroupScrollPane, BorderLayout.CENTER);

            return usergroupPanel;
        }

        /**
         * Creates the add, edit, delete and logout buttons. Delete and logout are kept in fields
         * so other code can reach them.
         */
        private JPanel buildUserButtonPanel() {
            JPanel bp = new JPanel();
            JButton newUserButton =
                new JButton(getLabel("ws.admin.add"));
            newUserButton.setToolTipText(getLabel("ws.admin.add"));
            // USER_NEW opens UserEditDialog in NEW mode and closes with 7 afterwards.
            newUserButton.setActionCommand("USER_NEW");
            newUserButton.addActionListener(this);
            JButton editUserButton =
                new JButton(getLabel("ws.admin.edit"));
            editUserButton.setToolTipText(getLabel("ws.admin.edit"));
            // USER_EDIT is allowed for the admin's own account, or for others not logged in.
            editUserButton.setActionCommand("USER_EDIT");
            editUserButton.addActionListener(this);
            userDeleteButton =
                new JButton(getLabel("ws.admin.delete"));
            userDeleteButton.setToolTipText(getLabel("ws.admin.delete"));
            // USER_DELETE refuses "administrator" and logged-in users, and otherwise needs
            // confirmation.
            userDeleteButton.setActionCommand("USER_DELETE");
            userDeleteButton.addActionListener(this);
            userNoLoginButton =
                new JButton(getLabel("ws.admin.nologin"));
            userNoLoginButton.setToolTipText(getLabel("ws.admin.nologin"));
            // USER_NO_LOGIN revokes another user's login after confirmation and closes with 10.
            userNoLoginButton.setActionCommand("USER_NO_LOGIN");
            userNoLoginButton.addActionListener(this);
            bp.add(newUserButton);
            bp.add(editUserButton);
            bp.add(userDeleteButton);

            bp.add(userNoLoginButton);
            return bp;
        }

        /**
         * Returns the login state reported by isUserLoggedIn and shows the warning that fits the
         * action. Callers read true differently: canEditUser and USER_DELETE treat it as a
         * refusal, while valueChanged and USER_NO_LOGIN treat it as permission.
         */
        private boolean checkUserAction(String userName, String action) {
            // A lookup that ends in NoAccountException or RemoteException refuses the action:
            // true for edit and delete, false for no-login, without the logged-in warning. DB and
            // reboot failures return false.
            boolean isLogin = true;
            boolean noSession = false;

            do {
                noSession = false;
                try {
                    // The server answer replaces the initial true only when no exception is
                    // thrown.
                    isLogin = AppContext.editorHolder.currentAdmin.isUserLoggedIn(userName);
                } catch(NoAccountException e1) {
                    // The warning key is picked from the action string. An action outside the
                    // three known ones shows nothing.
                    if (action.equals("USER_EDIT")) {
                        AppLog.reportWarning("app", "can'tEditUserForDeleted");
                    } else if (action.equals("USER_DELETE")) {
                        AppLog.reportWarning("app", "can'tDeleteUserForDeleted");
                    } else if (action.equals("USER_NO_LOGIN")) {
                        AppLog.reportWarning("app", "can'tNoLoginUserForDeleted");
                    }
                    return !action.equals("USER_NO_LOGIN");
                } catch(DBException e2) {
                    // A database failure gives false for every action, with one DBError warning.
                    AppLog.reportWarning("app", "DBError");
                    return false;
                } catch(NeedReBootException e3) {
                    // The reason token is the text after the first space. For example "x
                    // OUT_OF_MEMORY" gives "OUT_OF_MEMORY". A reason with no space always gets the
                    // generic NeedReBoot message.
                    String fr = e3.getFaultReason();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("OUT_OF_MEMORY")) {
                            AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                        } else if (fr.equals("NO_LICENCE")) {
                            AppLog.reportBug("app", "noServerLicense");
                        } else {
                            AppLog.reportBug("app", "NeedReBoot");
                        }
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                    return false;
                } catch(RemoteException e) {
                    // The reason is taken from the text after the first space of the message, the
                    // same parsing used for NeedReBootException above.
                    String fr = e.getMessage();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        // NO_SESSION drops the connection: project name, login state and the
                        // service holder are all cleared, so later service calls need a fresh
                        // login.
                        if (fr.equals("NO_SESSION")) {
                            AppLog.reportWarning("app", "can'tConnect");
                            AppContext.editorHolder.currentAdmin.setProjectName(null);
                            AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                            AppContext.editorHolder.setService(null);
                        } else {
                            AppLog.reportWarning("app", "FailToConnect");
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                    return !action.equals("USER_NO_LOGIN");
                }

            } while (noSession);

            // Only edit and delete show a refusal here. For USER_NO_LOGIN a true result is the
            // wanted case, since only a logged-in user can be logged out.
            if (isLogin) {
                if (action.equals("USER_EDIT")) {
                    AppLog.reportWarning("app", "can'tEditUser");
                } else if (action.equals("USER_DELETE")) {
                    AppLog.reportWarning("app", "can'tDeleteUser");
                }
            }
            // true means the user counts as logged in. The meaning of that differs by caller: it
            // blocks USER_DELETE but allows USER_NO_LOGIN.
            return isLogin;
        }

        /**
         * Two server steps: first the names of the groups containing the user, then fetchMembers
         * to turn those names into the objects userGroupList displays.
         */
        private void loadUserGroups(User user) {
            String[] groupNames = fetchGroupNames(user);
            // The group list for the selected user is replaced only when names were returned.
            if (groupNames != null) {
                // After a failed lookup fetchGroupNames returns an empty array, not null, so this
                // still runs and gives the user an empty group list.
                userGroups = AppContext.editorHolder.currentAdmin.fetchMembers(groupNames);
            }
        }

        /**
         * Returns the group names for the user's id. Every failure shows a message and returns the
         * empty starting array.
         */
        private String[] fetchGroupNames(User user) {
            // Starts empty so that a failed lookup yields no groups rather than null.
            String[] groupNames = new String[0];
            boolean noSession;
            do {
                noSession = false;
                try {
                    // The user is looked up by id, so a renamed account still finds its groups.
                    groupNames =
                        AppContext.editorHolder.currentAdmin.getGroupsContainingUser(user.getId());
                } catch(NoAccountException e1) {
                    // A user deleted on the server shows noSuchUser and yields no groups.
                    AppLog.reportWarning("app", "noSuchUser");
                } catch(RemoteException e) {
                    String fr = e.getMessage();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("NO_SESSION")) {
                            AppLog.reportWarning("app", "can'tConnect");
                            AppContext.editorHolder.currentAdmin.setProjectName(null);
                            AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                            AppContext.editorHolder.setService(null);
                        } else {
                            AppLog.reportWarning("app", "FailToConnect");
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                }
            } while (noSession);
            return groupNames;
        }

        /**
         * ラベル文字列を取得します.<br>
         *
         * @param key キー
         * @return テキスト
         */
        private String getLabel(String key) {
            // The key gets ".label" appended, so "ws.admin.add" reads "ws.admin.add.label".
            return
            AppContext.toolHolder.getDefaultValue(key + ".label");
        }

        /**
         * 結果を取得します.
         * @return 結果
         */
        public int getResult() {
            // The result codes are set in actionPerformed, mousePressed and the key listeners: 1
            // close, OK, Cancel or key; 2 project deleted; 3 new project entered; 4 group add
            // dialog; 5 group edit; 6 group deletion confirmed; 7 user add dialog; 8 user edit; 9
            // user deletion confirmed; 10 logout handled; 11 backup. Closing through the window
            // frame leaves the initial 1.
            return result;
        }

        public String getSelectedCategory() {
            // The cast holds because the list was built from a String array. It returns null when
            // no category is selected.
            return (String)categoryList.getSelectedValue();
        }

        /**
         * 選択されたプロジェクト名を保存します.
         */
        public void saveSelectedProject() {
            try {
                // The cast and the list can both fail: projectList stays null until the project
                // panel is built. Any exception leaves the saved name null.
                selectedProjectName = (String)projectList.getSelectedValue();
            } catch (Exception e) {
                selectedProjectName = null;
            }
        }

        /**
         *
         * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e) {
            // Events are told apart by comparing the source with the current list fields, so lists
            // from a panel already replaced no longer match.
            Object src = e.getSource();
            if (src.equals(userList)) {
                // ユーザリスト
                Object newObj = userList.getSelectedValue();
                if (newObj instanceof User) {
                    User user = (User)newObj;
                    // Makes server calls on every User selection, including the programmatic
                    // preselection.
                    loadUserGroups(user);
                    // Only a User selection refreshes the groups list and the logout button. Other
                    // values leave both unchanged.
                    userGroupList.setListData(userGroups);
                    // ログイン中のユーザの場合のみログイン解除ボタンを有効にする.
                    String name = AppContext.resourceHolder.getDefaultString("ws.adminlogin.username");
                    String selectedName = user.getName();
                    // The logout button is enabled only for a user who counts as logged in and is
                    // not the admin's own account.
                    if (checkUserAction(user.getName(), "USER_NO_LOGIN")) {

                        // マイユーザーの場合、ログイン解除ボタンを無効にする.
                        if (name.equals(selectedName)) {

                            userNoLoginButton.setEnabled(false);
                        } else {
                            userNoLoginButton.setEnabled(true);
                        }

                    } else {
                        userNoLoginButton.setEnabled(false);
                    }


                }
            } else if (src.equals(groupList)) {
                // グループリスト
                Object obj = groupList.getSelectedValue();
                if (obj instanceof Group) {
                    // Resolves the selected group's member ids into member objects stored in
                    // groupMembers.
                    loadGroupMembers(obj);
                    // setListData swaps in a new model built from the array, so the member list
                    // shows exactly the members just loaded.
                    groupMemberList.setListData(groupMembers);
                }
                Group group = (Group)obj;
                // The "administrators" group cannot be deleted. GROUP_DELETE checks the name again
                // in case the button is reached another way.
                if (group != null && group.getName().equals("administrators")) {
                    groupDeleteButton.setEnabled(false);
                } else {
                    groupDeleteButton.setEnabled(true);
                }
            } else if (src.equals(categoryList)) {
                // The label is cast to String, as the category list only holds the three resource
                // strings.
                String values = (String)categoryList.getSelectedValue();

                // Switching category rebuilds the panel from scratch. The builders reassign the
                // list and button fields, so the old lists no longer drive events.
                contentPanel.removeAll();
                // Placeholder kept when the label matches none of the three strings, so an empty
                // panel is shown instead.
                JPanel selectPanel = new JPanel(new GridLayout(1, 0));
                // Categories are matched by their localized label text, so the three resource
                // strings must differ.
                if (values.equals(ResourceLoader.getInstance().getString("ui.lock_dialog.project"))) {
                    selectPanel = buildProjectPanel();
                }
                else if (values.equals(ResourceLoader.getInstance().getString("ui.lock_dialog.group"))) {
                    selectPanel = buildGroupPanel();
                }
                else if (values.equals(ResourceLoader.getInstance().getString("ui.lock_dialog.user"))) {
                    selectPanel = buildUserPanel();
                }
                // The builders also preselect the first item, so this switch fires the same server
                // calls as the initial build.
                contentPanel.add(selectPanel);
                // updateUI reinstalls the look-and-feel delegate, and that makes Swing lay out and
                // repaint the panel with its new child.
                contentPanel.updateUI();
            }
        }

        /**
         * Loads the member objects for a group. Non-Group values are ignored, and a group without
         * a member id array gets an empty list.
         */
        private void loadGroupMembers(Object obj) {
            if (!(obj instanceof Group)) {
                return;
            }
            String[] userIds = ((Group)obj).getUsers();
            // With no member ids the member list is cleared.
            if (userIds != null) {
                // fetchMembers resolves the member ids in one call, and UserCellRenderer shows the
                // result.
                groupMembers = AppContext.editorHolder.currentAdmin.fetchMembers(userIds);
            } else {
                groupMembers = new Object[0];
            }
        }

        /**
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // Dispatches on the action command strings set in the panel builders. Unknown commands
            // fall through and do nothing.
            String action = e.getActionCommand();
            if (action.equals("PROJECT_NEW")) {
                // Result 3 is set only when the new-project dialog reports 1. A cancelled dialog
                // keeps this one open.
                if (!showNewProjectDialog(new ProjectInfo())) {
                    return;
                }
                // Result 3 tells the owner that newProjectDialog holds the accepted project data.
                result = 3;
                dispose();
            } else if (action.equals("PROJECT_PERMISSION")) {
                // Permission, delete and lock all need a non-empty list, a selected name and a
                // project the server still knows. findProject has already shown the reason when it
                // returns null.
                if (projectList.getModel().getSize() == 0) {   // リスト空の場合
                    return;
                }
                // The cast holds because buildProjectPanel fills the list only with Strings.
                String value = (String)projectList.getSelectedValue();
                if (value == null) {
                    return;
                }
                // Re-reads the project from the server, so a project deleted since the list was
                // built is reported rather than edited.
                ProjectInfo projectInfo = findProject(value);
                if (projectInfo == null) {
                    return;
                }
                if (!showPermissionDialog(projectInfo)) {
                    return;
                }
                // Permission and lock changes keep this dialog open. Only delete closes it, with
                // result 2.
                AppLog.requestFeedback("app", "SetPermission");
            } else if (action.equals("PROJECT_DELETE")) {
                if (projectList.getModel().getSize() == 0) {  // リスト空の場合
                    return;
                }
                String value = (String)projectList.getSelectedValue();
                if (value == null) {
                    return;
                }
                ProjectInfo projectInfo = findProject(value);
                if (projectInfo == null) {
                    return;
                }
                // Everything from confirmation to the server removal happens inside deleteProject,
                // which reports its own failures.
                if (!deleteProject(projectInfo)) {
                    return;
                }
                AppLog.requestFeedback("app", "removeProject");
                // Result 2 is reached only after the remove command finished without an error.
                result = 2;
                dispose();
            } else if (action.equals("PROJECT_LOCK")) {
                if (projectList.getModel().getSize() == 0) {  // リスト空の場合
                    return;
                }
                String value = (String)projectList.getSelectedValue();
                if (value == null) {
                    return;
                }
                ProjectInfo projectInfo = findProject(value);
                if (projectInfo == null) {
                    return;
                }
                // The lock dialog's answer only decides whether to return early. Both paths leave
                // this dialog open with result unchanged.
                if (!showLockProjectDialog(projectInfo)) {
                    return;
                }
            } else if (action.equals("GROUP_NEW")) {
                // Add and edit dialogs close this one with their result code even when nothing was
                // saved.
                showNewGroupDialog(new Group());
                result = 4;
                dispose();
            } else if (action.equals("GROUP_EDIT")) {
                // The Edit button does nothing when no group is selected.
                Object obj = groupList.getSelectedValue();
                if (obj == null) {
                    return;
                }
                Group group = (Group)obj;
                // Refused while any member other than the admin login is logged in. canEditGroup
                // shows the warning itself.
                if (!canEditGroup(group)) {
                    return;
                }
                showEditGroupDialog(group);
                result = 5;
                dispose();
            } else if (action.equals("GROUP_DELETE")) {
                Object obj = groupList.getSelectedValue();
                if (obj == null) {
                    return;
                }
                Group group = (Group)obj;
                // canDeleteGroup queries each member's login state and warns when one is logged
                // in.
                if (!canDeleteGroup(group)) {
                    return;
                }
                // Checked after the member check, so a busy "administrators" group reports the
                // busy warning first.
                if (group.getName().equals("administrators")) {
                    AppLog.reportWarning("app", "administrators");
                    return;
                }
                // Confirmation stores the group in selectedGroup for the owner.
                if (!confirmDeleteGroup(group)) {
                    return;
                }
                result = 6;
                dispose();
            } else if (action.equals("USER_NEW")) {
                // The dialog is given a fresh User whose name and password are cleared before it
                // opens.
                showNewUserDialog(new User());
                result = 7;
                dispose();
            } else if (action.equals("USER_EDIT")) {
                Object obj = userList.getSelectedValue();
                if (obj == null) {
                    return;
                }
                User user = (User)obj;
                // The admin's own account passes without a server call. Others need a
                // not-logged-in answer.
                if (!canEditUser(user)) {
                    return;
                }
                showEditUserDialog(user);
                result = 8;
                dispose();
            } else if (action.equals("USER_DELETE")) {
                Object obj = userList.getSelectedValue();
                if (obj == null) {
                    return;
                }
                User user = (User)obj;
                // Runs before any server call, so the built-in account is refused even when the
                // server is unreachable.
                if (!checkNotAdministrator(user)) {
                    return;
                }
                // A user who counts as logged in, or whose state could not be read, is not
                // deleted.
                if (checkUserAction(user.getName(), "USER_DELETE")) {
                    return;
                }
                // After Yes the user is stored in selectedUser for the owner.
                if (!confirmDeleteUser(user)) {
                    return;
                }
                result = 9;
                dispose();
            } else if (action.equals("USER_NO_LOGIN")) {
                Object obj = userList.getSelectedValue();
                // The cast assumes a selected User. The button is enabled only after valueChanged
                // saw one.
                User user = (User)obj;
                String selectedUserName = user.getName();
                // Here true means logged in, which is the only state that can be revoked.
                if (!checkUserAction(user.getName(), "USER_NO_LOGIN")) {
                    return;
                }
                String userName =
                    AppContext.resourceHolder.getDefaultString("ws.adminlogin.username");
                // The admin cannot revoke their own login. The button is normally disabled for
                // that entry already.
                if (userName.equals(selectedUserName)) {
                    AppLog.reportWarning("app", "can'tNoLoginMyself");
                } else {
                    // ログインの解除は OK を選択した場合のみ
                    int confirmResult = AppLog.reportDebug("app", "AskNoLogin");
                    if (confirmResult == JOptionPane.YES_OPTION) {
                        setNoLogin(selectedUserName);
                    }
                }
                // Result 10 is set whether the login was revoked, refused for the own account or
                // declined.
                result = 10;
                dispose();
            } else if (action.equals("BACKUP")) {
                // Backup is handled by the owner: the dialog saves the current project selection
                // and closes with 11.
                result = 11;
                saveSelectedProject();
                dispose();
            }else if (action.equals("OK")) {
                // OK exists only in select mode and stores the highlighted project for the owner.
                result = 1;
                saveSelectedProject();
                dispose();
            } else if (action.equals("CLOSE") || action.equals("CANCEL")) {
                // Close and Cancel do not save the project selection, so selectedProjectName keeps
                // any earlier value.
                result = 1;
                dispose();
            }
        }

        /**
         *
         * @param projectName
         * @return
         */
        private ProjectInfo findProject(String projectName) {
            // Returns null after showing a message on any failure, so callers just stop.
            ProjectInfo projectInfo = null;
            try {
                // fetchProject is called with the list entry's name. Every checked failure below
                // ends in null.
                projectInfo = AppContext.editorHolder.currentAdmin.fetchProject(projectName);
            } catch(NoProjectException e1) {
                // A project deleted on the server since the list was built lands here.
                AppLog.reportWarning("app", "can'tEdiProjectForDeleted");
                return null;
            } catch(DBException e2) {
                AppLog.reportWarning("app", "DBError");
                return null;
            } catch(NeedReBootException e3) {
                String fr = e3.getFaultReason();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("OUT_OF_MEMORY")) {
                        AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                    } else if (fr.equals("NO_LICENCE")) {
                        AppLog.reportBug("app", "noServerLicense");
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } else {
                    AppLog.reportBug("app", "NeedReBoot");
                }
                return null;
            } catch(RemoteException e) {
                String fr = e.getMessage();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("NO_SESSION")) {
                        AppLog.reportWarning("app", "can'tConnect");
                        AppContext.editorHolder.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                        AppContext.editorHolder.setService(null);
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
                return null;
            }
            return projectInfo;
        }

        private boolean showLockProjectDialog(ProjectInfo projectInfo) {
            // The lock dialog gets a fixed 600 by 300 size, not a packed one.
            Dimension fieldSize = new Dimension(600, 300);
            // The lock service wraps the same ProjectInfo the dialog displays.
            ProjectLockService projectLockService =
                new ProjectLockService(projectInfo);
            LockDialog lockDialog =
                new LockDialog(parentFrame, projectLockService, projectInfo);
            lockDialog.setSize(fieldSize);
            lockDialog.setLocationRelativeTo(parentFrame);
            lockDialog.setVisible(true);
            // Only result 1 from LockDialog counts as accepted.
            if (lockDialog.getResult() == 1) {
                return true;
            } else {
                return false;
            }
        }

        private boolean showNewProjectDialog(ProjectInfo projectInfo) {
            // The new project starts with an empty name for the dialog to fill in.
            String name = "";
            String[] str = null;
            // Every projectItems entry must be a String here, since each one is cast when copied
            // into str.
            str = new String[projectItems.length];

            for (int i=0; i<projectItems.length; i++) {
            	str[i] = (String)projectItems[i];
            }

            projectInfo.setName(name);
            ProjectAddDialog projectDialog =
                new ProjectAddDialog(parentFrame, projectInfo, str);
            // Fixed 500 by 230 size, centred over the parent frame rather than over this dialog.
            projectDialog.setSize(500, 230);
            projectDialog.setLocationRelativeTo(parentFrame);
            projectDialog.setVisible(true);
            // Only result 1 counts as accepted. Any other value discards the dialog and keeps this
            // one open.
            if (projectDialog.getResult() == 1) {
                // Kept public so the owner can read the entered project after result 3.
                newProjectDialog = projectDialog;
                return true;
            } else {
                return false;
            }
        }

        private boolean showPermissionDialog(ProjectInfo projectInfo) {
            // プロジェクトが使用可能かどうかのチェック
            try {
                // A project that is in use cannot have its permissions edited.
                if (isProjectLocked(projectInfo)) {
                    AppLog.reportWarning("app", "can'tEdiProject");
                    return false;
                }
            } catch (NoProjectException e1) {
                AppLog.reportWarning("app", "can'tEdiProjectForDeleted");
                return false;
            }

            // The permission editor uses the same 600 by 300 size as the lock dialog.
            Dimension fieldSize = new Dimension(600, 300);
            EditPermissionDialog permissionDialog =
                new EditPermissionDialog(parentFrame, projectInfo, projectInfo);
            permissionDialog.setSize(fieldSize);
            permissionDialog.setLocationRelativeTo(parentFrame);
            permissionDialog.setVisible(true);
            // Only result 1 counts as a permission change, which then triggers the SetPermission
            // feedback.
            if (permissionDialog.getResult() == 1) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Reports whether the project is in use. Remote failures give true after their message,
         * and NoProjectException is left to the caller.
         */
        private boolean isProjectLocked(ProjectInfo projectInfo) throws NoProjectException {
            boolean isLogin = true;
            try {
                // isLogin starts true, so a remote failure reports the project as locked and the
                // permission dialog is not opened. A NoProjectException is passed up for the
                // caller's own message.
                isLogin = AppContext.editorHolder.currentAdmin.isProjectInUse(projectInfo.getName());
            } catch (NoProjectException ne) {
                // Rethrown so showPermissionDialog can show its deleted-project warning.
                throw ne;
            } catch (RemoteException e) {
                String fr = e.getMessage();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("NO_SESSION")) {
                        AppLog.reportWarning("app", "can'tConnect");
                        AppContext.editorHolder.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                        AppContext.editorHolder.setService(null);
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            }
            return isLogin;
        }

        private boolean deleteProject(ProjectInfo projectInfo) {
            // 確認ダイアログ
            int confirmResult = AppLog.reportDebug("app", "confirmDeleteProject");
            // Only Yes goes on. The question comes before any server call,
            // so cancelling costs no round trip.
            if (confirmResult != JOptionPane.YES_OPTION) {
                return false;
            }

            // プロジェクトが使用可能かどうかのチェック
            boolean isLogin = true;
            try {
                // The in-use check is a separate server call made just before the removal.
                isLogin = AppContext.editorHolder.currentAdmin.isProjectInUse(projectInfo.getName());
            } catch (NoProjectException ne) {
                // A project that vanished between fetchProject and this check is reported as
                // deleted.
                AppLog.reportWarning("app", "can'tDeleteProjectForDeleted");
                return false;
            } catch (RemoteException e) {
                String fr = e.getMessage();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("NO_SESSION")) {
                        AppLog.reportWarning("app", "can'tConnect");
                        AppContext.editorHolder.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                        AppContext.editorHolder.setService(null);
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
                return false;
            }
            // A project that is in use cannot be deleted. This check is made before the remove
            // command is built.
            if (isLogin) {
                AppLog.reportWarning("app", "can'tEdiProject");
                return false;
            }


            // プロジェクトを削除
            RemoveProjectCommand command = new RemoveProjectCommand();
            // The command reports failure through getError() rather than by throwing, so the error
            // is examined after run().
            command.setProjectInfo(projectInfo);
            // run() is called directly rather than in a new thread, so the command has finished
            // when getError is read below.
            BackgroundTask task = new BackgroundTask(command);
            task.run();
            // A null error means the removal succeeded, which is the only path to true.
            Throwable error = command.getError();
            // Specific error types are tested before the general RemoteException branch so each
            // gets its own message. Any other non-null error is logged and also returns false.
            if (error instanceof NoProjectException) {
                AppLog.reportWarning("app", "can'tEdiProjectForDeleted");
                return false;
            }else if (error instanceof DBException) {
                AppLog.reportWarning("app", "DBError");
                return false;
            }else if (error instanceof NeedReBootException) {
                String fr = ((NeedReBootException)error).getFaultReason();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("OUT_OF_MEMORY")) {
                        AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                    } else if (fr.equals("NO_LICENCE")) {
                        AppLog.reportBug("app", "noServerLicense");
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } else {
                    AppLog.reportBug("app", "NeedReBoot");
                }
                return false;
            }else if (error instanceof RemoteException) {
                String fr = error.getMessage();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("NO_SESSION")) {
                        AppLog.reportWarning("app", "can'tConnect");
                        AppContext.editorHolder.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                        AppContext.editorHolder.setService(null);
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
                return false;
            }else if (error != null) {
                AppLog.logException(error);
                return false;
            }
            return true;
        }

        /**
         * Returns true when the user may be edited. For any other account checkUserAction also
         * shows the refusal warning.
         */
        private boolean canEditUser(User user) {
            boolean isEdit = true;
            // マイユーザーの場合
            String userName = user.getName();
            // Example: with the admin login "admin", editing "admin" returns true at once, while
            // editing another account asks the server first.
            String loginName =
                AppContext.resourceHolder.getDefaultString("ws.adminlogin.username");
            // The admin's own account may always be edited. Other accounts only while
            // checkUserAction reports them as not logged in.
            if (!userName.equals(loginName)) {
                if (checkUserAction(userName, "USER_EDIT")) {
                    isEdit = false;
                }
            }
            return isEdit;
        }

        /**
         * Returns false only for the account named exactly "administrator", after showing a
         * warning.
         */
        private boolean checkNotAdministrator(User user) {
            boolean isNotAd = true;
            // administratorの場合
            String userName = user.getName();
            // The built-in "administrator" account can never be deleted, whatever its login state.
            if (userName.equals("administrator")) {
                AppLog.reportWarning("app", "administrator");
                isNotAd = false;
            }
            return isNotAd;
        }

        /**
         * Loops the add-user dialog until cancel, or until a valid save whose result is not 3.
         */
        private void showNewUserDialog(User user) {
            // Name and password are cleared so the dialog opens empty even if a User with values
            // is passed in.
            user.setPassword("");
            user.setName("");
            // "NEW" puts UserEditDialog in add mode.
            UserEditDialog dialog =
                    new UserEditDialog(parentFrame, user, "NEW");
            // The same dialog object is reused for every pass of the loop below.
            dialog.setSize(500, 300);
            dialog.setLocationRelativeTo(parentFrame);
            String name = "";
            String password = "";
            String repassword = "";
            String[] memberIds;
            while (true) {
                // The result is reset to 2 (cancel) before each showing, so closing the window
                // without a button counts as cancel. 3 means apply: save and keep the dialog open
                // for more input. Invalid input shows the dialog again.
                dialog.setResult(2);
                dialog.setVisible(true);
                int result = dialog.getResult();
                // キャンセルの場合
                if (result == 2) {
                    return;
                }

                // 入力チェック
                name = dialog.getUserName();
                password = dialog.getPassword();
                repassword = dialog.getRepassword();
                // Member ids are read even when validation fails, but they are used only after a
                // valid input.
                memberIds = dialog.getMemberIds();
                if (validateNewUserInput(name, password, repassword)) {
                    // ユーザ登録
                    addUser(name.toLowerCase(), Base64Codec.encode(password), memberIds);
                    // 適用の場合は続けて入力
                    if (result != 3) {
                        return;
                    }
                }
            }
        }

        /**
         * Checks the three fields in order: emptiness first, then password equality.
         */
        private boolean validateNewUserInput(
                String name, String password, String repassword) {
            boolean result = true;
            // All three fields must be non-empty and the two passwords equal. Each failure shows
            // one warning and returns false.
            if (name.equals("")
                    || password.equals("")
                    || repassword.equals("")) {
                AppLog.reportWarning("app", "PleaseInput");
                result = false;
            } else {
                // Example: name "bob", password "x", repeat "y" shows DifferentPassword and
                // returns false.
                if (!password.equals(repassword)) {
                    AppLog.reportWarning("app", "DifferentPassword");
                    result = false;
                }
            }
            return result;
        }

        /**
         * Sends one add request and reports any failure. Nothing is returned, so the caller cannot
         * tell success from failure.
         */
        private void addUser(String name, String password, String[] memberIds) {
            boolean noSession;
            do {
                noSession = false;
                try {
                    // A duplicate name shows can'tAddUserSame, yet showNewUserDialog still returns
                    // when the result was not 3.
                    AppContext.editorHolder.currentAdmin.addUserWithNewId(name, password, memberIds);
                    AppLog.requestFeedback("app", "addUser");
                } catch(NoGroupException e) {
                    AppLog.reportWarning("app", "can'tAddUserNoGroup");
                } catch(DuplicateUserException e) {
                    AppLog.reportWarning("app", "can'tAddUserSame");
                } catch(NeedReBootException e1) {
                    String fr = e1.getFaultReason();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("OUT_OF_MEMORY")) {
                            AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                        } else if (fr.equals("NO_LICENCE")) {
                            AppLog.reportBug("app", "noServerLicense");
                        } else {
                            AppLog.reportBug("app", "NeedReBoot");
                        }
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } catch(DBException e2) {
                    AppLog.reportWarning("app", "DBError");
                } catch(RemoteException e) {
                    String fr = e.getMessage();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("NO_SESSION")) {
                            AppLog.reportWarning("app", "can'tConnect");
                            AppContext.editorHolder.currentAdmin.setProjectName(null);
                            AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                            AppContext.editorHolder.setService(null);
                        } else {
                            AppLog.reportWarning("app", "FailToConnect");
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                }
            } while (noSession);
        }

        /**
         * Like showNewUserDialog but in EDIT mode, and it updates the given user's server record
         * on each valid save.
         */
        private void showEditUserDialog(User user) {
            // "EDIT" puts UserEditDialog in edit mode for the passed user.
            UserEditDialog dialog = new UserEditDialog(parentFrame, user, "EDIT");
            dialog.setSize(500, 300);
            dialog.setLocationRelativeTo(parentFrame);
            String name = "";
            String password = "";
            String repassword = "";
            String[] memberIds;
            while (true) {
                dialog.setResult(2);
                dialog.setVisible(true);
                int result = dialog.getResult();
                // キャンセルの場合
                if (result == 2) {
                    return;
                }

                // 入力チェック
                name = dialog.getUserName();
                password = dialog.getPassword();
                repassword = dialog.getRepassword();
                memberIds = dialog.getMemberIds();
                // The new-user rules apply here too, so an edit needs a non-empty password and a
                // matching repeat.
                if (validateNewUserInput(name, password, repassword)) {
                    // ユーザ変更
                    if (dialog.isModified()) {
                    	updateUser(user, name, Base64Codec.encode(password), memberIds);
                    } else {
                        updateUser(user, name, password, memberIds);
                    }
                    // 適用の場合は続けて入力
                    if (result != 3) {
                        return;
                    }
                }
            }
        }

        private boolean confirmDeleteUser(User user) {
            // selectedUser がsetされていれば、ＯＫ．
            int confirmResult = AppLog.reportDebug("app", "confirmDeleteUser");
            // Any answer other than Yes leaves selectedUser unchanged and keeps the dialog open.
            if (confirmResult != JOptionPane.YES_OPTION) {
                return false;
            }
            selectedUser = user;
            return true;
        }

        /**
         * Sends one change request addressed by the user's id and reports any failure through
         * AppLog.
         */
        private void updateUser(
                User user,
                String name,
                String password,
                String[] memberIds) {
            boolean noSession;
            do {
                noSession = false;
                try {
                    // The account is addressed by id, so the name in the request may differ from
                    // the current one.
                    AppContext.editorHolder.currentAdmin.changeUserOnServer(
                            user.getId(), name, password, memberIds);
                    AppLog.requestFeedback("app", "changedUser");
                } catch(NoAccountException e) {
                    AppLog.reportWarning("app", "can'tEditUserForDeleted");
                } catch(NoGroupException e) {
                    AppLog.reportWarning("app", "can'tEditUserNoGroup");
                } catch(DuplicateUserException e) {
                    AppLog.reportWarning("app", "can'tEditToDoubleUser");
                } catch(NeedReBootException e1) {
                    String fr = e1.getFaultReason();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("OUT_OF_MEMORY")) {
                            AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                        } else if (fr.equals("NO_LICENCE")) {
                            AppLog.reportBug("app", "noServerLicense");
                        } else {
                            AppLog.reportBug("app", "NeedReBoot");
                        }
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } catch(DBException e2) {
                    AppLog.reportWarning("app", "DBError");
                } catch(RemoteException e) {
                    String fr = e.getMessage();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("NO_SESSION")) {
                            AppLog.reportWarning("app", "can'tConnect");
                            AppContext.editorHolder.currentAdmin.setProjectName(null);
                            AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                            AppContext.editorHolder.setService(null);
                        } else {
                            AppLog.reportWarning("app", "FailToConnect");
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                }
            } while (noSession);
        }

        /**
         * Revokes the named user's login with one server call, without the retry loop of the other
         * update methods.
         */
        private void setNoLogin(String selectedUserName) {
            try {
                // The user is addressed by name here, not by id.
                AppContext.editorHolder.currentAdmin.revokeLogin(selectedUserName);
                AppLog.requestFeedback("app", "SetNoLogin");
            } catch (NoAccountException ne) {
                AppLog.reportWarning("app", "can'tNoLoginUserForDeleted");
            } catch (NeedReBootException e1) {
                String fr = e1.getFaultReason();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("OUT_OF_MEMORY")) {
                        AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                    } else if (fr.equals("NO_LICENCE")) {
                        AppLog.reportBug("app", "noServerLicense");
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } else {
                    AppLog.reportBug("app", "NeedReBoot");
                }
            } catch(DBException e2) {
                AppLog.reportWarning("app", "DBError");
            } catch(RemoteException e) {
                String fr = e.getMessage();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("NO_SESSION")) {
                        AppLog.reportWarning("app", "can'tConnect");
                        AppContext.editorHolder.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                        AppContext.editorHolder.setService(null);
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            }
        }

        private void showNewGroupDialog(Group group) {
            // "NEW" puts GroupMembersDialog in add mode for the blank group.
            GroupMembersDialog dialog = new GroupMembersDialog(parentFrame, group, "NEW");
            dialog.setSize(500, 300);
            dialog.setLocationRelativeTo(parentFrame);
            String name = "";
            Member[] members;
            while (true) {
                // Same loop as for users: 2 is cancel, 3 is apply and continue, and any other
                // result returns after a valid save.
                dialog.setResult(2);
                dialog.setVisible(true);
                int result = dialog.getResult();
                // キャンセルの場合
                if (result == 2) {
                    return;
                }

                // 入力チェック
                name = dialog.getGroupName();
                members = dialog.getMembers();
                // Only the name is validated. The member selection may be empty.
                if (validateGroupName(name)) {
                    // グループ登録
                    addGroup(name.toLowerCase(), members);
                    // 適用の場合は続けて入力
                    if (result != 3) {
                        return;
                    }
                }
            }
        }

        /**
         * Rejects only the empty string. A name of spaces passes.
         */
        private boolean validateGroupName(String name) {
            boolean result = true;
            if (name.equals("")) {
                AppLog.reportWarning("app", "PleaseInput");
                result = false;
            }
            return result;
        }

        /**
         * Sends one add-group request with the member ids and reports failures. The caller
         * continues either way.
         */
        private void addGroup(String name, Member[] members) {
            boolean noSession;
            // Ids are gathered once before the request, in dialog order.
            String[] memberIds = collectMemberIds(members);
            do {
                noSession = false;
                try {
                    // A member id the server does not know raises NoAccountException, shown as
                    // can'tAddGroupNoUser.
                    AppContext.editorHolder.currentAdmin.addGroupWithNewId(name, memberIds);
                    AppLog.requestFeedback("app", "addGroup");
                } catch(NoAccountException e) {
                    AppLog.reportWarning("app", "can'tAddGroupNoUser");
                } catch(DuplicateUserException e2) {
                    AppLog.reportWarning("app", "can'tAddDoubleuserToGroup");
                } catch(DuplicateGroupException e) {
                    AppLog.reportWarning("app", "can'tAddGroupSame");
                } catch(NeedReBootException e1) {
                    String fr = e1.getFaultReason();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("OUT_OF_MEMORY")) {
                            AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                        } else if (fr.equals("NO_LICENCE")) {
                            AppLog.reportBug("app", "noServerLicense");
                        } else {
                            AppLog.reportBug("app", "NeedReBoot");
                        }
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } catch(DBException e2) {
                    AppLog.reportWarning("app", "DBError");
                } catch(RemoteException e) {
                    String fr = e.getMessage();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("NO_SESSION")) {
                            AppLog.reportWarning("app", "can'tConnect");
                            AppContext.editorHolder.currentAdmin.setProjectName(null);
                            AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                            AppContext.editorHolder.setService(null);
                        } else {
                            AppLog.reportWarning("app", "FailToConnect");
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                }
            } while (noSession);
        }

        private boolean canDeleteGroup(Group group) {
            boolean isDeletable = false;

            // An empty or missing member list needs no server calls and always allows deletion.
            String[] users = group.getUsers();
            if (users == null || users.length == 0) {
                return true;
            }
            String loginName =
                AppContext.resourceHolder.getDefaultString("ws.adminlogin.username");

            // ログイン中のメンバーがいる場合
            for (int i=0; i<users.length; i++) {
                try {
                    // Each member is fetched by id to get the name the login check needs.
                    Member member = AppContext.editorHolder.currentAdmin.fetchMember(users[i]);
                    // The admin's own account is skipped, so the admin being logged in never
                    // blocks deletion.
                    if (!member.getName().equals(loginName)) {
                        isDeletable = isUserBusy(member.getName());
                    }
                } catch (Exception me) {
                    me.printStackTrace();
                }
                if (isDeletable) {
                    AppLog.reportWarning("app", "can'tRemoveGroup");
                    break;
                }
            }
            // isDeletable is true once a logged-in member was found, so the method returns false
            // in exactly that case.
            return !isDeletable;
        }

        private String[] collectMemberIds(Member[] members) {
            // Expects a non-null array. The ids keep the order of the members.
            String[] memberIds = new String[members.length];
            for (int i=0; i<members.length; i++) {
                memberIds[i] = members[i].getId();
            }
            return memberIds;
        }

        private boolean canEditGroup(Group group) {
            boolean isEditable = false;

            // ログイン中のメンバーがいる場合
            String[] users = group.getUsers();
            if (users == null || users.length == 0) {
                return true;
            }
            String loginName =
                AppContext.resourceHolder.getDefaultString("ws.adminlogin.username");
            // Same rule as canDeleteGroup: the first logged-in member other than the admin login
            // blocks the edit. Members whose lookup throws are skipped.
            for (int i=0; i<users.length; i++) {
                try {
                    Member member = AppContext.editorHolder.currentAdmin.fetchMember(users[i]);
                    if (!member.getName().equals(loginName)) {
                        isEditable = isUserBusy(member.getName());
                    }
                } catch (Exception me) {
                    me.printStackTrace();
                }
                if (isEditable) {
                    AppLog.reportWarning("app", "can'tEditGroup");
                    break;
                }
            }
            return !isEditable;
        }

        /**
         * Returns the server's login answer. Any failure returns false, so callers treat an
         * unreadable member as not logged in.
         */
        private boolean isUserBusy(String userName) {
            boolean isEditable = false;
            try {
                // NeedReBoot and DB failures show a message. Every other exception is dropped
                // without one.
                isEditable = AppContext.editorHolder.currentAdmin.isUserLoggedIn(userName);
            } catch(NeedReBootException e1) {
                String fr = e1.getFaultReason();
                if (fr.indexOf(" ") != -1) {
                    fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                    if (fr.equals("OUT_OF_MEMORY")) {
                        AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                    } else if (fr.equals("NO_LICENCE")) {
                        AppLog.reportBug("app", "noServerLicense");
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } else {
                    AppLog.reportBug("app", "NeedReBoot");
                }
            } catch(DBException e2) {
                AppLog.reportWarning("app", "DBError");
            } catch(Exception me) {
            }
            return isEditable;
        }

        private void showEditGroupDialog(Group group) {
            // "EDIT" puts GroupMembersDialog in edit mode for the existing group.
            GroupMembersDialog dialog = new GroupMembersDialog(parentFrame, group, "EDIT");
            dialog.setSize(500, 300);
            dialog.setLocationRelativeTo(parentFrame);
            // The name before editing is captured here. updateGroup addresses the group by id.
            String oldName = group.getName();
            String name = null;
            Member[] members;
            while (true) {
                // Each valid save recomputes member ids against the group's original member list,
                // so logged-in members removed in the dialog are added back.
                dialog.setResult(2);
                dialog.setVisible(true);
                int result = dialog.getResult();
                // キャンセルの場合
                if (result == 2) {
                    return;
                }

                // 入力チェック
                name = dialog.getGroupName();
                members = dialog.getMembers();
                if (validateGroupName(name)) {
                    // グループ変更
                    String[] memberIds = collectGroupMemberIds(group, members);
                    // Each valid save sends the full member set. The name may change, since the
                    // group is addressed by id.
                    updateGroup(group, name, memberIds);
                    // 適用の場合は続けて入力
                    if (result != 3) {
                        return;
                    }
                }
            }
        }

        private String[] collectGroupMemberIds(
                Group group,
                Member[] members) {
            // The result is the union of the members the dialog kept and the removed members who
            // are still logged in. For example, a group u1,u2,u3 edited to keep u1, with u2 logged
            // in, gives {u1,u2}, and u2 is reported. The set removes duplicates and does not keep
            // order.
            Set memberIds = new HashSet();
            StringBuffer sb = new StringBuffer();
            // The member ids before editing are compared with the dialog's result to find
            // removals.
            String[] userIds = group.getUsers();
            if (userIds == null) {
                userIds = new String[0];
            }

            String name =
                AppContext.resourceHolder.getDefaultString("ws.adminlogin.username");
            for (int i=0; i<userIds.length; i++) {
                boolean removed = true;
                // A linear search through the kept members: an id missing from them counts as
                // removed.
                for (int j=0; j<members.length; j++) {
                    if (userIds[i].equals(members[j].getId())) {
                        removed = false;
                        break;
                    }
                }

                if (removed) {
                    boolean isEditable = false;
                    Member member  = null;
                    try {
                        // A null member from the lookup is treated like a failed lookup, and the
                        // id is dropped.
                        member = AppContext.editorHolder.currentAdmin.fetchMember(userIds[i]);
                        if (member != null) {
                            // A lookup or login-check failure leaves isEditable false, so that
                            // member is dropped from the group.
                            isEditable = isUserBusy(member.getName());
                        }
                    } catch (Exception me) {
                    }

                    // The admin login account is never held back, so it can be removed from a
                    // group even while logged in.
                    if (isEditable && member != null
                            && !member.getName().equals(name)) {
                        // 削除対象ユーザを保持
                        sb.append("\n" + member.getName());
                        memberIds.add(member.getId());
                    }
                }
            }

            for (int i=0; i<members.length; i++) {
                // Kept members are added after the retained ones, and the set collapses any id
                // seen twice.
                memberIds.add(members[i].getId());
            }
            if (sb.length() > 0) {
                // The names of retained members are recorded one per line so the admin sees who
                // could not be removed.
                AppLog.logRecord("app", "can'tRemoveUserFromGroup", sb.toString());
            }
            // The typed array form gives updateGroup a String[] of the final ids.
            return (String[])memberIds.toArray(new String[memberIds.size()]);
        }

        /**
         * グループを変更します.<br>
         *
         * @param group グループ
         * @param name グループ名
         * @param memberIds メンバー
         */
        private void updateGroup(Group group, String name, String[] memberIds) {
            // Sends one change request and reports each failure kind through AppLog with its own
            // warning.
            boolean noSession;
            do {
                noSession = false;
                try {
                    // The group is addressed by its id, with the new name and the full member id
                    // list.
                    AppContext.editorHolder.currentAdmin.changeGroupOnServer(
                            group.getId(), name, memberIds);
                    AppLog.requestFeedback("app", "editGroup");
                } catch(NoAccountException e) {
                    AppLog.reportWarning("app", "can'tEditGroupNoUser");
                } catch(NoGroupException e) {
                    AppLog.reportWarning("app", "can'tEditGroupForDeleted");
                } catch(DuplicateUserException e) {
                    AppLog.reportWarning("app", "can'tAddDoubleuserToGroup");
                } catch(DuplicateGroupException e) {
                    AppLog.reportWarning("app", "can'tEditToDoubleGroup");
                } catch(NeedReBootException e1) {
                    String fr = e1.getFaultReason();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("OUT_OF_MEMORY")) {
                            AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                        } else if (fr.equals("NO_LICENCE")) {
                            AppLog.reportBug("app", "noServerLicense");
                        } else {
                            AppLog.reportBug("app", "NeedReBoot");
                        }
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } catch(DBException e2) {
                    AppLog.reportWarning("app", "DBError");
                } catch(RemoteException e) {
                    String fr = e.getMessage();
                    if (fr.indexOf(" ") != -1) {
                        fr = fr.substring(fr.indexOf(" ")+1, fr.length());
                        if (fr.equals("NO_SESSION")) {
                            AppLog.reportWarning("app", "can'tConnect");
                            AppContext.editorHolder.currentAdmin.setProjectName(null);
                            AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
                            AppContext.editorHolder.setService(null);
                        } else {
                            AppLog.reportWarning("app", "FailToConnect");
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                }
            } while (noSession);
        }

        private boolean confirmDeleteGroup(Group group) {
            // selectedGroupがsetされていれば、ＯＫ．
            int confirmResult = AppLog.reportDebug("app", "confirmDeleteGroup");
            // Anything but Yes leaves selectedGroup unchanged and keeps the dialog open.
            if (confirmResult != JOptionPane.YES_OPTION) {
                return false;
            }
            selectedGroup = group;
            return true;
        }

        /**
         * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
         */
        public void mouseClicked(MouseEvent e) {
        }

        /**
         * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
         */
        public void mouseEntered(MouseEvent e) {
        }

        /**
         * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
         */
        public void mouseExited(MouseEvent e) {
        }

        /**
         * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
         */
        public void mousePressed(MouseEvent e) {
            // Only the two lists registered with this listener are handled, and each uses the
            // shared timestamp.
            if (e.getSource().equals(userList)) {
                long clickTime = System.currentTimeMillis();
                // A double press is two presses less than 400 ms apart, for example at 1000 ms and
                // 1300 ms. lastClickTime is shared by userList and groupList, so the two presses
                // may fall on different lists.
                if ((clickTime - lastClickTime) < 400) {
                    // The selection at the second press is what gets edited. A null selection or a
                    // refused edit returns before lastClickTime is updated, so the next press is
                    // still compared with the earlier one.
                    User user = (User)userList.getSelectedValue();
                    if (user == null) {
                        return;
                    }
                    if (!canEditUser(user)) {
                        // Result codes 1 to 11 tell the owner which action closed the dialog.
                        // Group and user deletions are not done here: result 6 or 9 only hands
                        // over selectedGroup or selectedUser.
                        return;
                    }
                    // The editor runs its own save loop, and then this dialog closes with 8.
                    showEditUserDialog(user);
                    result = 8;
                    dispose();
                }
                // The stamp is updated after the check, so the press that opened an editor also
                // becomes the reference for the next one.
                lastClickTime = clickTime;
            } else if (e.getSource().equals(groupList)) {
                long clickTime = System.currentTimeMillis();
                // Same 400 ms rule as the user list, with the shared timestamp.
                if ((clickTime - lastClickTime) < 400) {
                    // The group selected at the second press is edited. A null selection or a
                    // refused edit returns without updating the timestamp.
                    Group group = (Group)groupList.getSelectedValue();
                    if (group == null) {
                        return;
                    }
                    if (!canEditGroup(group)) {
                        return;
                    }
                    // The editor runs its save loop, and then this dialog closes with 5.
                    showEditGroupDialog(group);
                    result = 5;
                    dispose();
                }
                lastClickTime = clickTime;
            }
        }

        /**
         * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
         */
        public void mouseReleased(MouseEvent e) {
        }

        /**
         * 結果を設定します.
         * @param dialog ダイアログ
         * @param result 結果
         * @return 設定した結果
         */
        public static int setResult(AdministrationDialog dialog, int result) {
            // Static so the key and mouse listener classes can set the private result.
            dialog.result = result;
            // Returns the value it stored, so callers may use it inline.
            return result;
        }

        /**
         * 選択モードかどうかを返します.
         * @param dialog ダイアログ
         * @return 選択モードの場合 true
         */
        public static boolean isSelectMode(AdministrationDialog dialog) {
            // Static so ProjectListMouseListener and ProjectListKeyListener can read the private
            // flag through the dialog reference.
            return dialog.selectMode;
        }

        /**
         * One label is reused for every row. Each call resets text, colours and icon so no state
         * carries over from the previous row.
         */
        private class ProjectCellRenderer
            extends JLabel implements ListCellRenderer {

            /** 背景色。 */
            private final Color bgColor = Color.white;

            /**
             * 新しく<code>ProjectCellRenderer</code>のインスタンスを生成します.
             */
            public ProjectCellRenderer() {
                super();
                // Without an opaque label the white background and selection colours set below
                // would not be painted.
                setOpaque(true);
            }

            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {

                // Entries are project name Strings, so toString gives the name itself.
                setText(value.toString());

                // Selected rows take the list's own selection colours. Other rows are black on
                // white.
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setForeground(Color.BLACK);
                    setBackground(bgColor);
                }

                // Every project row shows the same admin project icon.
                setIcon(ProjectViewIcons.getAdminProjectIcon());
                return this;
            }
        }

        /**
         * Renders groups with the same reused-label scheme, using the group icon.
         */
        private class GroupCellRenderer
            extends JLabel implements ListCellRenderer {

            private final Color bgColor = Color.white;

            public GroupCellRenderer() {
                super();
                setOpaque(true);
            }

            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {

                // The row text is whatever toString of the entry returns.
                setText(value.toString());

                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setForeground(Color.BLACK);
                    setBackground(bgColor);
                }

                // Every row of a list using this renderer shows the admin group icon.
                setIcon(ProjectViewIcons.getAdminGroupIcon());
                return this;
            }
        }

        /**
         * Renders users with the same reused-label scheme, using the user icon.
         */
        private class UserCellRenderer
            extends JLabel implements ListCellRenderer {

            private final Color bgColor = Color.white;

            public UserCellRenderer() {
                super();
                setOpaque(true);
            }

            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {

                // The row text is whatever toString of the entry returns.
                setText(value.toString());

                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setForeground(Color.BLACK);
                    setBackground(bgColor);
                }

                // Every row of a list using this renderer shows the admin user icon.
                setIcon(ProjectViewIcons.getAdminUserIcon());
                return this;
            }
        }

        /**
         * Renders the category labels and chooses an icon by comparing each label with the
         * localized resource strings.
         */
        private class CategoryCellRenderer
        extends JLabel implements ListCellRenderer {

            private final Color bgColor = Color.white;

            public CategoryCellRenderer() {
                super();
                setOpaque(true);
            }

            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {

                // Entries are the three label Strings built in buildCategoryPanel.
                setText(value.toString());

                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setForeground(Color.BLACK);
                    setBackground(bgColor);
                }
                // Anything that is not the project or user label gets the group icon.
                if (value.toString().equals(ResourceLoader.getInstance().getString("ui.lock_dialog.project"))) {
                    setIcon(ProjectViewIcons.getAdminProjectIcon());
                }
                else if (value.toString().equals(ResourceLoader.getInstance().getString("ui.lock_dialog.user"))) {
                    setIcon(ProjectViewIcons.getAdminUserIcon());
                }
                else {
                    setIcon(ProjectViewIcons.getAdminGroupIcon());
                }
                return this;
            }
        }
}
