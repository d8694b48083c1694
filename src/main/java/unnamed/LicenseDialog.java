/*
 * Shows a modal dialog with a path field, a Browse button that fills the field from a file chooser
 * opened in the user's home directory, and Install and Cancel buttons. Each button sends its
 * action command to actionPerformed. Install and Cancel hide the dialog and record the result,
 * which is INSTALL only when Install is pressed with a non-blank path. Callers read getResult and
 * getLicensePath after setVisible returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog in which the user chooses a licence file to install. The result is INSTALL with the
 * chosen path, or CANCEL.
 */
public class LicenseDialog extends JDialog implements ActionListener {

    public static final int INSTALL = 2;
    public static final int CANCEL = 3;

    /**
     * The result starts as CANCEL, so closing the window without pressing a button reports a
     * cancel.
     */
    private int result = CANCEL;

    private JTextField pathField = new JTextField(40);

    public LicenseDialog(Frame frame) {
        // The dialog is modal, so setVisible(true) blocks the caller until the dialog is hidden.
        super(frame, true);
        MultiResourceBundle bundle = ResourceLoader.getJudeCache();
        setTitle(bundle.getString("license.title"));
        JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pathPanel.add(new JLabel(bundle.getString("license.file.label")));
        pathPanel.add(pathField);
        pathPanel.add(createButton(bundle.getString("license.browse.label"), "BROWSE"));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(createButton(bundle.getString("license.install.label"), "INSTALL"));
        buttonPanel.add(createButton(bundle.getString("license.cancel.label"), "CANCEL"));
        getContentPane().add(pathPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private JButton createButton(String label, String command) {
        JButton button = new JButton(label);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("BROWSE")) {
            JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                pathField.setText(chooser.getSelectedFile().getPath());
            }
            // Browsing keeps the dialog open and leaves the result unchanged, and cancelling the
            // chooser keeps the old path.
            return;
        }
        // Pressing Install with a blank path counts as a cancel.
        result = command.equals("INSTALL") && getLicensePath() != null ? INSTALL : CANCEL;
        setVisible(false);
    }

    public int getResult() {
        return result;
    }

    /**
     * Returns the chosen licence file, or null when none is given.
     */
    public String getLicensePath() {
        // The path is trimmed, so a field holding only spaces yields null.
        String path = pathField.getText().trim();
        return path.length() == 0 ? null : path;
    }
}
