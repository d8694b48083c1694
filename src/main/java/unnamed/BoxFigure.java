package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * A polyline whose two ends can carry a decoration: 0 none, 1 an open arrow head, 2 a filled
 * arrow head, 3 a hollow diamond, 4 a filled diamond, 5 a hollow triangle. End 0 is the first
 * point and end 1 the last.
 */
public class BoxFigure extends PolylineFigure {

    /** Decoration of end 0 and end 1. */
    public int[] endStyles = new int[2];
    /** Length of the arrow heads. */
    public int arrowSize = 10;
    public int alignment = 0;
    public boolean showBorder = true;

    public BoxFigure() {
        super();
    }

    public BoxFigure(Pnt2d[] pts) {
        super(pts);
    }

    /**
     * Sets the decoration of one end.
     *
     * @param end   0 for the first point, 1 for the last
     * @param style 0 none, 1 open arrow, 2 filled arrow
     */
    public void setEndStyle(int end, int style) {
        endStyles[end] = style;
    }

    public void setArrow(int end, int style) {
        setEndStyle(end, style);
    }

    public void setArrowHeads(int end, int style) {
        setEndStyle(end, style);
    }

    public void setEndDecoration(int end, int style) {
        setEndStyle(end, style);
    }

    public void setCorner(int end, int style) {
        setEndStyle(end, style);
    }

    /** Style 2 is the hollow triangle of a realization. */
    public void setBorderOffset(int end, int style) {
        setEndStyle(end, style == 2 ? 5 : style);
    }

    /** Style 2 is the hollow triangle of a generalization. */
    public void setSizeHint(int end, int style) {
        setEndStyle(end, style == 2 ? 5 : style);
    }

    public void setArrowSize(int size) {
        arrowSize = size;
    }

    public void setCornerRadius(int size) {
        setArrowSize(8 + size * 2);
    }

    /**
     * Sets the decoration of one end, as a transition puts an open arrow (1) on its target (1).
     */
    public void setSize(int style, int end) {
        setEndStyle(end, style);
    }

    /**
     * The kind of path, as 5 for a transition and 7 for an extend; paths are drawn in the line
     * color, black.
     */
    public void setStyleIndex(int index) {
    }

    /** The length unit of the dashes, as 5 for the dashed line of an include. */
    public void setBorderWidth(int w) {
        setDashUnit(w);
    }

    public void setLineStyle(int style) {
        setDashStyle(style);
    }

    public void setFlowType(int style) {
        setDashStyle(style);
    }

    public void setLineType(int style) {
        setDashStyle(style);
    }

    public void setArrowType(int style) {
        setDashStyle(style);
    }

    public void setArrowPosition(int size) {
        setArrowSize(size);
    }

    public void setDashPattern(int end, int style) {
        setEndStyle(end, style);
    }

    public void setShape(int m) {
        setMode(m);
    }

    /** Shape 1 is the dashed line of a realization, 0 the solid line of the interface icon. */
    public void setShapeType(int m) {
        super.setShapeType(m);
        setDashStyle(m == 1 ? 2 : 0);
    }

    public void setAlignment(int a) {
        alignment = a;
    }

    public void setAnchor(int a) {
        setAlignment(a);
    }

    public void setRoleFlag(int a) {
        setAlignment(a);
    }

    public void setShowBorder(boolean b) {
        showBorder = b;
    }

    public void setHighlight(boolean b) {
        setHighlighted(b);
    }

    public void setChangeState(boolean b) {
        setHighlighted(b);
    }

    /**
     * Adds a point at the end of the line.
     */
    public void addPoint(int px, int py) {
        Pnt2d[] old = getPoints();
        Pnt2d[] pts = new Pnt2d[old == null ? 1 : old.length + 1];
        for (int i = 0; old != null && i < old.length; i++) {
            pts[i] = old[i];
        }
        pts[pts.length - 1] = new Pnt2d(px, py);
        setPoints(pts);
    }

    public void draw(GraphicsHandle g, ColorValue strokeColor, ColorValue fillColor) {
        super.draw(g, strokeColor, fillColor);
        if (strokeColor == null || points == null || points.length < 2) {
            return;
        }
        int n = points.length;
        drawHead(g, strokeColor, endStyles[0], points[1], points[0]);
        drawHead(g, strokeColor, endStyles[1], points[n - 2], points[n - 1]);
    }

    private void drawHead(GraphicsHandle g, ColorValue color, int style, Pnt2d from, Pnt2d tip) {
        if (style == 0) {
            return;
        }
        double angle = Math.atan2(tip.y - from.y, tip.x - from.x);
        double spread = Math.PI / 6;
        GeneralPath head = new GeneralPath();
        head.moveTo((float) (tip.x - arrowSize * Math.cos(angle - spread)),
                    (float) (tip.y - arrowSize * Math.sin(angle - spread)));
        head.lineTo((float) tip.x, (float) tip.y);
        head.lineTo((float) (tip.x - arrowSize * Math.cos(angle + spread)),
                    (float) (tip.y - arrowSize * Math.sin(angle + spread)));
        if (style == 5) {
            head.closePath();
            g.setStroke(DrawingFactory.getInstance().createRgb(255, 255, 255));
            g.fillShape(head);
        } else if (style >= 3) {
            double back = 2 * arrowSize * Math.cos(spread);
            head.lineTo((float) (tip.x - back * Math.cos(angle)), (float) (tip.y - back * Math.sin(angle)));
            head.closePath();
            g.setStroke(style == 3 ? DrawingFactory.getInstance().createRgb(255, 255, 255) : color);
            g.fillShape(head);
        }
        g.setStroke(thinStroke);
        g.setStroke(color);
        if (style == 2 || style == 4) {
            head.closePath();
            g.fillShape(head);
        }
        g.drawShape((Shape) head);
    }
}
