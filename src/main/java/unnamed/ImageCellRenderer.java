/*
 * Renders table cells that hold an ImageIcon as a new, centred JLabel showing the icon, and hands
 * every other value to the default cell rendering.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ImageCellRenderer extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column
	) {
		if( value instanceof ImageIcon ) {
			// A fresh label is built on each call, and isSelected and hasFocus are ignored, so
			// icon cells show no selection or focus state.
			JLabel label = new JLabel();
			label.setIcon( (ImageIcon)value );
			label.setHorizontalAlignment( JLabel.CENTER );
			return label;
		}
		else {
			return super.getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column );
		}
	}
}
