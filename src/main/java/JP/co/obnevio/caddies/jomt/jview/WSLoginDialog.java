package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import unnamed.AppContext;
import unnamed.CollaborationProperties;

/**
 * Login dialog of the team server. In "PROJECT" mode it asks for a project too and offers to
 * pick one from the server; in "ADMIN" mode it logs in the administrator. On OK the host, port,
 * SSL and user are kept in the collaboration settings ("ws.login.*" or "ws.adminlogin.*"), so
 * the service URLs and the next dialog use them.
 */
public class WSLoginDialog extends JDialog implements ActionListener {

    /** OK was pressed. */
    public static final int RESULT_OK = 1;
    /** The dialog was cancelled or closed. */
    public static final int RESULT_CANCEL = 2;
    /** The user asked for the list of projects. */
    public static final int RESULT_SELECT_PROJECT = 3;

    private String prefix;
    private JTextField hostField = new JTextField();
    private JTextField portField = new JTextField();
    private JTextField projectField = null;
    private JTextField userField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private JCheckBox sslBox = new JCheckBox("SSL");
    private JCheckBox rememberBox = new JCheckBox();
    private int resultState = RESULT_CANCEL;

    /**
     * Creates the administrator's login dialog.
     * @param owner parent frame
     * @param mode "ADMIN"
     */
    public WSLoginDialog(Frame owner, String mode) {
        this(owner, mode, null, null, null);
    }

    /**
     * @param owner parent frame
     * @param mode "PROJECT" or "ADMIN"
     * @param projectName project to show, or null
     * @param userName user to show, or null for the one last used
     * @param password password to show, or null
     */
    public WSLoginDialog(Frame owner, String mode, String projectName, String userName,
        String password) {
        super(owner, true);
        boolean admin = "ADMIN".equals(mode);
        prefix = admin ? "ws.adminlogin." : "ws.login.";
        CollaborationProperties settings = AppContext.resourceHolder;
        hostField.setText(admin ? settings.getWSAdminHostname() : settings.getWSHostname());
        portField.setText(admin ? settings.getWSAdminPort() : settings.getWSPort());
        sslBox.setSelected("true".equals(admin ? settings.getWSAdminSSL() : settings.getWSSSL()));
        rememberBox.setSelected("true".equals(admin
            ? settings.getWSAdminRememberPassword() : settings.getWSRememberPassword()));
        if (userName == null) {
            userName = settings.getDefaultString(prefix + "username");
        }
        if (userName == null) {
            userName = settings.getDefaultStringInBundle(prefix + "username");
        }
        userField.setText(userName == null ? "" : userName);
        passwordField.setText(password == null ? "" : password);

        JPanel fields = new JPanel(new GridLayout(0, 2));
        addRow(fields, "ws.login.hostname", hostField);
        addRow(fields, "ws.login.port", portField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (!admin) {
            projectField = new JTextField(projectName == null ? "" : projectName);
            addRow(fields, "ws.login.projectname", projectField);
            buttons.add(createButton("...", "PROJECTS"));
        }
        addRow(fields, "ws.login.username", userField);
        addRow(fields, "ws.login.password", passwordField);
        fields.add(sslBox);
        rememberBox.setText(AppContext.getToolHolder().getLabel("ws.login.remember"));
        fields.add(rememberBox);
        buttons.add(createButton("OK", "OK"));
        buttons.add(createButton(AppContext.getToolHolder().getLabel("Cancel"), "CANCEL"));

        setTitle(AppContext.getToolHolder().getLabel(prefix + "title"));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void addRow(JPanel panel, String key, JTextField field) {
        panel.add(new JLabel(AppContext.getToolHolder().getLabel(key)));
        panel.add(field);
    }

    private JButton createButton(String text, String command) {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("OK")) {
            resultState = RESULT_OK;
            saveSettings();
        } else if (command.equals("PROJECTS")) {
            // The dialog shows again after the pick, with the server it was picked from.
            resultState = RESULT_SELECT_PROJECT;
            saveSettings();
        } else {
            resultState = RESULT_CANCEL;
        }
        dispose();
    }

    /**
     * Keeps the entries for the service URL and the next login.
     */
    private void saveSettings() {
        CollaborationProperties settings = AppContext.resourceHolder;
        settings.setString(prefix + "hostname", getHostName());
        settings.setString(prefix + "port", getPort());
        settings.setString(prefix + "ssl", String.valueOf(getSSL()));
        settings.setString(prefix + "remember", String.valueOf(getPasswordRemamber()));
        settings.setDefaultString(prefix + "username", getUserName());
        settings.store();
    }

    /**
     * @return 1 for OK, 2 for cancel, 3 when the list of projects was asked for
     */
    public int getResultState() {
        return resultState;
    }

    public String getHostName() {
        return hostField.getText().trim();
    }

    public String getPort() {
        return portField.getText().trim();
    }

    public String getProjectName() {
        return projectField == null ? "" : projectField.getText().trim();
    }

    public String getUserName() {
        return userField.getText().trim();
    }

    public String getPassword() {
        return new String(passwordField.getPassword());
    }

    public boolean getSSL() {
        return sslBox.isSelected();
    }

    public boolean getPasswordRemamber() {
        return rememberBox.isSelected();
    }
}
