package unnamed;

import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * TODO
 */
public class ColorChooserPanel extends AbstractColorChooserPanel {
}
