/*
 * AWT layout that places a container's children in a grid whose size is fixed at construction. In
 * cells[y][x], y picks the horizontal slot (there are rows of them) and x picks the vertical band
 * (there are columns of them). Each slot is as wide as its widest child and each band as tall as
 * its tallest. Every layout call refills the grid from the container's current children, so added
 * components need no registration.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class TableLayout implements LayoutManager, Serializable {

    public int columns = 2;

    public int rows = 2;

    public int horizontalGap = 2;

    public int verticalGap = 2;

    public int margin = 0;

    /**
     * Refilled by arrangeCells on every layout and size query; every cell must hold a component,
     * so the container needs exactly rows times columns children.
     */
    public Component[][] cells;

    public TableLayout(int rows, int columns) {
        this.columns = columns;
        this.rows = rows;
        cells = new Component[rows][columns];
    }

    public void layoutContainer(Container parent) {
        arrangeCells(parent);

        // rowHeights[x] is the height of vertical band x, and columnWidth[y] is the width of
        // horizontal slot y.
        int[] rowHeights = new int[columns];
        int[] columnWidth = new int[rows];

        for (int x = 0; x < columns; x++) {
            rowHeights[x] = rowHeight(x);
        }

        for (int y = 0; y < rows; y++) {
            columnWidth[y] = columnWidth(y);
        }

        int currentX;
        int currentY;
        int bottom;
        Insets insets = parent.getInsets();

        // Left to right, slots run rightward from the left inset; otherwise the first slot starts
        // at the right edge and later slots move left.
        if (parent.getComponentOrientation().isLeftToRight()) {
            currentX = insets.left;

            for (int y = 0; y < rows; y++) {
                currentY = insets.top;

                for (int x = 0; x < columns; x++) {
                    cells[y][x].setBounds(currentX, currentY, columnWidth[y], rowHeights[x]);
                    currentY += rowHeights[x] + verticalGap;
                }
                currentX += columnWidth[y] + horizontalGap;
            }

        } else {
            bottom = parent.getWidth() - insets.right;

            for (int y = 0; y < rows; y++) {
                currentY = insets.top;
                int left = bottom - columnWidth[y];

                for (int x = 0; x < columns; x++) {
                    cells[y][x].setBounds(left, currentY, columnWidth[y], rowHeights[x]);
                    currentY += rowHeights[x] + verticalGap;
                }
                bottom = left - horizontalGap;
            }
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        int width = 0;
        int height = 0;
        arrangeCells(parent);
        Insets insets = parent.getInsets();

        for (int x = 0; x < columns; x++) {
            height += rowHeight(x);
        }

        for (int y = 0; y < rows; y++) {
            width += columnWidth(y);
        }

        height = height + insets.top + insets.bottom + (verticalGap * (columns - 1));
        // For example, with rows 2, slot widths 50 and 70, horizontalGap 2 and zero insets, the
        // width is 50 + 70 + 2 = 122.
        width = width + insets.right + insets.left + (horizontalGap * (rows - 1));

        return new Dimension(width, height);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return minimumLayoutSize(parent);
    }

    public void addLayoutComponent(String comp, Component cmp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Children fill across first: child i goes to slot i % rows in band i / rows, so with rows 2,
     * children 0 and 1 share the top band and 2 and 3 the next.
     */
    private void arrangeCells(Container parent) {
        Component[] children = parent.getComponents();

        for (int i = 0; i < children.length; i++) {
            int cellY = 0;
            int cellX = 0;

            if (i != 0) {
                cellY = i % rows;
                cellX = (i - cellY) / rows;
            }
            cells[cellY][cellX] = children[i];
        }
    }

    private int columnWidth(int row) {
        // Starts at 1, so a slot whose children all have zero width is still 1 wide.
        int width = 1;

        for (int x = 0; x < columns; x++) {
            int w = cells[row][x].getPreferredSize().width;

            if (w > width) {
                width = w;
            }
        }

        return width;
    }

    private int rowHeight(int column) {
        int height = 1;

        for (int y = 0; y < rows; y++) {
            int h = cells[y][column].getPreferredSize().height;

            if (h > height) {
                height = h;
            }
        }

        return height;
    }
}
