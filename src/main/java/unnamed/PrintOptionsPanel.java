/*
 * Lets the user compose print texts: one text area per configured print location, plus one button
 * per configured print item that inserts that item's placeholder into whichever area last had
 * focus. Locations and items come from the sub-keys of basic.print.location and basic.print.item
 * in AppContext.toolHolder, and the areas are read and written in that key order.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PrintOptionsPanel
        extends JPanel
        implements ActionListener,
        FocusListener {

    // UI
    /**
     * Text areas, one per print location.
     */
    public JTextArea[] locationAreas;

    /**
     * The text area that last gained focus.
     */
    private JTextArea focusedArea;

    public PrintOptionsPanel() {

        setLayout(new BorderLayout());

        // Items
        JPanel itemPanel = createItemPanel();
        add(itemPanel, BorderLayout.NORTH);

        // Location
        JPanel locationPanel = createLocationPanel();
        add(locationPanel, BorderLayout.CENTER);
    }

    private JPanel createLocationPanel() {

        JPanel p = new JPanel();
        // Each sub-key yields one labelled area; the array order fixes the order used by the
        // getters and setters.
        String[] keys = AppContext.toolHolder.getSubKeys("basic.print.location");

        JPanel[] pItems = new JPanel[keys.length];
        JLabel[] lItems = new JLabel[keys.length];
        locationAreas = new JTextArea[keys.length];

        for (int i = 0; i < keys.length; i++) {

            lItems[i] = new JLabel(AppContext.toolHolder.getLabel(keys[i]));

            locationAreas[i] = new JTextArea();
            locationAreas[i].setLineWrap(true);
            locationAreas[i].addFocusListener(this);
            JScrollPane sp = new JScrollPane(locationAreas[i]);
            sp.setPreferredSize(new Dimension(180, 200));

            pItems[i] = new JPanel(new BorderLayout());
            pItems[i].add(lItems[i], BorderLayout.NORTH);
            pItems[i].add(sp, BorderLayout.SOUTH);

        }

        for (int i = 0; i < pItems.length; i++) {
            p.add(pItems[i]);
        }

        // The first area starts as the insertion target, so the buttons work before any area has
        // been clicked.
        focusedArea = locationAreas[0];
        focusedArea.requestFocus();

        return p;

    }

    private JPanel createItemPanel() {

        String[] keys = AppContext.toolHolder.getSubKeys("basic.print.item");
        if (keys == null) return null;
        JPanel p = new JPanel();

        JButton button;
        for (int i = 0; i < keys.length; i++) {
            String label = AppContext.toolHolder.getLabel(keys[i]);
            button = new JButton(label);

            // The button's action command is the configured value, which becomes the placeholder
            // text.
            button.setActionCommand(AppContext.toolHolder.getValue(keys[i]));
            button.addActionListener(this);
            p.add(button);

        }

        return p;
    }

    /**
     * Inserts the pressed item as a "&lt;...&gt;" placeholder into the focused area.
     */
    public void actionPerformed(ActionEvent e) {

        String ac = e.getActionCommand();

        if (focusedArea != null) {
            // Replaces any selected text, or inserts at the caret; e.g. value X gives "&<X>".
            focusedArea.replaceSelection("&<" + ac + ">");
        }
    }

    /**
     * Returns the texts of all areas joined by commas.
     * @return the joined text, or an empty string if all areas are empty
     */
    public String getLocationsText() {

        String r = "";

        for (int i = 0; i < locationAreas.length; i++) {
            // Every area, even an empty one, adds a trailing comma, so three areas "a", "" and "b"
            // give "a,,b," before trimming.
            r = r + locationAreas[i].getText() + ",";

        }

        // The string is commas alone exactly when every area was empty, e.g. ",,," for three
        // areas; that case becomes "", and otherwise the last comma is cut, giving "a,,b".
        if (r.length() == locationAreas.length) {
            r = "";
        } else {
            r = r.substring(0, r.length() - 1);

        }

        return r;
    }

    /**
     * Sets the text of each area from the array.
     * @param texts the texts
     */
    public void setLocationTexts(String[] texts) {

        for (int i = 0; i < locationAreas.length; i++) {

            // texts must have at least as many entries as there are areas.
            locationAreas[i].setText(texts[i]);
        }
    }

    /**
     * Returns the text of each area as an array.
     * @return the texts
     */
    public String[] getLocationArray() {

        String[] ret = new String[locationAreas.length];
        for (int i = 0; i < ret.length; i++) {
            
            ret[i] = locationAreas[i].getText();
        }

        return ret;
    }

    public void focusLost(FocusEvent fe) {}

    public void focusGained(FocusEvent fe) {

        // The source check keeps focusedArea a text area even if this listener is attached to
        // other components.
        if (fe.getSource() instanceof JTextArea) focusedArea = (JTextArea)fe.getSource();
    }
}
