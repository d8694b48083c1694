/*
 * Lets the user name a team server group and move users between a members list and a list of all
 * other users, in a modal dialog. The constructor sorts the current admin's users into the two
 * lists by the group's user ids, then builds the name field, the lists with move buttons between
 * them, and a button row. actionPerformed moves the selected users on ADD and REMOVE. For any
 * other command it records the result and hides the dialog, so the caller can still read
 * getGroupName and getMembers afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.awt.BorderLayout;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog that adds ("NEW") or edits ("EDIT") a group of the team server: its name and its
 * users. getResult gives 1 for OK, 3 for Apply and 2 for Cancel.
 */
public class GroupMembersDialog extends JDialog implements ActionListener {

    private JTextField nameField = new JTextField();
    private DefaultListModel memberModel = new DefaultListModel();
    private DefaultListModel otherModel = new DefaultListModel();
    private JList memberList = new JList(memberModel);
    private JList otherList = new JList(otherModel);
    /**
     * Stays 2 (Cancel) until a closing button is pressed; setResult lets the caller overwrite it.
     */
    private int result = 2;

    /**
     * @param owner parent frame
     * @param group the group to edit, or a new one
     * @param mode "NEW" or "EDIT"
     */
    public GroupMembersDialog(Frame owner, Group group, String mode) {
        super(owner, true);
        setTitle(AppContext.getToolHolder().getLabel("WsGroupEditTitle"));
        // A group without a name leaves the field empty instead of setting null into it.
        if (group.getName() != null) {
            nameField.setText(group.getName());
        }
        loadMembers(group);

        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.add(new JLabel(AppContext.getToolHolder().getLabel("ws.admin.group.name")),
            BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);

        JPanel moveButtons = new JPanel(new GridLayout(0, 1));
        moveButtons.add(createButton("<", "ADD"));
        moveButtons.add(createButton(">", "REMOVE"));
        JPanel lists = new JPanel(new GridLayout(1, 3));
        lists.add(labelled("ws.admin.group.user", memberList));
        lists.add(moveButtons);
        lists.add(labelled("ws.admin.user", otherList));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton("OK", "OK"));
        // Only NEW mode offers Apply, which yields 3; any other mode string shows just OK and
        // Cancel.
        if (mode.equals("NEW")) {
            buttons.add(createButton(ResourceLoader.getProjectViewCache().getString("Apply"),
                "APPLY"));
        }
        buttons.add(createButton(ResourceLoader.getProjectViewCache().getString("Cancel"),
            "CANCEL"));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(namePanel, BorderLayout.NORTH);
        getContentPane().add(lists, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * The group's users go to the left list, every other user to the right one.
     */
    private void loadMembers(Group group) {
        // A group with no user list counts as having no ids, so every user lands in the right-hand
        // list.
        String[] ids = group.getUsers() == null ? new String[0] : group.getUsers();
        User[] users = new User[0];
        try {
            // If the server call fails, a warning is logged and users stays empty, so both lists
            // start empty.
            users = AppContext.editorHolder.currentAdmin.getUsers();
        } catch (RemoteException e) {
            AppLog.reportWarning("app", "FailToConnect");
        }
        for (int i = 0; i < users.length; i++) {
            boolean member = false;
            for (int j = 0; j < ids.length; j++) {
                // A user is a member when any group id equals its id; a duplicate id in the group
                // still adds the user only once.
                member = member || ids[j].equals(users[i].getId());
            }
            (member ? memberModel : otherModel).addElement(users[i]);
        }
    }

    /** The list in its scroll pane under the label of the key. */
    private static JPanel labelled(String key, JList list) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(AppContext.getToolHolder().getLabel(key)), BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    private JButton createButton(String text, String command) {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("ADD")) {
            // ADD moves the selected users from the right-hand list into the members; REMOVE moves
            // them back.
            move(otherList, memberModel);
        } else if (command.equals("REMOVE")) {
            move(memberList, otherModel);
        } else {
            // Any command other than OK or APPLY, CANCEL included, gives 2.
            result = command.equals("OK") ? 1 : command.equals("APPLY") ? 3 : 2;
            // The dialog is hidden rather than disposed, so its fields keep their values for the
            // caller.
            setVisible(false);
        }
    }

    private void move(JList from, DefaultListModel to) {
        // The selection is copied first, so removing items from the source model inside the loop
        // does not change what is moved.
        Object[] items = from.getSelectedValues();
        for (int i = 0; i < items.length; i++) {
            ((DefaultListModel) from.getModel()).removeElement(items[i]);
            to.addElement(items[i]);
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getGroupName() {
        // Leading and trailing spaces are dropped; a blank name gives an empty string.
        return nameField.getText().trim();
    }

    /**
     * @return the users chosen as members
     */
    public Member[] getMembers() {
        // The array follows the members list's current order, including users moved in with ADD.
        Member[] members = new Member[memberModel.size()];
        memberModel.copyInto(members);
        return members;
    }
}
