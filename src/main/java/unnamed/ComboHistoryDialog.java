/*
 * Modal dialog that edits location texts in a PrintOptionsPanel and, on OK, stores the result in a
 * combo box and a map supplied by the caller. The caller fills the panel with setItems and must
 * call setHistoryBox, setCurrentKey and setHistoryMap before OK is pressed, because saveEntry uses
 * all three. OK saves, then hides the dialog; Cancel only hides it, leaving combo box and map
 * unchanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class ComboHistoryDialog extends JDialog implements ActionListener {
	
    private JComboBox historyBox;
    private PrintOptionsPanel inputPanel;
    private String currentKey;
    private Map historyMap;
    
    public ComboHistoryDialog(Frame f) throws HeadlessException {
        super(f, true);

        Container c = getContentPane();
        inputPanel = new PrintOptionsPanel();

        JScrollPane scrollPane = new JScrollPane(inputPanel);
        c.add(scrollPane, BorderLayout.CENTER);
        c.add(createButtonPanel(), BorderLayout.SOUTH);
        this.pack();
        // pack lays out the components first, then the fixed 600 by 350 size replaces the packed
        // size before the dialog is centred on the owner frame.
        this.setSize(600, 350);
        this.setLocationRelativeTo(f);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("OK")) {
            saveEntry();
            this.setVisible(false);
        } else if (command.equals("CANCEL")) {
            this.setVisible(false);
        }
    }
    
    private void saveEntry() {
        String text = inputPanel.getLocationsText();
        // The new text replaces the first entry instead of adding one: with items [a, b] and new
        // text c the box becomes [c, b]; an empty box just gets [c].
        if (historyBox.getItemCount() > 0) {
            historyBox.removeItemAt(0);
        }
        historyBox.insertItemAt(text, 0);
        // After the new text is selected, the renderer, which must be a ToolTipComboRenderer or
        // the cast throws, gets tooltips for all current items.
        historyBox.setSelectedItem(text);
        ((ToolTipComboRenderer) historyBox.getRenderer()).setToolTips(getItems());
        // The map keeps the panel's location array under currentKey, replacing any earlier entry
        // for that key.
        historyMap.put(currentKey, inputPanel.getLocationArray());
    }
    
    private String[] getItems() {
        String[] items = new String[historyBox.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) historyBox.getItemAt(i);
        }
        return items;
    }

    private Component createButtonPanel() {
        JPanel p = new JPanel();
        JButton ok = new JButton("OK");
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton("Cancel");
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);
        p.add(ok);
        p.add(cancel);
        p.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(new JSeparator(), BorderLayout.NORTH);
        p2.add(p, BorderLayout.SOUTH);
        return p2;
    }
    
    public void setHistoryBox(JComboBox hb) {
        historyBox = hb;
    }
    
    public void setItems(String[] items) {
        inputPanel.setLocationTexts(items);
    }
    
    public void setCurrentKey(String key) {
        currentKey = key;
    }
    
    public void setHistoryMap(Map historyMap) {
        this.historyMap = historyMap;
    }
}
