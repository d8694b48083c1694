package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Modal open dialog on the main frame; getResult tells whether a file was chosen.
 */
public class FileOpenDialog extends JDialog implements ActionListener {

    public static final int CANCEL = 0;

    public static final int OK = 1;

    private JFileChooser chooser;

    private int result = CANCEL;

    private FileOpenDialog(Frame owner) {
        super(owner, true);
        chooser = new JFileChooser(AppContext.getWorkingDirectory());
        chooser.addActionListener(this);
        getContentPane().add(chooser, BorderLayout.CENTER);
    }

    /**
     * Creates the dialog, sized and centred on the frame.
     */
    public static FileOpenDialog create(Frame owner) {
        FileOpenDialog dialog = new FileOpenDialog(owner);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    /**
     * Closes the dialog; an approved file's folder becomes the working directory.
     */
    public void actionPerformed(ActionEvent e) {
        result = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) ? OK : CANCEL;
        if (result == OK && chooser.getSelectedFile() != null) {
            AppContext.setWorkingDirectory(chooser.getSelectedFile().getParent());
        }
        setVisible(false);
    }

    /**
     * OK when a file was chosen, otherwise CANCEL.
     */
    public int getResult() {
        return result;
    }
}
