package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out generalization trees top down: each parent is centred above its children, and the
 * trees stand side by side from the top left of the boxes' old extent. Generalization paths run
 * from the top centre of the child to the bottom centre of the parent.
 */
public class TreeLayouter implements Refreshable {

    public static final int HORIZONTAL_GAP = 30;
    public static final int VERTICAL_GAP = 60;

    private List nodes = new ArrayList();

    public TreeLayouter(List items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof LayoutNode) {
                nodes.add(items.get(i));
            }
        }
    }

    public void refresh() {
        if (nodes.isEmpty()) {
            return;
        }
        double left = Double.MAX_VALUE;
        double top = Double.MAX_VALUE;
        for (int i = 0; i < nodes.size(); i++) {
            LayoutNode node = (LayoutNode) nodes.get(i);
            left = Math.min(left, node.getLocation().x);
            top = Math.min(top, node.getLocation().y);
        }
        double x = left;
        for (int i = 0; i < nodes.size(); i++) {
            LayoutNode node = (LayoutNode) nodes.get(i);
            if (node.getParent() == null) {
                x += place(node, x, top) + HORIZONTAL_GAP;
            }
        }
    }

    /**
     * Width of the tree under the node.
     */
    private double treeWidth(LayoutNode node) {
        return Math.max(childrenWidth(node.getChildren()), node.getWidth());
    }

    /**
     * Places the tree under the node with its left edge at x and returns its width.
     */
    private double place(LayoutNode node, double x, double y) {
        double width = treeWidth(node);
        node.setLocation(x + (width - node.getWidth()) / 2, y);
        List children = node.getChildren();
        double childX = x + (width - childrenWidth(children)) / 2;
        double childY = y + node.getHeight() + VERTICAL_GAP;
        for (int i = 0; i < children.size(); i++) {
            LayoutNode child = (LayoutNode) children.get(i);
            childX += place(child, childX, childY) + HORIZONTAL_GAP;
            if (child.getOwner() != null) {
                child.getOwner().setSourceRatio(0.5, 0.0);
                child.getOwner().setTargetRatio(0.5, 1.0);
            }
        }
        return width;
    }

    private double childrenWidth(List children) {
        double w = 0;
        for (int i = 0; i < children.size(); i++) {
            w += treeWidth((LayoutNode) children.get(i)) + (i > 0 ? HORIZONTAL_GAP : 0);
        }
        return w;
    }
}
