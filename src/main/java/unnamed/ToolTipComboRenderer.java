/*
 * Renders combo box rows as text. When a row is selected, it sets the list's tooltip from the
 * array entry at that row's index.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ToolTipComboRenderer extends BasicComboBoxRenderer {
    private String[] tooltips;

    public ToolTipComboRenderer(String[] tooltips) {
        this.tooltips = tooltips;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            // Index -1 is the value shown in the closed combo box, so it gets no tooltip. An index
            // past the array leaves the tooltip as it was: with 3 tooltips, row 3 sets none.
            if ((index > -1) && (index < tooltips.length)) {
                list.setToolTipText(tooltips[index]);
            }
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        setFont(list.getFont());
        // A null value is shown as empty text.
        setText((value == null) ? "" : value.toString());

        return this;
    }

    public void setToolTips(String[] tooltips) {
        this.tooltips = tooltips;
    }
}
