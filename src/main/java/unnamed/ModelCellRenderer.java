/*
 * Renders JTable cells with shaded alternate rows. In the view column whose identifier matches the
 * localized "Type" text, it also shows an icon for the model element behind the row. That element
 * is read from model column 1 and unwrapped by resolveElement when the value is a DiffItem.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;

import java.awt.Color;
import java.awt.Component;
import java.util.MissingResourceException;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ModelCellRenderer extends DefaultTableCellRenderer {

    /**
     * This method implements the interface TableCellRenderer.
	 * 
	 * @param table
	 *            table
	 * @param value
	 *            a value to render
	 * @param isSelected
	 *            is selected or not?
	 * @param hasFocus
	 *            has focus or not?
	 * @param row
	 *            row
	 * @param column
	 *            column
     */
    public Component getTableCellRendererComponent(
                                            JTable table,
                                            Object  value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int     row,
                                            int     column) {
        // The superclass sets the text and colors first; the code below then overrides only the
        // background and the icon.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if(!isSelected) {
            Color c = table.getBackground();
            // Unselected even rows are darkened by 20 per channel when every channel is above 20.
            // For example, white (255,255,255) becomes (235,235,235), while a background with any
            // channel at 20 or below stays unchanged. Selected cells keep the selection color set
            // by the superclass.
            if(row % 2 == 0 && c.getRed() > 20 && c.getGreen() > 20 && c.getBlue() > 20)
                setBackground(new Color(c.getRed() - 20, c.getGreen() - 20, c.getBlue() - 20));
            else
                setBackground(c);
        }
        try {
            // getColumnIndex throws IllegalArgumentException when no column has this identifier;
            // the catch below handles that case.
            int typeColumn = table.getColumnModel().getColumnIndex(localize("Type"));
            // The element is always read from model column 1, whichever column is being rendered,
            // and the row index is passed to the model as given.
            int modelIndex = 1;
            if(column == typeColumn) {
                UElement e = resolveElement(table.getModel().getValueAt(row, modelIndex));
                setIcon(ProjectViewIcons.getIcon(e));
            } else {
                setIcon(null);
            }
        } catch(IllegalArgumentException iaexp) {
            // No "Type" column: leave the icon unchanged.
        }

        return this;
    }

    /**
     * When the resource lookup fails, the key itself is returned, so the lookup still works
     * without a resource entry.
     */
    private String localize(String key) {
        try {
            return ResourceLoader.getInstance().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    private UElement resolveElement(Object value) {
        UElement element = null;
        // Values that are not a DiffItem resolve to null. The second object is used when the first
        // is null or a String. An ownership yields its owned element, and a presentation yields
        // its model.
        if(value instanceof DiffItem) {
            DiffItem item = (DiffItem)value;
            Object tmp = item.getFirst();
            if(tmp == null || tmp instanceof String)
                tmp = item.getSecond();
            if(tmp instanceof ElementUserObject) {
                element = ((ElementUserObject)tmp).getElement();
            } else if(tmp instanceof UElement) {
                if(tmp instanceof UElementOwnership) {
                    element = ((UElementOwnership)tmp).getOwnedElement();
                } else {
                    element = (UElement)tmp;
                }
            } else if(tmp instanceof IUPresentation) {
                element = ((IUPresentation)tmp).getModel();
            }
        }
        return element;
    }

}
