package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out one after another along one axis at their preferred sizes, each
 * stretched over the container along the other axis when that is the stretch axis.
 */
public class SpacingLayout implements LayoutManager {

    private int axis;
    private int stretchAxis;

    /**
     * @param axis        LayoutConstants.HORIZONTAL or VERTICAL, the direction of the row
     * @param stretchAxis the axis along which the components fill the container
     */
    public SpacingLayout(int axis, int stretchAxis) {
        this.axis = axis;
        this.stretchAxis = stretchAxis;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        int along = 0;
        int across = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            along += axis == LayoutConstants.HORIZONTAL ? d.width : d.height;
            across = Math.max(across, axis == LayoutConstants.HORIZONTAL ? d.height : d.width);
        }
        Insets in = parent.getInsets();
        return axis == LayoutConstants.HORIZONTAL
            ? new Dimension(along + in.left + in.right, across + in.top + in.bottom)
            : new Dimension(across + in.left + in.right, along + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        int pos = axis == LayoutConstants.HORIZONTAL ? in.left : in.top;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = c.getPreferredSize();
            if (axis == LayoutConstants.HORIZONTAL) {
                int h = stretchAxis == LayoutConstants.VERTICAL ? height : d.height;
                c.setBounds(pos, in.top + (height - h) / 2, d.width, h);
                pos += d.width;
            } else {
                int w = stretchAxis == LayoutConstants.HORIZONTAL ? width : d.width;
                c.setBounds(in.left + (width - w) / 2, pos, w, d.height);
                pos += d.height;
            }
        }
    }
}
