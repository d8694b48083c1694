/*
 * Modal dialog that collects one file location, either typed or picked through a file chooser, and
 * lets the user switch it between absolute and relative form. createInputPanel and
 * createButtonPanel build the north and south areas, and the text field and every button send
 * their action commands to actionPerformed. OK, Enter in the field and Enter on the dialog all end
 * in confirm, which stores the trimmed text and disposes the dialog; the caller then reads it with
 * getResultPath. The absolute/relative choice is held in a static flag, so it carries over to the
 * next dialog opened in the same run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

public class AddFileDialog extends JDialog implements ActionListener {

    private JTextField locationField;

    private JButton fileSelectButton;

    private JRadioButton relativePathButton;

    private JRadioButton absolutePathButton;

    /**
     * Shared by all instances: each new dialog's radio buttons start from the last choice made,
     * unless relative paths are disabled, which forces it back to true.
     */
    private static boolean isAbsolute = true;

    private File selectedFile;

    /**
     * Stays null until confirm runs, so after Cancel or closing the window getResultPath returns
     * null.
     */
    private String location;

    public AddFileDialog(JFrame parent) {
        // true makes the dialog modal, so showing it blocks the caller until confirm or Cancel
        // disposes it.
        super(parent, true);
        buildDialog(parent);
    }

    private void buildDialog(JFrame parent) {
        JPanel panel1 = createInputPanel();
        JPanel panel2 = createButtonPanel();

        Container csp = getContentPane();
        csp.add(panel1, BorderLayout.NORTH);
        csp.add(panel2, BorderLayout.SOUTH);

        setTitle(localize("AddFileDialog"));
        setSize(450, 170);
        setLocationRelativeTo(parent);

        // Enter pressed while the dialog itself has key focus confirms too; Enter inside the text
        // field arrives instead as its "OK" action command.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    confirm();
                }
            }
        });

    }

    private JPanel createInputPanel() {
        JLabel leftLabel = new JLabel(localize("FileLocation"));
        JLabel rightLabel = new JLabel(localize("PathType"));

        JPanel labelPanel = new JPanel(new GridLayout(2, 0));
        labelPanel.add(leftLabel);
        labelPanel.add(rightLabel);

        locationField = new JTextField(40);
        // Enter in the field fires an action event, and the "OK" command routes it to confirm just
        // like the OK button.
        locationField.setActionCommand("OK");
        locationField.addActionListener(this);

        fileSelectButton = new JButton(DrawingUtil.getIcon("open.gif"));
        fileSelectButton.setMargin(new Insets(0, 0, 0, 0));
        fileSelectButton.setActionCommand("SHOW");
        fileSelectButton.addActionListener(this);

        JPanel pathPanel = new JPanel(new BorderLayout());
        pathPanel.add(locationField, BorderLayout.CENTER);
        pathPanel.add(fileSelectButton, BorderLayout.EAST);

        // Initial selection comes from the static flag, so the previous dialog's choice is
        // restored.
        absolutePathButton = new JRadioButton(localize("Absolute"), isAbsolute);
        absolutePathButton.setActionCommand("Absolute");
        absolutePathButton.addActionListener(this);

        relativePathButton = new JRadioButton(localize("Relative"), !isAbsolute);
        relativePathButton.setActionCommand("Relative");
        relativePathButton.addActionListener(this);

        // When relative paths cannot be used, the relative button is greyed out and the shared
        // flag is reset to absolute, which also affects later dialogs.
        if (isRelativeDisabled()) {
            relativePathButton.setEnabled(false);
            isAbsolute = true;
            absolutePathButton.setSelected(isAbsolute);
        }

        ButtonGroup group = new ButtonGroup();
        group.add(absolutePathButton);
        group.add(relativePathButton);

        JPanel buttonPanel = new JPanel(new GridLayout(0, 2));
        buttonPanel.add(absolutePathButton);
        buttonPanel.add(relativePathButton);

        JPanel pathAndButtonPanel = new JPanel(new GridLayout(2, 0));
        pathAndButtonPanel.add(pathPanel);
        pathAndButtonPanel.add(buttonPanel);

        JPanel labelAndFieldPanel = new JPanel(new BorderLayout());
        labelAndFieldPanel.add(labelPanel, BorderLayout.WEST);
        labelAndFieldPanel.add(pathAndButtonPanel, BorderLayout.CENTER);

        // Shows the base directory from FilePaths inside a titled black line border under the
        // input fields.
        JLabel curDirLabel = new JLabel(FilePaths.getBaseDirectory());
        CompoundBorder compound =
                new CompoundBorder(new LineBorder(Color.black), null);
        curDirLabel.setBorder(BorderFactory.createTitledBorder(compound,
                localize("CurrentBasedDir")));

        JPanel resultPanel = new JPanel(new BorderLayout());
        resultPanel.add(labelAndFieldPanel, BorderLayout.CENTER);
        resultPanel.add(curDirLabel, BorderLayout.SOUTH);

        return resultPanel;
    }

    // Relative paths are unavailable when they are based on the project file and the project has no title yet.
    private boolean isRelativeDisabled() {
        String projectState =
                AppContext.toolHolder
                        .getStringWithDefault("hyperlink.relative_path_type.selected");
        // Both conditions must hold: the setting must be exactly "0" and the current project's
        // document title must be "no_title"; any other combination leaves relative paths enabled.
        if (projectState.equals("0")) {
            if ("no_title".equals(AppContext.projectController.getCurrentProject().doc
                    .getTitle())) {
                return true;
            }
        }
        return false;
    }

    private JPanel createButtonPanel() {
        JButton okButton = new JButton(localize("OK"));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);

        JButton noButton = new JButton(localize("Cancel"));
        noButton.setActionCommand("CANCEL");
        noButton.addActionListener(this);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(noButton);

        JPanel resultPanel = new JPanel(new BorderLayout());
        resultPanel.add(new JSeparator(), BorderLayout.NORTH);
        resultPanel.add(buttonPanel, BorderLayout.SOUTH);

        return resultPanel;
    }

    /**
     * Dispatches on the action command string; commands not matched below are ignored.
     */
    public void actionPerformed(ActionEvent e) {

        if ("OK".equals(e.getActionCommand())) {
            confirm();

        } else if ("CANCEL".equals(e.getActionCommand())) {
            dispose();

        } else if ("SHOW".equals(e.getActionCommand())) {

            ArchiveStore filedialog = chooseFile();
            // When the chooser reports no modification, the method returns and the field keeps its
            // old text.
            if (!filedialog.isModified())
                return;

            selectedFile = filedialog.getOutputFile();

            String path = selectedFile.getAbsolutePath();
            // The picked path is always taken in absolute form and converted only when Relative is
            // selected, so with Absolute on the full path is shown unchanged.
            if (relativePathButton.isSelected()) {
                path = FilePaths.toRelativePath(path);
            }
            locationField.setText(path);

        } else if ("Absolute".equals(e.getActionCommand())) {

            isAbsolute = true;
            // Converts the current text only when it is non-empty and not already absolute, so
            // pressing Absolute again leaves an absolute path as it is.
            if (!getPathText().equals("") && !FilePaths.isAbsolutePath(getPathText())) {
                locationField.setText(FilePaths.toAbsolutePath(getPathText()));
            }

        } else if ("Relative".equals(e.getActionCommand())) {

            isAbsolute = false;
            // Mirror of the Absolute case: only non-empty text that is currently absolute is
            // converted to relative form.
            if (!getPathText().equals("") && FilePaths.isAbsolutePath(getPathText())) {
                locationField.setText(FilePaths.toRelativePath(getPathText()));
            }
        }
    }

    /**
     * Trims surrounding whitespace, so "  a.txt " is returned as "a.txt"; an empty field yields an
     * empty string rather than null.
     */
    private void confirm() {
        location = locationField.getText().trim();
        this.dispose();
    }

    private String getPathText() {
        return locationField.getText();
    }

    public String getResultPath() {
        return location;
    }

    public void setPathText(String currentCell) {
        locationField.setText(currentCell);
    }

    /**
     * Ignored when the relative button is disabled; setSelected fires no action event, so neither
     * the shared flag nor the field text is converted here.
     */
    public void selectRelative() {
        if (relativePathButton.isEnabled()) {
            relativePathButton.setSelected(true);
        }
    }

    private ArchiveStore chooseFile() {
        String path = FilePaths.getDefaultDirectory();
        return AppContext.fileDialogFactory.createFileDialog(path,
                        "Open Dialog");
    }

    /**
     * Falls back to the key itself when the resource bundle has no entry, so a missing entry shows
     * e.g. "PathType" instead of throwing.
     */
    public static String localize(String key) {
        try {
            return ResourceLoader.getProjectViewCache().getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }

    /**
     * Lets other code confirm a given dialog from outside, with the same effect as pressing OK.
     */
    public static void confirmFrom(AddFileDialog addFileDialog) {
        addFileDialog.confirm();
    }

}
