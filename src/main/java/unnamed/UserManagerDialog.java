/*
 * Modal dialog for administering server user accounts: a sorted user list, a read-only list of the
 * selected user's groups, and add, edit, delete and no-login buttons. Selecting a user runs
 * valueChanged, which fetches that user's groups and login state from
 * AppContext.server.currentAdmin and enables the no-login button only when the server reports the
 * user as logged in. Each button goes through actionPerformed, which runs that action's checks,
 * sub-dialogs and server calls, records a result code and closes the dialog unless a check
 * returned early. Callers can then read getResult and, after a confirmed delete, getSelectedUser.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.user.DuplicateUserException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserManagerDialog extends JDialog
    implements ActionListener, ListSelectionListener
{

    /**
     * Owner and placement anchor for the add and edit sub-dialogs.
     */
    private Frame parentFrame;
    private JList userList;
    private JList groupList;
    private JButton noLoginButton;
    /**
     * The caller's array; createUserList sorts it in place, because Arrays.asList writes through
     * to it.
     */
    private Object userItems[];
    /**
     * What the group list shows; loadGroups replaces it and valueChanged pushes it into groupList.
     */
    private Object groupItems[];
    /**
     * Action code read through getResult: 1 close, Enter or Escape; 2 new; 3 edit; 4 delete; 5
     * no-login.
     */
    private int result;
    /**
     * Set only by confirmDelete, so it is non-null only after a confirmed delete.
     */
    private User selectedUser;

    public UserManagerDialog(Frame frame, Object aobj[])
    {
        // The second argument makes the dialog modal.
        super(frame, true);
        parentFrame = null;
        userList = null;
        groupList = null;
        userItems = null;
        groupItems = null;
        // Starts at 1, so a dialog closed without any button reports the same code as Close.
        result = 1;
        selectedUser = null;
        parentFrame = frame;
        userItems = aobj;
        // Must run after userItems is assigned, because createUserPanel builds the list from that
        // array.
        JPanel jpanel = createMainPanel();
        JPanel jpanel1 = createBottomPanel();
        Container container = getContentPane();
        setSize(200, 200);
        setTitle(LocalizedText.getInstance().getString("WsUserMTitle"));
        container.setLayout(new BorderLayout());
        jpanel.add(jpanel1, BorderLayout.SOUTH);
        container.add(jpanel, BorderLayout.CENTER);
        // pack resizes the dialog from the components' preferred sizes, replacing the 200 by 200
        // set earlier.
        pack();
        setLocationRelativeTo(frame);
    }

    private JPanel createMainPanel()
    {
        // One row with as many columns as components, so the user and group lists share the width
        // equally.
        JPanel jpanel = new JPanel(new GridLayout(1, 0));
        JPanel jpanel1 = createUserPanel();
        JPanel jpanel2 = createGroupPanel();
        jpanel.add(jpanel1);
        jpanel.add(jpanel2);
        JPanel jpanel3 = createButtonPanel();
        JPanel jpanel4 = new JPanel(new BorderLayout());
        jpanel4.add(jpanel, BorderLayout.CENTER);
        jpanel4.add(jpanel3, BorderLayout.EAST);
        return jpanel4;
    }

    private JPanel createButtonPanel()
    {
        // Four rows, one column: the four action buttons stack vertically.
        JPanel jpanel = new JPanel(new GridLayout(4, 0));
        JButton jbutton = new JButton(getLabelText("ws.admin.add"));
        // These command strings are exactly what actionPerformed compares against.
        jbutton.setActionCommand("NEW");
        jbutton.addActionListener(this);
        JButton jbutton1 = new JButton(getLabelText("ws.admin.edit"));
        jbutton1.setActionCommand("EDIT");
        jbutton1.addActionListener(this);
        JButton jbutton2 = new JButton(getLabelText("ws.admin.delete"));
        jbutton2.setActionCommand("DELETE");
        jbutton2.addActionListener(this);
        noLoginButton = new JButton(getLabelText("ws.admin.nologin"));
        noLoginButton.setActionCommand("NO_LOGIN");
        noLoginButton.addActionListener(this);
        jpanel.add(jbutton);
        jpanel.add(jbutton1);
        jpanel.add(jbutton2);
        jpanel.add(noLoginButton);
        return jpanel;
    }

    private JPanel createGroupPanel()
    {
        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.add(new JLabel(getLabelText("ws.admin.user.group")), BorderLayout.NORTH);
        // Still null during construction, so the group list starts empty until a user is selected.
        if(groupItems == null)
            groupItems = new Object[0];
        groupList = new JList(groupItems);
        groupList.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent keyevent)
            {
                // Enter and Escape both just close the dialog with result 1 and perform no action.
                if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    UserManagerDialog.setResult(UserManagerDialog.this, 1);
                    dispose();
                } else
                if(keyevent.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    UserManagerDialog.setResult(UserManagerDialog.this, 1);
                    dispose();
                }
            }
        });
        // Disabled so the group list only displays the groups and cannot be selected.
        groupList.setEnabled(false);
        jpanel.add(new JScrollPane(groupList), BorderLayout.CENTER);
        return jpanel;
    }

    private JPanel createUserPanel()
    {
        JPanel jpanel = new JPanel(new BorderLayout());
        JLabel jlabel = new JLabel(getLabelText("ws.admin.user"));
        if(userItems == null)
            userItems = new Object[0];
        userList = createUserList(userItems);
        // Single selection keeps getSelectedValue unambiguous for the Edit, Delete and No-login
        // actions.
        userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change runs valueChanged, which makes server calls for the newly
        // selected user.
        userList.addListSelectionListener(this);
        userList.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent keyevent)
            {
                if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    UserManagerDialog.setResult(UserManagerDialog.this, 1);
                    dispose();
                } else
                if(keyevent.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    UserManagerDialog.setResult(UserManagerDialog.this, 1);
                    dispose();
                }
            }
        });
        JScrollPane jscrollpane = new JScrollPane(userList);
        jpanel.add(jlabel, BorderLayout.NORTH);
        jpanel.add(jscrollpane, BorderLayout.CENTER);
        return jpanel;
    }

    private JList createUserList(Object aobj[])
    {
        // The list is a view of aobj, so sorting reorders the caller's array too; every element
        // must be Comparable or the sort throws ClassCastException, and an empty array gives an
        // empty list.
        List list = Arrays.asList(aobj);
        Collections.sort(list);
        return new JList(list.toArray());
    }

    private String getLabelText(String s)
    {
        // Appends ".label" to the key, so "ws.admin.add" is looked up as "ws.admin.add.label".
        return AppContext.labelResources.getDefaultValue(s + ".label");
    }

    private JPanel createBottomPanel()
    {
        JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton jbutton = new JButton(LocalizedText.getInstance().getString("CloseProperty"));
        jbutton.setActionCommand("CLOSE");
        jbutton.addActionListener(this);
        jpanel.add(jbutton);
        JPanel jpanel1 = new JPanel(new BorderLayout());
        // A separator runs across the top, with the right-aligned Close button below it.
        jpanel1.add(new JSeparator(), BorderLayout.NORTH);
        jpanel1.add(jpanel, BorderLayout.SOUTH);
        return jpanel1;
    }

    public int getResult()
    {
        return result;
    }

    public User getSelectedUser()
    {
        return selectedUser;
    }

    // Asks the server whether the user is logged in and warns when that blocks the operation.
    // A deleted user or a failed connection refuses the operation: true for edit and delete,
    // false for no-login.
    private boolean tryAccountOperation(String s, String s1)
    {
        boolean flag = true;
        boolean flag1 = false;
        do
        {
            flag1 = false;
            try
            {
                // After a normal return, flag holds the server's answer; every exception branch
                // returns at once, so the check at the end runs only after a successful call.
                flag = AppContext.server.currentAdmin.isUserLoggedIn(s);
            }
            catch(NoAccountException noaccountexception)
            {
                // The warning depends on the operation string; any string other than the three
                // known ones shows no warning.
                if(s1.equals("EDIT"))
                    MessageDialogs.reportWarning("app", "can'tEditUserForDeleted");
                else
                if(s1.equals("DELETE"))
                    MessageDialogs.reportWarning("app", "can'tDeleteUserForDeleted");
                else
                if(s1.equals("NO_LOGIN"))
                    MessageDialogs.reportWarning("app", "can'tNoLoginUserForDeleted");
                return !s1.equals("NO_LOGIN");
            }
            catch(DBException dbexception)
            {
                MessageDialogs.reportWarning("app", "DBError");
                // A database error returns false whatever the operation.
                return false;
            }
            catch(NeedReBootException needrebootexception)
            {
                // The fault reason is read as text after its first space: "X OUT_OF_MEMORY" gives
                // "OUT_OF_MEMORY"; a reason with no space, or with a different tail, shows the
                // generic reboot report.
                String s2 = needrebootexception.getFaultReason();
                if(s2.indexOf(" ") != -1)
                {
                    String s3 = s2.substring(s2.indexOf(" ") + 1, s2.length());
                    if(s3.equals("OUT_OF_MEMORY"))
                        MessageDialogs.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                    else
                    if(s3.equals("NO_LICENCE"))
                        MessageDialogs.reportBug("app", "noServerLicense");
                    else
                        MessageDialogs.reportBug("app", "NeedReBoot");
                } else
                {
                    MessageDialogs.reportBug("app", "NeedReBoot");
                }
                return false;
            }
            catch(RemoteException remoteexception)
            {
                // Same parsing as the fault reason: a message "X NO_SESSION" yields "NO_SESSION",
                // which means the session is gone; any other tail, or no space, only reports a
                // connection failure.
                String s4 = remoteexception.getMessage();
                if(s4.indexOf(" ") != -1)
                {
                    String s5 = s4.substring(s4.indexOf(" ") + 1, s4.length());
                    if(s5.equals("NO_SESSION"))
                    {
                        MessageDialogs.reportWarning("app", "can'tConnect");
                        // These run in this order because the project name is cleared through
                        // currentAdmin before that proxy is set to null.
                        AppContext.server.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                        AppContext.server.setCurrentAdmin((ClientServiceProxy)null);
                    } else
                    {
                        MessageDialogs.reportWarning("app", "FailToConnect");
                    }
                } else
                {
                    MessageDialogs.reportWarning("app", "FailToConnect");
                }
                return !s1.equals("NO_LOGIN");
            }
        } while(flag1);
        // The else binds to the inner if: a logged-in user gets a warning only for EDIT or DELETE;
        // for NO_LOGIN, true is the go-ahead and shows nothing.
        if(flag)
            if(s1.equals("EDIT"))
                MessageDialogs.reportWarning("app", "can'tEditUser");
            else
            if(s1.equals("DELETE"))
                MessageDialogs.reportWarning("app", "can'tDeleteUser");
        return flag;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        if(s.equals("NEW"))
        {
            User user = new User();
            showAddDialog(user);
            // Set to 2 even if the add dialog was cancelled, because showAddDialog reports nothing
            // back.
            result = 2;
        } else
        if(s.equals("EDIT"))
        {
            // The cast assumes the list holds User objects; any other element type throws
            // ClassCastException.
            User user1 = (User)userList.getSelectedValue();
            // With nothing selected, the action is ignored and the dialog stays open.
            if(user1 == null)
                return;
            // Both early returns leave the dialog open with its result unchanged.
            if(!canEdit(user1))
                return;
            showEditDialog(user1);
            result = 3;
        } else
        if(s.equals("DELETE"))
        {
            User user2 = (User)userList.getSelectedValue();
            if(user2 == null)
                return;
            if(!isDeletable(user2))
                return;
            // True here means logged in, deleted, or unreachable, so the delete stops; for
            // example, a logged-in user triggers "can'tDeleteUser" and the dialog stays open.
            if(tryAccountOperation(user2.getName(), "DELETE"))
                return;
            if(!confirmDelete(user2))
                return;
            // No server deletion happens here: the dialog records the user through confirmDelete
            // and result 4.
            result = 4;
        } else
        if(s.equals("NO_LOGIN"))
        {
            User user3 = (User)userList.getSelectedValue();
            if(user3 == null)
                return;
            String s1 = user3.getName();
            // False means the user is not logged in or the check failed, so there is no login to
            // revoke.
            if(!tryAccountOperation(user3.getName(), "NO_LOGIN"))
                return;
            // Refuses to revoke the login whose name matches the stored admin login username.
            if(AppContext.userPreferences.getDefaultString("ws.adminlogin.username").equals(s1))
            {
                MessageDialogs.reportWarning("app", "can'tNoLoginMyself");
            } else
            {
                int i = MessageDialogs.reportDebug("app", "AskNoLogin");
                // Only a return of 0 from the question counts as consent.
                if(i == 0)
                    setNoLogin(s1);
            }
            // Result 5 is recorded even when the revocation was refused or declined.
            result = 5;
        } else
        if(s.equals("CLOSE"))
            result = 1;
        // Reached by every command that did not return early, including any unrecognised one,
        // which closes the dialog with result unchanged.
        dispose();
    }

    private boolean canEdit(User user)
    {
        boolean flag = true;
        String s = user.getName();
        // The administrator's own account skips the server check; any other user is blocked when
        // tryAccountOperation returns true, for example when they are logged in.
        if(!s.equals(AppContext.userPreferences.getDefaultString("ws.adminlogin.username")) && tryAccountOperation(s, "EDIT"))
            flag = false;
        return flag;
    }

    private boolean isDeletable(User user)
    {
        boolean flag = true;
        // Exact, case-sensitive match: only the name "administrator" is protected; "Administrator"
        // passes.
        if(user.getName().equals("administrator"))
        {
            MessageDialogs.reportWarning("app", "administrator");
            flag = false;
        }
        return flag;
    }

    private void showAddDialog(User user)
    {
        // Clears the name and password so the edit dialog opens blank.
        user.setPassword("");
        user.setName("");
        UserEditDialog usereditdialog = new UserEditDialog(parentFrame, user, "NEW");
        usereditdialog.setSize(500, 300);
        usereditdialog.setLocationRelativeTo(parentFrame);
        String s = "";
        String s1 = "";
        String s2 = "";
        boolean flag = true;
        do
        {
            // Preset to 2 before each showing, so closing the sub-dialog without a choice reads as
            // cancel and ends the loop.
            usereditdialog.setResult(2);
            usereditdialog.setVisible(true);
            int i = usereditdialog.getResult();
            if(i == 2)
                return;
            String s3 = usereditdialog.getUserName();
            String s4 = usereditdialog.getPassword();
            String s5 = usereditdialog.getRepassword();
            String as[] = usereditdialog.getMemberIds();
            // On invalid input a warning is shown and the loop shows the dialog again.
            if(validatePasswords(s3, s4, s5))
            {
                // Names are stored in lower case, so "Alice" is sent as "alice"; the password goes
                // through Base64Codec.encode before sending.
                String s6 = s3.toLowerCase();
                String s7 = Base64Codec.encode(s4);
                addUserToServer(s6, s7, as);
                // Result 3 reopens the dialog for another entry; any other result ends after one
                // submission, whether or not the server accepted it.
                if(i != 3)
                    return;
            }
        } while(true);
    }

    private void addUserToServer(String s, String s1, String as[])
    {
        boolean flag = false;
        do
        {
            flag = false;
            try
            {
                // Group ids from the dialog go with the request; each failure maps to its own
                // warning or bug report and none is rethrown, so the caller cannot tell success
                // from failure.
                AppContext.server.currentAdmin.addUserWithNewId(s, s1, as);
                MessageDialogs.requestFeedback("app", "addUser");
            }
            catch(NoGroupException nogroupexception)
            {
                MessageDialogs.reportWarning("app", "can'tAddUserNoGroup");
            }
            catch(DuplicateUserException duplicateuserexception)
            {
                MessageDialogs.reportWarning("app", "can'tAddUserSame");
            }
            catch(NeedReBootException needrebootexception)
            {
                String s2 = needrebootexception.getFaultReason();
                if(s2.indexOf(" ") != -1)
                {
                    String s3 = s2.substring(s2.indexOf(" ") + 1, s2.length());
                    if(s3.equals("OUT_OF_MEMORY"))
                        MessageDialogs.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                    else
                    if(s3.equals("NO_LICENCE"))
                        MessageDialogs.reportBug("app", "noServerLicense");
                    else
                        MessageDialogs.reportBug("app", "NeedReBoot");
                } else
                {
                    MessageDialogs.reportBug("app", "NeedReBoot");
                }
            }
            catch(DBException dbexception)
            {
                MessageDialogs.reportWarning("app", "DBError");
            }
            catch(RemoteException remoteexception)
            {
                String s4 = remoteexception.getMessage();
                if(s4.indexOf(" ") != -1)
                {
                    String s5 = s4.substring(s4.indexOf(" ") + 1, s4.length());
                    if(s5.equals("NO_SESSION"))
                    {
                        MessageDialogs.reportWarning("app", "can'tConnect");
                        AppContext.server.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                        AppContext.server.setCurrentAdmin((ClientServiceProxy)null);
                    } else
                    {
                        MessageDialogs.reportWarning("app", "FailToConnect");
                    }
                } else
                {
                    MessageDialogs.reportWarning("app", "FailToConnect");
                }
            }
        } while(flag);
    }

    private void showEditDialog(User user)
    {
        // Edits the same User object the list holds; its id identifies the account on the server.
        UserEditDialog usereditdialog = new UserEditDialog(parentFrame, user, "EDIT");
        usereditdialog.setSize(500, 300);
        usereditdialog.setLocationRelativeTo(parentFrame);
        String s = "";
        String s1 = "";
        String s2 = "";
        boolean flag = true;
        do
        {
            usereditdialog.setResult(2);
            usereditdialog.setVisible(true);
            int i = usereditdialog.getResult();
            if(i == 2)
                return;
            String s3 = usereditdialog.getUserName();
            String s4 = usereditdialog.getPassword();
            String s5 = usereditdialog.getRepassword();
            String as[] = usereditdialog.getMemberIds();
            if(validatePasswords(s3, s4, s5))
            {
                // Only a password the dialog marks as modified is encoded; otherwise s4 is
                // forwarded unchanged.
                if(usereditdialog.isModified())
                {
                    String s6 = Base64Codec.encode(s4);
                    updateUser(user, s3, s6, as);
                } else
                {
                    updateUser(user, s3, s4, as);
                }
                if(i != 3)
                    return;
            }
        } while(true);
    }

    private void updateUser(User user, String s, String s1, String as[])
    {
        boolean flag = false;
        do
        {
            flag = false;
            try
            {
                // Keyed by user.getId(), so the name itself can change in this call.
                AppContext.server.currentAdmin.changeUserOnServer(user.getId(), s, s1, as);
                MessageDialogs.requestFeedback("app", "changedUser");
            }
            catch(NoAccountException noaccountexception)
            {
                MessageDialogs.reportWarning("app", "can'tEditUserNoGroup");
            }
            catch(NoGroupException nogroupexception)
            {
                MessageDialogs.reportWarning("app", "can'tEditUserForDeleted");
            }
            catch(DuplicateUserException duplicateuserexception)
            {
                MessageDialogs.reportWarning("app", "can'tEditToDoubleUser");
            }
            catch(NeedReBootException needrebootexception)
            {
                String s2 = needrebootexception.getFaultReason();
                if(s2.indexOf(" ") != -1)
                {
                    String s3 = s2.substring(s2.indexOf(" ") + 1, s2.length());
                    if(s3.equals("OUT_OF_MEMORY"))
                        MessageDialogs.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                    else
                    if(s3.equals("NO_LICENCE"))
                        MessageDialogs.reportBug("app", "noServerLicense");
                    else
                        MessageDialogs.reportBug("app", "NeedReBoot");
                } else
                {
                    MessageDialogs.reportBug("app", "NeedReBoot");
                }
            }
            catch(DBException dbexception)
            {
                MessageDialogs.reportWarning("app", "DBError");
            }
            catch(RemoteException remoteexception)
            {
                String s4 = remoteexception.getMessage();
                if(s4.indexOf(" ") != -1)
                {
                    String s5 = s4.substring(s4.indexOf(" ") + 1, s4.length());
                    if(s5.equals("NO_SESSION"))
                    {
                        MessageDialogs.reportWarning("app", "can'tConnect");
                        AppContext.server.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                        AppContext.server.setCurrentAdmin((ClientServiceProxy)null);
                    } else
                    {
                        MessageDialogs.reportWarning("app", "FailToConnect");
                    }
                } else
                {
                    MessageDialogs.reportWarning("app", "FailToConnect");
                }
            }
        } while(flag);
    }

    private boolean validatePasswords(String s, String s1, String s2)
    {
        // All three must be non-null, since equals is called on each; any empty one fails first
        // with "PleaseInput".
        if(s.equals("") || s1.equals("") || s2.equals(""))
        {
            MessageDialogs.reportWarning("app", "PleaseInput");
            return false;
        }
        // Example: "abc" and "abd" fail with "DifferentPassword"; "abc" and "abc" pass.
        if(!s1.equals(s2))
        {
            MessageDialogs.reportWarning("app", "DifferentPassword");
            return false;
        } else
        {
            return true;
        }
    }

    private boolean confirmDelete(User user)
    {
        // Any answer other than 0 cancels and leaves selectedUser untouched.
        int i = MessageDialogs.reportDebug("app", "confirmDeleteUser");
        if(i != 0)
        {
            return false;
        } else
        {
            selectedUser = user;
            return true;
        }
    }

    private void setNoLogin(String s)
    {
        try
        {
            // Every server failure is reported through a message dialog and none is rethrown, so
            // actionPerformed continues to result 5 either way.
            AppContext.server.currentAdmin.revokeLogin(s);
            MessageDialogs.requestFeedback("app", "SetNoLogin");
        }
        catch(NoAccountException noaccountexception)
        {
            MessageDialogs.reportWarning("app", "can'tNoLoginUserForDeleted");
        }
        catch(NeedReBootException needrebootexception)
        {
            String s1 = needrebootexception.getFaultReason();
            if(s1.indexOf(" ") != -1)
            {
                String s2 = s1.substring(s1.indexOf(" ") + 1, s1.length());
                if(s2.equals("OUT_OF_MEMORY"))
                    MessageDialogs.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                else
                if(s2.equals("NO_LICENCE"))
                    MessageDialogs.reportBug("app", "noServerLicense");
                else
                    MessageDialogs.reportBug("app", "NeedReBoot");
            } else
            {
                MessageDialogs.reportBug("app", "NeedReBoot");
            }
        }
        catch(DBException dbexception)
        {
            MessageDialogs.reportWarning("app", "DBError");
        }
        catch(RemoteException remoteexception)
        {
            String s3 = remoteexception.getMessage();
            if(s3.indexOf(" ") != -1)
            {
                String s4 = s3.substring(s3.indexOf(" ") + 1, s3.length());
                if(s4.equals("NO_SESSION"))
                {
                    MessageDialogs.reportWarning("app", "can'tConnect");
                    AppContext.server.currentAdmin.setProjectName(null);
                    AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                    AppContext.server.setCurrentAdmin((ClientServiceProxy)null);
                } else
                {
                    MessageDialogs.reportWarning("app", "FailToConnect");
                }
            } else
            {
                MessageDialogs.reportWarning("app", "FailToConnect");
            }
        }
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // Null when the selection is cleared; instanceof then fails and nothing changes.
        Object obj = userList.getSelectedValue();
        if(obj instanceof User)
        {
            User user = (User)obj;
            // loadGroups must run first, because setListData reads the groupItems it replaces.
            loadGroups(user);
            groupList.setListData(groupItems);
            // Enables the button only when the user is reported logged in; a deleted user or a
            // failed check disables it, after a warning.
            if(tryAccountOperation(user.getName(), "NO_LOGIN"))
                noLoginButton.setEnabled(true);
            else
                noLoginButton.setEnabled(false);
        }
    }

    private void loadGroups(User user)
    {
        String as[] = fetchGroups(user);
        // A null from the server leaves groupItems as it was, so the list keeps its previous
        // contents.
        if(as != null)
        {
            // Passes the group ids to fetchMembers and shows whatever array it returns.
            groupItems = AppContext.server.currentAdmin.fetchMembers(as);
        }
    }

    private String[] fetchGroups(User user)
    {
        // Starts empty: after a warned failure this empty array is returned, so loadGroups calls
        // fetchMembers with no ids.
        String as[] = new String[0];
        boolean flag = false;
        do
        {
            flag = false;
            try
            {
                as = AppContext.server.currentAdmin.getGroupsContainingUser(user.getId());
            }
            catch(NoAccountException noaccountexception)
            {
                MessageDialogs.reportWarning("app", "noSuchUser");
            }
            catch(RemoteException remoteexception)
            {
                String s = remoteexception.getMessage();
                if(s.indexOf(" ") != -1)
                {
                    String s1 = s.substring(s.indexOf(" ") + 1, s.length());
                    if(s1.equals("NO_SESSION"))
                    {
                        MessageDialogs.reportWarning("app", "can'tConnect");
                        AppContext.server.currentAdmin.setProjectName(null);
                        AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                        AppContext.server.setCurrentAdmin((ClientServiceProxy)null);
                    } else
                    {
                        MessageDialogs.reportWarning("app", "FailToConnect");
                    }
                } else
                {
                    MessageDialogs.reportWarning("app", "FailToConnect");
                }
            }
        } while(flag);
        return as;
    }

    /**
     * Static access to result for the anonymous key listeners; it returns the value it stores.
     */
    public static int setResult(UserManagerDialog usermanagerdialog, int i)
    {
        usermanagerdialog.result = i;
        return i;
    }
}
