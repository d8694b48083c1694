package unnamed;

import javax.swing.Icon;

/**
 * A node model holding one icon.
 */
public class IconNodeModel implements NodeModel {

    private Icon icon;

    public IconNodeModel(Icon icon) {
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }
}
