/*
 * Lines up layout nodes vertically at the smallest x and y among them, keeping their list order.
 * Each node is spaced GAP below the previous one.
 */
package unnamed;

import java.util.List;

/**
 * Stacks boxes in one column, in list order, from the top left of their old extent.
 */
public class ColumnLayout implements Refreshable {

    public static final int GAP = 30;

    private List nodes;

    public ColumnLayout(List nodes) {
        this.nodes = nodes;
    }

    public void refresh() {
        if (nodes.isEmpty()) {
            return;
        }
        // The first pass finds the top-left corner of the group as it is placed now.
        double left = Double.MAX_VALUE;
        double y = Double.MAX_VALUE;
        for (int i = 0; i < nodes.size(); i++) {
            LayoutNode node = (LayoutNode) nodes.get(i);
            left = Math.min(left, node.getLocation().x);
            y = Math.min(y, node.getLocation().y);
        }
        for (int i = 0; i < nodes.size(); i++) {
            LayoutNode node = (LayoutNode) nodes.get(i);
            node.setLocation(left, y);
            // A node at y=10 with height 40 puts the next node at y=80.
            y += node.getHeight() + GAP;
        }
    }
}
