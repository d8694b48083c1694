/*
 * Rectangular node at an inherited location, with a width, a height, a name and four border
 * offsets. It supplies its outline points followed by a name label, port positions on its four
 * sides and its bounds.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Point;
import java.util.List;
import java.util.ListIterator;

public class NodeFigure extends Positionable {
    public int width;
    public int height;
    public String name;
    /**
     * Indexed 0 to 3. Only setBorderOffset writes them, and any other index throws.
     */
    public int borderOffsets[];

    public NodeFigure()
    {
        width = 0;
        height = 0;
        name = "";
        borderOffsets = new int[4];
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setSize(int i, int j)
    {
        width = i;
        height = j;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Stores the offset and grows the size to the offset plus 2: sides 0 and 1 widen the node,
     * sides 2 and 3 make it taller. For example, offset 10 on side 0 of a node 5 wide makes it 12
     * wide. It never shrinks.
     */
    public void setBorderOffset(int i, int j)
    {
        borderOffsets[i] = j;
        if(i == 0 || i == 1)
        {
            if(width < j + 2)
                width = j + 2;
        } else
        if(i == 3 || i == 2)
        {
            if(height < j + 2)
                height = j + 2;
            return;
        }
    }

    /**
     * Sides 0 and 1 are the horizontal edges at y and y+height, and sides 2 and 3 the vertical
     * edges at x+width and x. j is the distance along the edge. Any other side gives null.
     */
    public Point getPortLocation(int i, int j)
    {
        switch(i)
        {
        case 0:
            return new Point(location.x + j, location.y);

        case 1:
            return new Point(location.x + j, location.y + height);

        case 2:
            return new Point(location.x + width, location.y + j);

        case 3:
            return new Point(location.x, location.y + j);
        }
        return null;
    }

    public ListIterator pointIterator()
    {
        List vector = LetterUtil.createRectanglePoints(location, width, height);
        // The label sits 1 unit inside the left edge at half the height, using integer division.
        Point point = new Point(location.x + 1, location.y + height / 2);
        LabelPlacement labelPlacement = new LabelPlacement(point, 45);
        labelPlacement.setText(name);
        vector.add(labelPlacement);
        return vector.listIterator();
    }

    public Rectangle2d getBounds()
    {
        Rectangle2d rectangle2d = new Rectangle2d();
        rectangle2d.setRect(location.x, location.y, width, height);
        return rectangle2d;
    }
}
