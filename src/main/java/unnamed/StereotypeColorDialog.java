/*
 * Modal dialog that lays out stereotype names from the tool settings in a three-column grid: a
 * label, a color button and an apply checkbox per name. Below the grid are an all-diagrams
 * checkbox and OK, Cancel and restore buttons. Clicking a color button opens the shared color
 * chooser, stores the chosen color and ticks that row's checkbox. getSelectedColors later returns
 * the colors of the ticked rows, and getResult reports which closing button was used. The name
 * lists, the color map and the rebuilding flag are static and shared by every dialog instance,
 * while the checkboxes belong to each instance.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class StereotypeColorDialog extends JDialog implements ActionListener {

    /**
     * setSize after pack fixes the dialog at 420 by 300, whatever size pack computed.
     */
    public StereotypeColorDialog(Frame frame) throws HeadlessException {
        super(frame, true);
        this.contentPane = getContentPane();
        layoutComponents();
        setTitle(localize("StereotypeColorTitle"));
        pack();
        setSize(420, 300);
        setLocationRelativeTo(frame);
    }

    /**
     * rebuilding is true only while layoutComponents runs, so the existing checkbox objects are
     * reused, including "ALL", which the constructor created. Because the names and colors are
     * cleared first, every color is reloaded from the settings.
     */
    public void reset() {
        if(stereotypeNames != null)
            stereotypeNames.clear();
        stereotypePanel.removeAll();
        stereotypeColors.clear();
        rebuilding = true;
        layoutComponents();
        rebuilding = false;
    }

    private void layoutComponents() {
        contentPane.setLayout(new BorderLayout());
        contentPane.add(stereotypePanel, BorderLayout.CENTER);
        stereotypePanel.setLayout(new GridLayout(0, 3));
        Border border = BorderFactory.createLineBorder(Color.BLACK);
        CompoundBorder border1 = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), border);
        int i = 0;
        loadStereotypes();
        // There is one row per name, and the first row is the empty no-stereotype name.
        for(i = 0; i < stereotypeNames.size(); i++) {
            String s = (String)stereotypeNames.get(i);
            addStereotypeLabel(stereotypePanel, s);
            addColorButton(stereotypePanel, border1, s);
            addApplyCheckBox(stereotypePanel, s);
        }

        // Pads with blank rows up to the configured count plus one, which covers the no-stereotype
        // row. For example, a count of 5 with 4 listed names adds 2 blank rows. The grid height
        // therefore does not shrink when names are empty or duplicated.
        while(i < ProjectSettings.toolHolder.getDefaultInt("uml.stereotype.num") + 1) {
            addLabel(stereotypePanel, "                ");
            addLabel(stereotypePanel, "                ");
            addLabel(stereotypePanel, "                ");
            i++;
        }
        // The last grid row holds two blank cells and then the all-diagrams checkbox.
        addLabel(stereotypePanel, "                ");
        addLabel(stereotypePanel, "                ");
        if(rebuilding) {
            JCheckBox checkBox = (JCheckBox)checkBoxes.get("ALL");
            stereotypePanel.add(checkBox);
        } else {
            JCheckBox checkBox1 = new JCheckBox(localize("AllDiagrams"));
            checkBox1.setActionCommand("ALL");
            stereotypePanel.add(checkBox1);
            checkBoxes.put("ALL", checkBox1);
        }
        JButton button = new JButton(localize("OK"));
        button.setActionCommand("OK");
        button.addActionListener(this);
        JButton button1 = new JButton(localize("CANCEL"));
        button1.setActionCommand("CANCEL");
        button1.addActionListener(this);
        JButton button2 = new JButton(localize("SynchronizeWithSystemProperty"));
        button2.setActionCommand("RESTORE");
        button2.addActionListener(this);
        JPanel panel = new JPanel();
        // actionPerformed maps the commands of these three buttons to result codes.
        contentPane.add(panel, BorderLayout.SOUTH);
        panel.add(button);
        panel.add(button1);
        panel.add(button2);
    }

    private void addLabel(JPanel panel, String text) {
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.CENTER);
        panel.add(label);
    }

    private void loadStereotypes() {
        previousNames = stereotypeNames;
        stereotypeNames = new ArrayList();
        // The empty string stands for the no-stereotype row and is always listed first.
        stereotypeNames.add("");
        for(int i = 0; i < ProjectSettings.toolHolder.getDefaultInt("uml.stereotype.num"); i++) {
            String s = ProjectSettings.toolHolder.getStringWithDefault((new StringBuffer()).append("uml.stereotype.name.").append(i).toString());
            if(s == null || s.equals(""))
                continue;
            // Names are lowercased before the duplicate check, so "Entity" and "entity" share one
            // row. Empty or missing settings are skipped.
            s = s.toLowerCase();
            if(!stereotypeNames.contains(s))
                stereotypeNames.add(s);
        }

    }

    private void addApplyCheckBox(JPanel panel, String checkBoxName) {
        // The checkbox has no listener; its state is read only when getSelectedColors or
        // actionPerformed needs it.
        if(rebuilding && checkBoxes.containsKey(checkBoxName)) {
            panel.add((JCheckBox)checkBoxes.get(checkBoxName));
        } else {
            JCheckBox checkBox = new JCheckBox(localize("Apply"));
            checkBox.setActionCommand(checkBoxName);
            panel.add(checkBox);
            checkBoxes.put(checkBoxName, checkBox);
        }
    }

    private void addColorButton(JPanel panel, Border border, String buttonName) {
        PaintStyle wrapper = null;
        JButton button = new JButton();
        // The action command is the stereotype name. Any command other than OK, CANCEL or RESTORE
        // is routed to the color chooser and used as the color map key.
        button.setActionCommand(buttonName);
        // A name already in the previous list keeps the color stored in the shared map, as happens
        // when a later dialog instance is built. Other names load their color from the settings.
        if(previousNames != null && previousNames.contains(buttonName)) {
            wrapper = (PaintStyle)stereotypeColors.get(buttonName);
        } else {
            wrapper = ProjectSettings.toolHolder.getStereotypeColor(buttonName);
            // Stereotypes without a configured color fall back to the class color setting.
            if(wrapper == null)
                wrapper = ProjectSettings.toolHolder.getColorWithDefault("uml.color.class");
            stereotypeColors.put(buttonName, wrapper);
        }
        button.setBackground(wrapper.getColor());
        button.setContentAreaFilled(false);
        button.setOpaque(true);
        button.addActionListener(this);
        button.setBorder(border);
        panel.add(button);
    }

    private void addStereotypeLabel(JPanel panel, String stereotypeName) {
        String s = null;
        // The empty name gets a localized label, and other names are shown as <<name>>.
        if(stereotypeName.length() == 0)
            s = localize("NoStereotype");
        else
            s = (new StringBuffer()).append("<<").append(stereotypeName).append(">>").toString();
        JLabel label = new JLabel(s);
        label.setHorizontalAlignment(JLabel.CENTER);
        panel.add(label);
    }

    public boolean isAllSelected() {
        return ((JCheckBox)checkBoxes.get("ALL")).isSelected();
    }

    public Map getSelectedColors() {
        Map map = new HashMap();
        for(int i = 0; i < stereotypeNames.size(); i++) {
            String s = (String)stereotypeNames.get(i);
            // Every listed name has a checkbox in the map, because layoutComponents creates or
            // reuses one per name.
            if(((JCheckBox)checkBoxes.get(s)).isSelected())
                map.put(s, stereotypeColors.get(s));
        }

        return map;
    }

    public void actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();
        if(s.equals("OK")) {
            // Result codes are 1 for OK, 2 for Cancel and 3 for restore.
            result = 1;
            setVisible(false);
        } else
        if(s.equals("CANCEL")) {
            result = 2;
            setVisible(false);
        } else
        if(s.equals("RESTORE")) {
            result = 3;
            setVisible(false);
        } else {
            ColorChooserDialog colorDialog = ColorChooserDialog.getInstance();
            colorDialog.showDialog();
            // Any chooser result other than 1 leaves the color and the checkbox unchanged.
            if(colorDialog.getResultCode() != 1)
                return;
            Color color = ((ColorWrapper)colorDialog.getSelectedColor()).getColor();
            ((JButton)e.getSource()).setBackground(color);
            // Storing the color and ticking the row means that getSelectedColors includes this
            // stereotype.
            stereotypeColors.put(s, (ColorWrapper)colorDialog.getSelectedColor());
            ((JCheckBox)checkBoxes.get(s)).setSelected(true);
        }
    }

    public int getResult() {
        return result;
    }

    private static String localize(String key) {
        try {
            return ResourceLoader.getInstance().getString(key);
        }
        catch (MissingResourceException e) {
            return key;
        }
    }

    private Container contentPane;
    private JPanel stereotypePanel = new JPanel();
    /**
     * The initial value is 2, the same code as Cancel, until a button sets it.
     */
    private int result = 2;
    /**
     * The static state is shared across instances; layoutComponents reads rebuilding to decide
     * whether to reuse checkboxes.
     */
    private static boolean rebuilding = false;
    private static HashMap stereotypeColors = new HashMap();
    private static List stereotypeNames;
    private static List previousNames;
    private Map checkBoxes = new HashMap();

}
