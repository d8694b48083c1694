package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.permission.MemberPermission;
import JP.co.obnevio.caddies.jomt.enterprise.permission.Permission;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that sets which users and groups may work on a project and on each of its
 * packages, and with which permission. The project's packages are shown in a ModelTreePanel;
 * the members of the selected one are chosen with a ProjectPermissionDialog. It opens with the
 * members and permissions the server keeps; on OK the entries are sent to the server and
 * getResult gives 1; otherwise it gives 2.
 */
public class EditPermissionDialog extends JDialog implements ActionListener, ModelTreeDialog {

    private Frame owner;
    private ProjectInfo projectInfo;
    private ModelInfo[] models = new ModelInfo[0];
    /** The project or package whose members are shown. */
    private Object selected;
    /** Entries, as kept or edited: project or package to the List of its members. */
    private Map edited = new HashMap();
    /** Project or package to the index in the box of its permission. */
    private Map types = new HashMap();
    private DefaultListModel memberModel = new DefaultListModel();
    private Permission[] permissions = new Permission[0];
    private JComboBox permissionBox;
    private int result = 2;

    /**
     * @param owner parent frame
     * @param projectInfo the project
     * @param target the project or package selected first
     */
    public EditPermissionDialog(Frame owner, ProjectInfo projectInfo, Object target) {
        super(owner, true);
        this.owner = owner;
        this.projectInfo = projectInfo;
        try {
            models = AppContext.editorHolder.currentAdmin.getModelsInProject(projectInfo);
            permissions = AppContext.editorHolder.currentAdmin.getPermissions();
        } catch (RemoteException e) {
            AppLog.reportWarning("app", "FailToConnect");
        }
        String[] names = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            names[i] = permissions[i].getName();
        }
        permissionBox = new JComboBox(names);

        String[] paths = new String[models.length];
        for (int i = 0; i < models.length; i++) {
            paths[i] = models[i].getName();
        }
        selected = target;
        ModelTreePanel tree = new ModelTreePanel(projectInfo.getName(), paths, this, target);

        JPanel right = new JPanel(new BorderLayout());
        right.add(permissionBox, BorderLayout.NORTH);
        right.add(new JScrollPane(new JList(memberModel)), BorderLayout.CENTER);
        right.add(createButton(AppContext.getToolHolder().getLabel("ws.admin.project.user"),
            "MEMBERS"), BorderLayout.SOUTH);
        JPanel main = new JPanel(new GridLayout(0, 2));
        main.add(new JScrollPane(tree));
        main.add(right);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton("OK", "OK"));
        buttons.add(createButton(ResourceLoader.getProjectViewCache().getString("Cancel"),
            "CANCEL"));
        setTitle(ResourceLoader.getProjectViewCache().getString("WsProjectPermissionEditTitle"));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        keepMembers(projectInfo, projectInfo.getMemberPermissions());
        for (int i = 0; i < models.length; i++) {
            keepMembers(models[i], models[i].getMemberPermissions());
        }
        showMembers();
    }

    /**
     * Takes the members of the project or package, and their permission, as the server keeps
     * them.
     */
    private void keepMembers(Object element, MemberPermission[] kept) {
        if (kept == null || kept.length == 0) {
            return;
        }
        String[] ids = new String[kept.length];
        for (int i = 0; i < kept.length; i++) {
            ids[i] = kept[i].getMemberId();
        }
        edited.put(element, new ArrayList(Arrays.asList(
            AppContext.editorHolder.currentAdmin.fetchMembers(ids))));
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].getType() == kept[0].getPermissionType()) {
                types.put(element, new Integer(i));
            }
        }
    }

    private JButton createButton(String text, String command) {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    /**
     * Shows the package of the given tree path, or the project for any other path.
     */
    public void selectModel(String path) {
        types.put(selected, new Integer(permissionBox.getSelectedIndex()));
        selected = projectInfo;
        for (int i = 0; i < models.length; i++) {
            if (models[i].getName().equals(path)) {
                selected = models[i];
            }
        }
        showMembers();
    }

    private void showMembers() {
        memberModel.clear();
        List members = (List) edited.get(selected);
        for (int i = 0; members != null && i < members.size(); i++) {
            memberModel.addElement(members.get(i));
        }
        Integer type = (Integer) types.get(selected);
        if (type != null) {
            permissionBox.setSelectedIndex(type.intValue());
        }
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("MEMBERS")) {
            List members = new ArrayList();
            for (int i = 0; i < memberModel.size(); i++) {
                members.add(memberModel.get(i));
            }
            ProjectPermissionDialog dialog = new ProjectPermissionDialog(owner, members, selected);
            dialog.setVisible(true);
            if (dialog.getResult().equals("OK") && dialog.isModified()) {
                edited.put(selected, dialog.getAvailable());
                showMembers();
            }
        } else if (command.equals("OK")) {
            if (edited.isEmpty() || sendPermissions()) {
                result = 1;
                dispose();
            }
        } else {
            dispose();
        }
    }

    /**
     * Sends the entries, each member with the permission chosen in the box for its project or
     * package.
     */
    private boolean sendPermissions() {
        types.put(selected, new Integer(permissionBox.getSelectedIndex()));
        Object[] elements = new Object[edited.size()];
        MemberPermission[][] granted = new MemberPermission[edited.size()][];
        int n = 0;
        for (Iterator it = edited.entrySet().iterator(); it.hasNext(); n++) {
            Map.Entry entry = (Map.Entry) it.next();
            List members = (List) entry.getValue();
            Integer index = (Integer) types.get(entry.getKey());
            int type = index == null || index.intValue() < 0
                ? -1 : permissions[index.intValue()].getType();
            elements[n] = entry.getKey();
            granted[n] = new MemberPermission[members.size()];
            for (int i = 0; i < members.size(); i++) {
                granted[n][i] = new MemberPermission();
                granted[n][i].setMemberId(((Member) members.get(i)).getId());
                granted[n][i].setPermissionType(type);
            }
        }
        try {
            AppContext.editorHolder.currentAdmin.changeMemberPermissions(
                projectInfo, elements, granted);
            return true;
        } catch (RemoteException e) {
            AppLog.reportWarning("app", "FailToConnect");
            return false;
        }
    }

    public int getResult() {
        return result;
    }
}
