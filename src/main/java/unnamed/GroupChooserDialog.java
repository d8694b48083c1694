/*
 * Shows the given groups in a scrolling list inside a modal dialog owned by the parent frame, with
 * OK and Cancel buttons. Both buttons send their command to actionPerformed, which records the
 * outcome in result and disposes the dialog. The caller reads getResult and getSelectedGroup once
 * the dialog has closed.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that picks one of the given groups. getResult gives 1 for OK and 2 for Cancel.
 */
public class GroupChooserDialog extends JDialog implements ActionListener {

    private JList groupList;
    /**
     * Stays 2 unless OK closes the dialog with a row selected, so closing the window by its frame
     * also reads as Cancel.
     */
    private int result = 2;

    /**
     * @param parent parent frame
     * @param groups the groups to choose from
     */
    public GroupChooserDialog(JFrame parent, Group[] groups) {
        super(parent, true);
        groupList = new JList(groups);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(ResourceLoader.getProjectViewCache().getString("Cancel"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(groupList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        // OK with nothing selected still gives 2, the same as Cancel; for example, OK on an empty
        // list gives 2.
        result = e.getActionCommand().equals("OK") && getSelectedGroup() != null ? 1 : 2;
        dispose();
    }

    public int getResult() {
        return result;
    }

    /**
     * @return the chosen group, or null
     */
    public Group getSelectedGroup() {
        // The cast relies on the list holding only the Group objects passed to the constructor.
        return (Group) groupList.getSelectedValue();
    }
}
