package unnamed;

import javax.swing.Icon;

/**
 * What a view shows for one node: its icon.
 */
public interface NodeModel {

    public Icon getIcon();
}
