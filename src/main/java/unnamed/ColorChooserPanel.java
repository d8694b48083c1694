/*
 * Offers a fixed palette of colours as a grid of small buttons inside a colour chooser.
 * buildChooser lays out four tinted hue rows and then one gray row. Each button writes its colour
 * into the chooser's selection model.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Color chooser panel offering a grid of color swatches: hues across, lightness down, and a row
 * of grays.
 */
public class ColorChooserPanel extends AbstractColorChooserPanel {

    public static final int HUES = 12;
    public static final int ROWS = 4;

    public void updateChooser() {
    }

    public void buildChooser() {
        // There are five rows of twelve: four hue rows plus the gray row. GridLayout fills row by
        // row, so the nested loops below put the hues across and the rows down.
        setLayout(new GridLayout(ROWS + 1, HUES, 1, 1));
        for (int row = 0; row < ROWS; row++) {
            for (int hue = 0; hue < HUES; hue++) {
                // Brightness falls by 0.2 per row, giving 1.0, 0.8, 0.6 and 0.4. Only row 0 uses
                // the lower saturation 0.4, which gives it lighter tints.
                float brightness = 1.0f - row * 0.2f;
                float saturation = row == 0 ? 0.4f : 1.0f;
                addSwatch(Color.getHSBColor((float) hue / HUES, saturation, brightness));
            }
        }
        for (int i = 0; i < HUES; i++) {
            // Integer division steps the gray down from white to black: i=0 gives 255, i=1 gives
            // 255-255/11=232, and i=11 gives 0.
            int level = 255 - i * 255 / (HUES - 1);
            addSwatch(new Color(level, level, level));
        }
    }

    private void addSwatch(final Color color) {
        JButton swatch = new JButton();
        swatch.setBackground(color);
        swatch.setPreferredSize(new Dimension(16, 16));
        swatch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getColorSelectionModel().setSelectedColor(color);
            }
        });
        add(swatch);
    }

    public String getDisplayName() {
        return ResourceLoader.getProjectViewCache().getString("ColorChooserTitle");
    }

    public Icon getSmallDisplayIcon() {
        return null;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }
}
