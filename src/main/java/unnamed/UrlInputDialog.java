/*
 * Shows a modal dialog with one text field, prefilled with the initial text, plus OK and Cancel
 * buttons, and offers the entered URL through getUrl after the dialog closes. Pressing Enter in
 * the field acts like OK. OK yields null for text that URL cannot parse and for a URL with an
 * empty host, such as file:/tmp/x. Cancel leaves url unchanged, which is null for a fresh dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
* URL の入力を受け付けるダイアログ
*/
public class UrlInputDialog extends JDialog implements ActionListener {
    private URL url;
    private String initialUrl;
    private JTextField urlField;

    public UrlInputDialog(final Frame owner, final String initialUrl) {
        // Passing true makes the dialog modal, so a caller's setVisible(true) blocks until dispose
        // runs, and getUrl can be read afterwards.
        super(owner, true);

        this.initialUrl = initialUrl;

        JPanel inputPanel = createInputPanel();
        JPanel buttonPanel = createButtonPanel();

        Container content = getContentPane();
        setTitle(localize("URLInputDialog"));
        content.setLayout(new BorderLayout());
        content.add(inputPanel, BorderLayout.NORTH);
        content.add(buttonPanel, BorderLayout.SOUTH);
        setSize(350, 95);
        setLocationRelativeTo(owner);
    }

    private JPanel createInputPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        urlField = new JTextField();
        urlField.setText(initialUrl);
        // Uses the same command as the OK button, so pressing Enter in the field runs the same
        // branch of actionPerformed.
        urlField.setActionCommand("OK");
        urlField.addActionListener(this);
        panel.add(urlField);
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton okButton = new JButton(localize("OK"));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(localize("Cancel"));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);
        panel.add(okButton);
        panel.add(cancelButton);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(new JSeparator(), BorderLayout.NORTH);
        buttonPanel.add(panel, BorderLayout.SOUTH);
        return buttonPanel;
    }

    public void actionPerformed(final ActionEvent ev) {
        String command = ev.getActionCommand();
        if (command.equals("OK")) {
            try {
                url = new URL(urlField.getText());
                // ホスト名が空の URL は無効とみなす。
                if (url.getHost().equals("")) {
                    url = null;
                }
            } catch (MalformedURLException ex) {
                url = null;
            }
        } else if (command.equals("CANCEL")) {}

        // Every command closes the dialog, including Cancel and any unknown one.
        dispose();
    }

    public URL getUrl() {
        return url;
    }

    private static String localize(final String key) {
        try {
            // A missing key falls back to the key itself, so a label such as OK still shows text.
            return LocalizedResources.getInstance().getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
