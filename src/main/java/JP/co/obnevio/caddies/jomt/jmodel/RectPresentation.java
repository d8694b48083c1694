/*
 * Holds the size and base colour of a rectangular diagram element, and from the inherited location
 * it derives the bounds, centre and relative positions. The size setters call setChanged so
 * observers redraw, and the width and height setters do so only when the value actually differs.
 * State goes out through storeState and comes back through restoreState as a Hashtable keyed
 * "width", "height" and "baseColor". attributesEqual and attributesCopy work on the same three
 * fields only when the other presentation is a RectPresentation, which is checked through a lazily
 * loaded Class object.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.PresentationColorResolver;
import unnamed.TypeChecker;
import unnamed.PaintStyle;
import unnamed.JomtEntityStore;
import unnamed.DrawingFactory;

/**
 * <p>
 * 短形表現
 * </p>
 */
public class RectPresentation extends JomtPresentation implements
        IRectPresentation {

    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = -582497952433499079L;

    /**
     * 幅
     */
    private double width = 0.0;

    /**
     * 高さ
     */
    private double height = 0.0;

    /**
     * ボディ色
     */
    public int bodyColor = 0;

    /**
     * 基準カラー
     */
    private Color baseColor = Color.WHITE;

    /**
     * RectPresentationクラス.
     */
    private static Class rectPresentationClass;

    /**
     * {@inheritDoc}
     */
    public void setSize(final double newWidth, final double newHeight) {
        // Both dimensions go through setWidth and setHeight, so a subclass that overrides either
        // one still applies its own rule here. setChanged fires only for a dimension whose value
        // changes.
        this.setWidth(newWidth);
        this.setHeight(newHeight);
    }

    /**
     * {@inheritDoc}
     */
    public void setSize(final Pnt2d s) {
        // The point is read as a size: x becomes the width and y becomes the height.
        this.setSize(s.getX(), s.getY());
    }

    /**
     * {@inheritDoc}
     */
    public void setWidth(final double w) {

        // The comparison is an exact double comparison. Setting 40.0 when the width is already
        // 40.0 does not mark the object changed.
        if (this.width != w) {
            this.setChanged();
            this.width = w;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setWidth(final String w) {
        // Double.parseDouble throws NumberFormatException for text such as "abc" and
        // NullPointerException for null, and the width stays as it was in both cases.
        this.setWidth(Double.parseDouble(w));
    }

    /**
     * {@inheritDoc}
     */
    public void setHeight(final double h) {

        if (this.height != h) {
            this.setChanged();
            this.height = h;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setHeight(final String h) {
        this.setHeight(Double.parseDouble(h));
    }

    /**
     * {@inheritDoc}
     */
    public double getMinX() {
        // Only the stored location is used; unlike getRect, no localMovement offset is added here.
        return this.getLocation().x;
    }

    /**
     * {@inheritDoc}
     */
    public double getMaxX() {
        return this.getMinX() + this.getWidth();
    }

    /**
     * {@inheritDoc}
     */
    public double getMinY() {
        return this.getLocation().y;
    }

    /**
     * {@inheritDoc}
     */
    public double getMaxY() {
        return this.getMinY() + this.getHeight();
    }

    /**
     * {@inheritDoc}
     */
    public double getWidth() {
        return this.width;
    }

    /**
     * {@inheritDoc}
     */
    public double getHeight() {
        return this.height;
    }

    /**
     * 最小幅
     */
    public double getMinWidth() {
        return 10.0;
    }

    /**
     * 最小高さ
     */
    public double getMinHeight() {
        return 10.0;
    }

    /**
     * {@inheritDoc}
     */
    public Rectangle2d getRect() {
        // The rectangle is shifted by localMovement. With location (10, 20), localMovement (5, 0)
        // and size 30 x 40, it starts at (15, 20), while getMinX still reports 10.
        return new Rectangle2d(this.location.x + this.localMovement.x,
                this.location.y + this.localMovement.y, this.width, this.height);
    }

    /**
     * {@inheritDoc}
     */
    public Rectangle2d getBoundsRect() {
        return this.getRect();
    }

    /**
     * {@inheritDoc}
     */
    public void update(final Observable mc, @SuppressWarnings("unused") final Object arg) {
        // The observer argument is always replaced by null before it reaches the superclass.
        super.update(mc, null); // never pass an arg
    }

    /**
     * 状態を保存する.
     * 
     * @param stateHt
     *            状態マップ
     */
    public void storeState(final Hashtable stateHt) {
        // Width and height are stored boxed as Double, which restoreState casts back. baseColor is
        // stored only when it is non-null, so that key may be absent.
        stateHt.put("width", new Double(this.width));
        stateHt.put("height", new Double(this.height));
        if (this.baseColor != null) {
            stateHt.put("baseColor", this.baseColor);
        }
        super.storeState(stateHt);
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(final Hashtable stateHt) {

        // This method writes the fields directly rather than through setWidth and setHeight, so
        // this single setChanged is what lets observers see the restored values.
        this.setChanged(); // ! otherwise you won't see change in View!

        Object o = null;

        // Each key is optional: a missing key leaves the current value in place, while a value of
        // another type makes the cast throw ClassCastException.
        o = stateHt.get("width");
        if (o != null) {
            this.width = ((Double) o).doubleValue();
        }

        o = stateHt.get("height");
        if (o != null) {
            this.height = ((Double) o).doubleValue();
        }

        o = stateHt.get("baseColor");
        if (o != null) {
            this.baseColor = (Color) o;
        }

        super.restoreState(stateHt);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {
        return super.clone();
    }

    /**
     * {@inheritDoc}
     */
    public double getRatioX(final double x) {
        // The result is the position of x across the width, as a fraction measured from the left
        // edge. With location.x 100 and width 50, x = 125 gives 0.5 and x = 150 gives 1.0. A zero
        // width yields Infinity or NaN rather than an exception.
        return (x - this.getLocation().x) / this.getWidth();
    }

    /**
     * {@inheritDoc}
     */
    public double getRatioY(final double y) {
        return (y - this.getLocation().y) / this.getHeight();
    }

    /**
     * {@inheritDoc}
     */
    public void setBodyColor(final PaintStyle bc) {
        // A null style is ignored. Any other style marks the object changed, even when its colour
        // equals the current one.
        if (bc == null) {
            return;
        }
        this.setChanged();
        this.baseColor = bc.getColor();
    }

    /**
     * {@inheritDoc}
     */
    public void setRedColorForBody(final String red) {
        // The two channels not being set are read from the current body colour, blue from getIndex
        // and green from getLayer. Both default to 0 when getBodyColor returns null, and the new
        // red value is parsed from text.
        int blue = 0;
        int green = 0;
        if (this.getBodyColor() != null) {
            blue = this.getBodyColor().getIndex();
            green = this.getBodyColor().getLayer();
        }
        this.setBodyColor(DrawingFactory.getInstance().createRgb(Integer
                .parseInt(red), green, blue));
    }

    /**
     * {@inheritDoc}
     */
    public void setBlueColorForBody(final String blue) {
        // This follows the same pattern as the red setter, with red taken from getWidth and green
        // from getLayer of the current body colour.
        int red = 0;
        int green = 0;
        if (this.getBodyColor() != null) {
            red = this.getBodyColor().getWidth();
            green = this.getBodyColor().getLayer();
        }
        this.setBodyColor(DrawingFactory.getInstance().createRgb(red, green,
                Integer.parseInt(blue)));
    }

    /**
     * {@inheritDoc}
     */
    public void setGreenColorForBody(final String green) {
        // Red comes from getWidth and blue from getIndex of the current body colour, and only
        // green is parsed from the argument.
        int red = 0;
        int blue = 0;
        if (this.getBodyColor() != null) {
            red = this.getBodyColor().getWidth();
            blue = this.getBodyColor().getIndex();
        }
        this.setBodyColor(DrawingFactory.getInstance().createRgb(red, Integer
                .parseInt(green), blue));
    }

    /**
     * {@inheritDoc}
     */
    public PaintStyle getBodyColor() {
        // The style is derived from baseColor each time it is requested, so the three channel
        // setters above read and write through baseColor.
        return DrawingFactory.getInstance().createWithColor(this.baseColor);
    }

    /**
     * デフォルトコンストラクタ.
     */
    public RectPresentation() {
    }

    /**
     * {@inheritDoc}
     */
    public double getCenterX() {
        // The centre is the left edge plus half the width: location.x 10 with width 30 gives 25.
        // Like getMinX, it ignores localMovement.
        return this.getLocation().x + this.getWidth() / 2;
    }

    /**
     * {@inheritDoc}
     */
    public double getCenterY() {
        return this.getLocation().y + this.getHeight() / 2;
    }

    /**
     * ObjectInputStreamのreadObjectラッパーメソッド。基準カラーがなければ白にする。
     * 
     * @param in
     *            ObjectInputStream オブジェクトを読み込む InputStream
     * @throws IOException
     *             IO 例外
     * @throws ClassNotFoundException
     *             ClassNotFound 例外
     */
    private void readObject(final ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();
        // A deserialized instance whose baseColor is null is given white, so that getBodyColor,
        // and attributesEqual (which calls equals on it), always find a colour.
        if (this.baseColor == null) {
            this.baseColor = Color.WHITE;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setBodyColorWithDefault() {

        PaintStyle ps = this.getColorWithDefault();
        // The body colour is left unchanged when the resolver returns null.
        if (ps != null) {
            this.setBodyColor(ps);
        }
    }

    /**
     * Get default color.
     * 
     * @return default body color.
     */
    private PaintStyle getColorWithDefault() {
        return PresentationColorResolver.colorForPresentation(this);
    }

    /**
     * Validate this presentation.
     * 
     * @param doc
     *            the entiry store
     */
    @Override
    public void validate(final JomtEntityStore doc) {
        super.validate(doc);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean attributesEqual(final UPresentation p) {
        // The Class object is looked up by name on first use and then cached in the static field.
        // Any presentation that is not a RectPresentation compares unequal.
        if (!TypeChecker.isInstance(p,
                rectPresentationClass == null ? (rectPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.RectPresentation"))
                        : rectPresentationClass)) {
            return false;
        }
        RectPresentation other = (RectPresentation) p;
        if (!other.baseColor.equals(this.baseColor)) {
            return false;
        }
        // Width and height are compared exactly, so 10.0 and 10.0000001 count as different.
        if (other.width != this.width) {
            return false;
        }
        if (other.height != this.height) {
            return false;
        }
        return super.attributesEqual(other);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attributesCopy(final UPresentation p) {

        // Superclass attributes are copied for any presentation, but the rectangle fields are
        // copied only when p is also a RectPresentation.
        super.attributesCopy(p);

        if (!TypeChecker.isInstance(p,
                rectPresentationClass == null ? (rectPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.RectPresentation"))
                        : rectPresentationClass)) {
            return;
        }

        RectPresentation rpp = (RectPresentation) p;
        this.baseColor = rpp.baseColor;
        this.width = rpp.width;
        this.height = rpp.height;
    }

    /**
     * 指定された名前のクラスをロードする.
     * 
     * @param className
     *            クラス名
     * @return　クラス
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError, an unchecked Error, so the callers
            // using the cached class lookups need no checked-exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
