/*
 * Keeps a figure's origin, cached bounds and painting settings, and turns them into painted
 * shapes. Moving the figure through setOrigin, or any of its aliases, only marks the bounds dirty.
 * updateBounds later rebuilds the bounds from getPoints, which itself reads the cached width and
 * height, and FigureList.updateFigures runs it for dirty figures. drawSubtree works out the stroke
 * and fill colors from explicit PaintStyles, the DrawState palette and alpha. It passes them to
 * draw, which walks getShapeCount and getShape, and then paints the children. Most setters are
 * aliases that lead into a few fields, so two aliases of one field overwrite each other.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A figure node with a location, shapes to paint and a painting style. The shapes come from
 * getShapeCount and getShape; their outline is stroked with the line color and, when the figure is
 * filled, filled with the fill color. Colors given as palette indices are looked up in the
 * DrawState's palette. Children are drawn after the figure itself.
 */
public abstract class Figure extends FigureComposite {

    /** 原点のX座標 */
    public double x = 0;
    /** 原点のY座標 */
    public double y = 0;
    /** 外接矩形 */
    public Rectangle2d bounds = new Rectangle2d();
    /** 外接矩形の再計算が必要か否か */
    public boolean boundsDirty = true;
    /** 外形線のみで当たり判定するか否か */
    public boolean outlineOnly = false;

    /** 線の色、塗りつぶしの色。null ならパレットの番号を使う */
    public PaintStyle lineColor = null;
    /**
     * The fill color is used only while filled is true, and setFillColor keeps the two in step.
     */
    public PaintStyle fillColor = null;
    /** パレット上の線の色と塗りつぶしの色の番号: lines are black (slot 2) unless set */
    public int lineColorIndex = 2;
    /**
     * Index 0 is the palette slot that setFilled(true) paints with when no fillColor is set.
     */
    public int fillColorIndex = 0;
    public boolean filled = false;
    public float lineWidth = 1.0f;
    public float alpha = 1.0f;
    public boolean movable = true;
    public boolean editable = false;
    public boolean resizable = true;
    public boolean closed = false;
    public boolean clipped = false;
    public Font font;
    public boolean highlightable = true;
    /** 描画モード、配置スタイル、線種、表示フラグ */
    public int drawMode = 0;
    public int layoutStyle = 0;
    public int penStyle = 0;
    public double margin = 0;
    public double padding = 0;
    public float rotation = 0;
    /** この図形と連動する図形 */
    public java.util.List linkedFigures = new java.util.ArrayList(0);

    public Figure() {
        super();
    }

    //-----------------------------------------------------------------------
    //  Location and geometry
    //-----------------------------------------------------------------------

    public void setOrigin(double newX, double newY) {
        // Only the origin changes. The bounds keep their old rectangle until updateBounds runs, so
        // getBounds2d already reports the new position with the old size.
        x = newX;
        y = newY;
        // FigureList.updateFigures checks this flag to decide which figures get updateBounds after
        // a paint.
        boundsDirty = true;
    }

    public void setPosition(double newX, double newY) {
        setOrigin(newX, newY);
    }

    public void setLocation(double newX, double newY) {
        setOrigin(newX, newY);
    }

    /**
     * Moves the figure by the given distance.
     */
    public void moveTo(double dx, double dy) {
        // The move is relative, not absolute: a figure at (3,4) given moveTo(2,-1) ends at (5,3).
        setOrigin(x + dx, y + dy);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Width and height come from the cached bounds and change only through updateBounds or
     * setRect.
     */
    public double getWidth() {
        return bounds.width;
    }

    public double getHeight() {
        return bounds.height;
    }

    /**
     * The number of shapes painted by draw.
     */
    public int getShapeCount() {
        return 0;
    }

    public Shape getShape(int index) {
        return null;
    }

    /**
     * The outline points: by default the four corners, running (x,y), (x,y+h), (x+w,y+h), (x+w,y).
     */
    public Pnt2d[] getPoints() {
        // The size is read from bounds, so recomputing the default box keeps its size and moves it
        // to the origin. Example: origin (10,20) with bounds 30 by 5 gives (10,20), (10,25),
        // (40,25), (40,20).
        double w = getWidth();
        double h = getHeight();
        return new Pnt2d[] {new Pnt2d(x, y), new Pnt2d(x, y + h), new Pnt2d(x + w, y + h),
                new Pnt2d(x + w, y)};
    }

    /**
     * The points where resize handles are shown.
     */
    public Pnt2d[] getHandlePoints() {
        return getPoints();
    }

    /**
     * Recomputes bounds as the box around the outline points.
     */
    public void updateBounds() {
        Pnt2d[] p = getPoints();
        // A subclass with no points gets a zero-size box at the origin.
        if (p == null || p.length == 0) {
            bounds.setRect(x, y, 0, 0);
        } else {
            double minX = p[0].x;
            double minY = p[0].y;
            double maxX = minX;
            double maxY = minY;
            for (int i = 1; i < p.length; i++) {
                minX = Math.min(minX, p[i].x);
                minY = Math.min(minY, p[i].y);
                maxX = Math.max(maxX, p[i].x);
                maxY = Math.max(maxY, p[i].y);
            }
            // Example: the points (2,5) and (7,1) give bounds at (2,1) with width 5 and height 4.
            bounds.setRect(minX, minY, maxX - minX, maxY - minY);
        }
        boundsDirty = false;
    }

    public void updateOutline() {
        updateBounds();
    }

    public void onBoundsChanged() {
        updateBounds();
    }

    public Rectangle2d getBounds2d() {
        return new Rectangle2d(getX(), getY(), getWidth(), getHeight());
    }

    public void setRect(double bx, double by, double w, double h) {
        // The bounds are set before setOrigin, which then marks them dirty again, so the next
        // updateBounds recomputes them from getPoints.
        bounds.setRect(bx, by, w, h);
        setOrigin(bx, by);
    }

    public void setBounds(double bx, double by, double w, double h) {
        setRect(bx, by, w, h);
    }

    public void setRect(Rectangle2d r) {
        setRect(r.x, r.y, r.width, r.height);
    }

    public boolean intersects(Rectangle2d r) {
        // The test uses getBounds2d, which is built from the origin and the cached size, not from
        // bounds.x and bounds.y.
        return r.intersects(getBounds2d());
    }

    /**
     * True when the rectangle touches the figure.
     */
    public boolean hitTest(Rectangle2d r) {
        return intersects(r);
    }

    /**
     * True when the figure lies wholly inside the rectangle.
     */
    public boolean isWithin(Rectangle2d r) {
        return r.contains(getBounds2d());
    }

    public boolean hitTest(DrawingGraphics g, Rectangle caret) {
        // A figure that is not selectable is never hit here, and neither are its children, because
        // super is not reached.
        if (!selectable) {
            return false;
        }
        // A zero-size caret, such as a single click point, is widened to 1 by 1 so that it can
        // still intersect.
        Rectangle2d r = new Rectangle2d(caret.x, caret.y, Math.max(caret.width, 1),
                Math.max(caret.height, 1));
        // Only figures with shapes can be hit on their own box. Figures without shapes, and
        // misses, fall through to the composite's test.
        if (getShapeCount() > 0 && hitTest(r)) {
            return true;
        }
        return super.hitTest(g, caret);
    }

    //-----------------------------------------------------------------------
    //  Painting
    //-----------------------------------------------------------------------

    public BasicStroke getStroke() {
        // Each call builds a new stroke at the current lineWidth.
        return new BasicStroke(lineWidth);
    }

    /**
     * Paints the figure, then its children.
     */
    public void drawSubtree(DrawState drawState, DrawingGraphics g, TransformHandler ts) {
        // An explicit lineColor wins over the palette. With the defaults (no lineColor, index 2),
        // the color is palette slot 2 if the palette has at least three entries, and null
        // otherwise.
        ColorValue stroke = toColor(lineColor != null ? lineColor : paletteColor(drawState, lineColorIndex));
        // Without a palette the outline is black; a negative index draws no outline.
        if (stroke == null && lineColor == null && lineColorIndex >= 0 && alpha > 0.0f) {
            // The black fallback is not scaled by alpha, so a half-transparent figure with no
            // palette still gets an opaque black outline.
            stroke = DrawingFactory.getInstance().createRgb(0, 0, 0);
        }
        // The fill uses the same lookup but has no fallback: an unfilled figure, or a missing
        // palette slot, paints no fill.
        ColorValue fill = filled ? toColor(fillColor != null ? fillColor
                : paletteColor(drawState, fillColorIndex)) : null;
        draw(g, stroke, fill);
        dirty = true;
        // The children are painted after this figure's shapes, so they appear on top of them.
        super.drawSubtree(drawState, g, ts);
    }

    private PaintStyle paletteColor(DrawState drawState, int index) {
        PaintStyle[] palette = drawState.handles;
        // A negative or out-of-range index gives no color instead of an exception.
        if (palette == null || index < 0 || index >= palette.length) {
            return null;
        }
        return palette[index];
    }

    private ColorValue toColor(PaintStyle p) {
        // A figure that is wholly transparent paints nothing.
        if (p == null || alpha <= 0.0f) {
            return null;
        }
        // A style that is not already a ColorValue is wrapped as an RgbColor built from its
        // getColor.
        ColorValue c = p instanceof ColorValue ? (ColorValue) p : new RgbColor(p.getColor());
        // Example: alpha 0.5 sends the color through the factory's scale with 1.0 and 0.5. Alpha
        // at 1 or above returns the color unchanged.
        return alpha < 1.0f ? DrawingFactory.getInstance().scale(c, 1.0f, alpha) : c;
    }

    /**
     * Fills and strokes every shape of the figure.
     */
    public void draw(GraphicsHandle g, ColorValue strokeColor, ColorValue fillColor) {
        // The base class reports 0 shapes, so it draws nothing here unless a subclass supplies
        // shapes.
        for (int i = 0; i < getShapeCount(); i++) {
            Shape s = getShape(i);
            if (s == null) {
                continue;
            }
            // The fill goes first so that the outline is drawn over it.
            if (fillColor != null) {
                g.setStroke(fillColor);
                g.fillShape(s);
            }
            if (strokeColor != null) {
                // A style getStroke does not know, such as the 7 of a termination's diagonals,
                // draws solid at the figure's width, not with the stroke drawn last.
                BasicStroke stroke = getStroke();
                g.setStroke(stroke != null ? stroke : new BasicStroke(lineWidth));
                // The width and the color go through two separate setStroke calls, with the color
                // set after the width.
                g.setStroke(strokeColor);
                g.drawShape(s);
            }
        }
    }

    /**
     * Links another figure so that it follows this one's selection.
     */
    public void addLinkedFigure(FigureElement figure) {
        // The list grows on each call, so a figure added twice appears twice.
        linkedFigures.add(figure);
    }

    public void setLayer(int layer) {
        // Every layer alias below writes this same layerIndex, so whichever is called last wins.
        layerIndex = layer;
    }

    public int getLayer() {
        return layerIndex;
    }

    public void setLayerIndex(int layer) {
        setLayer(layer);
    }

    public void setRenderLayer(int layer) {
        setLayer(layer);
    }

    public void setPartsLayer(int layer) {
        setLayer(layer);
    }

    public void setSelectableLayer(int layer) {
        setLayer(layer);
    }

    public void setPaintLayer(int layer) {
        setLayer(layer);
    }

    public void setIndex(int d) {
        setOrder(d);
    }

    public void setSubDepth(int d) {
        setOrder(d);
    }

    public void setPickable(boolean b) {
        setSelectable(b);
    }

    public void setExpanded(boolean b) {
        setVisible(b);
    }

    /**
     * An outlined figure is hit on its outline only.
     */
    public void setOutlined(boolean b) {
        outlineOnly = b;
    }

    public void setSelectionMode(int mask) {
        setFlags(mask);
    }

    /**
     * FigureGroup overrides this to set its corner radius instead, so closed stays false on a
     * FigureGroup.
     */
    public void setClosed(boolean b) {
        closed = b;
    }

    public void setClipped(boolean b) {
        clipped = b;
    }

    public void setFont(Font f) {
        font = f;
    }

    public void setCorners(int c) {
        setLayoutStyle(c);
    }

    public void setSides(int s) {
        setStyleFlags(s);
    }

    /** The width of a figure that has a size of its own, else the line width. */
    public void setWidth(int w) {
        // The value goes through setWidth(double) to the line width, not to the bounds.
        setWidth((double) w);
    }

    public void setWidth(double w) {
        setLineWidth((float) w);
    }

    public void setMovable(boolean b) {
        movable = b;
    }

    public void setEditable(boolean b) {
        editable = b;
    }

    public void setResizable(boolean b) {
        resizable = b;
    }

    public void setHighlightable(boolean b) {
        highlightable = b;
    }

    //-----------------------------------------------------------------------
    //  Colors and lines
    //-----------------------------------------------------------------------

    public void setLineColor(PaintStyle c) {
        lineColor = c;
    }

    public void setColor(PaintStyle c) {
        setLineColor(c);
    }

    /** A figure given a fill color is filled with it. */
    public void setFillColor(PaintStyle c) {
        fillColor = c;
        // Passing null also turns filling off, so a palette fill afterwards needs setFilled(true).
        filled = c != null;
    }

    public void setPaint(PaintStyle c) {
        setFillColor(c);
    }

    public void setPaintStyle(PaintStyle c) {
        setFillColor(c);
    }

    public void setFilled(boolean b) {
        // When no fillColor is set, a filled figure uses palette slot fillColorIndex.
        filled = b;
    }

    public void setOpaque(boolean b) {
        setFilled(b);
    }

    public void setPenColor(int index) {
        // A negative index draws no outline at all, not even the black fallback.
        lineColorIndex = index;
    }

    public void setLineStyle(int index) {
        setPenColor(index);
    }

    public void setLineColorType(int index) {
        setPenColor(index);
    }

    public void setColorType(int index) {
        setPenColor(index);
    }

    public void setColor(int index) {
        setPenColor(index);
    }

    /**
     * setLineStyle, setStyleIndex and the other aliases all set the same index, so a later call
     * replaces an earlier one: setLineStyle(1) followed by setStyleIndex(7) leaves 7.
     */
    public void setStyleIndex(int index) {
        setPenColor(index);
    }

    public void setFillStyle(int index) {
        fillColorIndex = index;
    }

    public void setFillType(int index) {
        setFillStyle(index);
    }

    public void setFillMode(int index) {
        setFillStyle(index);
    }

    public void setBrushPattern(int index) {
        setFillStyle(index);
    }

    public void setBrushStyle(int index) {
        setFillStyle(index);
    }

    public void setPattern(int index) {
        setFillStyle(index);
    }

    public void setLineWidth(float w) {
        lineWidth = w;
    }

    public void setLineWidth(int w) {
        setLineWidth((float) w);
    }

    public void setBorderWidth(int w) {
        setLineWidth((float) w);
    }

    /** The fill style, as a dependency's path gets 2 where an include's gets setFillMode(2). */
    public void setLineWeight(int w) {
        setFillStyle(w);
    }

    public void setAlpha(float a) {
        alpha = a;
    }

    public void setOpacity(float a) {
        setAlpha(a);
    }

    public void setTransparency(float a) {
        setAlpha(a);
    }

    public void setPenStyle(int s) {
        penStyle = s;
    }

    public void setBorderStyle(int s) {
        setPenStyle(s);
    }

    public void setBorderMode(int s) {
        setPenStyle(s);
    }

    public void setBorderWidth(float w) {
        setLineWidth(w);
    }

    /**
     * Draws this figure and its children with the state's graphics.
     */
    public void draw(DrawState drawState) {
        // Only the children are drawn here; this figure's own shapes are painted by drawSubtree.
        drawChildren(drawState);
    }

    public void setHandleConstraint(int s) {
        setLayoutStyle(s);
    }

    public void setReshapable(boolean b) {
        setResizable(b);
    }

    public void setBodyColor(PaintStyle c) {
        setFillColor(c);
    }

    public void setHandleFlags(int f) {
        setStyleFlags(f);
    }

    public void setBorderType(int s) {
        setPenStyle(s);
    }

    public void setLineType(int s) {
        setPenStyle(s);
    }

    public void setLineDash(int s) {
        setPenStyle(s);
    }

    public void setStrokeStyle(int s) {
        setPenStyle(s);
    }

    public void setLineJoin(int s) {
        setPenStyle(s);
    }

    public void setEndStyle(int s) {
        setPenStyle(s);
    }

    public void setMode(int m) {
        // drawMode is the target of many aliases, setPartsStyle among them, so they overwrite one
        // another.
        drawMode = m;
    }

    public void setDrawMode(int m) {
        setMode(m);
    }

    public void setPaintMode(int m) {
        setMode(m);
    }

    public void setColorMode(int m) {
        setMode(m);
    }

    /** Hit flags, as a shallow history's ellipse and a component instance's box get 1 | 4. */
    public void setStyle(int m) {
        setFlags(m);
    }

    public void setFigureType(int m) {
        setMode(m);
    }

    public void setShapeType(int m) {
        setMode(m);
    }

    public void setKind(int m) {
        setMode(m);
    }

    public void setType(int m) {
        setMode(m);
    }

    public void setShapeStyle(int m) {
        setMode(m);
    }

    public void setPartsStyle(int m) {
        setMode(m);
    }

    public void setStrokeMode(int m) {
        setMode(m);
    }

    public void setLayoutStyle(int s) {
        layoutStyle = s;
    }

    public void setLayoutType(int s) {
        setLayoutStyle(s);
    }

    public void setLayoutMode(int s) {
        setLayoutStyle(s);
    }

    public void setAttachMode(int s) {
        setLayoutStyle(s);
    }

    public void setResizeConstraint(int s) {
        // Resize constraints go to the hit filter, the same place as setStyleFlags.
        setHitFilter(s);
    }

    public void setHandles(int s) {
        setLayoutStyle(s);
    }

    public void setHandleType(int s) {
        setLayoutStyle(s);
    }

    public void setHandleMode(int s) {
        setLayoutStyle(s);
    }

    public void setMoveMode(int s) {
        setLayoutStyle(s);
    }

    public void setStyleFlags(int f) {
        setHitFilter(f);
    }

    public void setModeFlags(int f) {
        setStyleFlags(f);
    }

    public void setDirtyFlags(int f) {
        setStyleFlags(f);
    }

    public void setOptions(int f) {
        setStyleFlags(f);
    }

    public void setLabelStyle(int f) {
        // This sets the line color index, the same field as setPenColor.
        setPenColor(f);
    }

    public void setMargin(float m) {
        // The margin is stored in a double field; the int overload widens through float first.
        margin = m;
    }

    public void setMargin(int m) {
        setMargin((float) m);
    }

    public void setPadding(float p) {
        padding = p;
    }

    public void setPadding(int p) {
        setPadding((float) p);
    }

    public void setRotation(float r) {
        rotation = r;
    }
}
