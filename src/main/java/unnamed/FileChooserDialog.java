package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.FileFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Modal dialog that picks several files; the filter decides, for each file as a FileChooserItem,
 * whether it is listed. Folders are always listed.
 */
public class FileChooserDialog extends JDialog implements ActionListener {

    private JFileChooser chooser;

    private boolean approved = false;

    /**
     * @param owner the frame the dialog belongs to
     * @param root the folder the dialog starts in
     */
    public FileChooserDialog(JFrame owner, String root) {
        super(owner, true);
        chooser = new JFileChooser(root);
        chooser.setMultiSelectionEnabled(true);
        chooser.addActionListener(this);
        getContentPane().add(chooser, BorderLayout.CENTER);
    }

    /**
     * Lists only the files the filter accepts.
     */
    public void setFileFilter(final FileFilter filter) {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File file) {
                return file.isDirectory() || filter.accept(new FileChooserItem(file));
            }

            public String getDescription() {
                return "";
            }
        });
    }

    /**
     * Closes the dialog on approve or cancel.
     */
    public void actionPerformed(ActionEvent e) {
        approved = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
        setVisible(false);
    }

    /**
     * True when the dialog was closed with its approve button.
     */
    public boolean isApproved() {
        return approved;
    }

    /**
     * The chosen files (File objects), empty when none was chosen.
     */
    public List getSelectedFiles() {
        return new ArrayList(Arrays.asList(chooser.getSelectedFiles()));
    }
}
