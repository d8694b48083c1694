/*
 * Rebuilds the bottom close-button panel of a property dialog; the button unregisters the
 * PropertyDialogEditor controller.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public class PropertyDialogMediator extends DialogEditorMediator implements RefreshableEditor {

    private JPanel panel;

    public void refresh() {
        // The previous panel is removed first, so repeated refresh calls leave a single close
        // panel in the South position.
        if (panel != null) dialog.getContentPane().remove(panel);
        panel = new JPanel(new GridLayout());
        JButton button = new JButton(((PropertyDialogEditor) controller).localize("CloseProperty"));
        button.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent event) {
                ((PropertyDialogEditor) controller).unregister();
            }
        });
        panel.add(button);
        dialog.getContentPane().add("South", panel);
    }
}
