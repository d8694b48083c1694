package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that renders nothing. Drawing calls are empty, and drawImage and hit return false.
 * Only the transform, colors, stroke, font and clip are kept.
 */
public abstract class StubGraphics2D extends Graphics2D {

	/**
	 * This starts null. rotate, scale, shear and translate(int, int) dereference it, so it must be
	 * set before any of them is called.
	 */
	public AffineTransform transform;

	public Color color, background;

	public Stroke stroke;

	public Font font;

	public Shape clip;

	/**
     * Rotates the Graphics2D coordinate system by the specified number of
     * radians.  The new rotation angle is the specified angle added
     * to the current rotation angle.
     * @param theta is the angle (in radians) to rotate the coordinate system
     */
	public void rotate(double theta) {
	    transform.rotate(theta);
	}

	/**
     * Concatenates the current Graphics2D Transform with a scaling
     * Transform.
     * Subsequent rendering is resized according to the specified scaling
     * factors relative to the previous scaling.
     * This is equivalent to calling transform(S), where S is an
     * AffineTransform represented by the following matrix:
     * <pre>
     *          [   sx   0    0   ]
     *          [   0    sy   0   ]
     *          [   0    0    1   ]
     * </pre>
     * @param sx the amount by which X coordinates in subsequent
     *         rendering operations are multiplied relative to previous
     *         rendering operations.
     * @param sy the amount by which Y coordinates in subsequent
     *         rendering operations are multiplied relative to previous
     *         rendering operations.
     */
	public void scale(double sx, double sy) {
	    transform.scale(sx, sy);
	}

	/**
     * Concatenates the current Graphics2D Transform with a shearing
     * Transform.
     * Subsequent renderings are sheared by the specified
     * multiplier relative to the previous position.
     * This is equivalent to calling transform(SH), where SH is an
     * AffineTransform represented by the following matrix:
     * <pre>
     *          [   1   shx   0   ]
     *          [  shy   1    0   ]
     *          [   0    0    1   ]
     * </pre>
     * @param shx the multiplier by which coordinates are shifted in
     * the direction of the positive X axis as a factor of their Y coordinate
     * @param shy the multiplier by which coordinates are shifted in
     * the direction of the positive Y axis as a factor of their X coordinate
     */
	public void shear(double shx, double shy) {
	    transform.shear(shx, shy);
	}

	public void translate(double tx, double ty) {
	}

	/**
     * Concatenates the current Graphics2D Transform with a rotating
     * transform.
     * Subsequent rendering is rotated by the specified radians relative
     * to the previous origin.
     * This is equivalent to calling transform(R), where R is an
     * AffineTransform represented by the following matrix:
     * <pre>
     *          [   cos(theta)   -sin(theta)    0   ]
     *          [   sin(theta)    cos(theta)    0   ]
     *          [       0             0         1   ]
     * </pre>
     * Rotating with a positive angle theta rotates points on the positive
     * X axis toward the positive Y axis.
     * @param theta the angle (in radians) to rotate the graphics
     * coordinate system.
     * @param x the X coordinate of the origin of the rotation
     * @param y the Y coordinate of the origin of the rotation
     */
	public void rotate(double theta, double x, double y) {
	    transform.rotate(theta, x, y);
	}

	public void translate(int x, int y) {
	    transform.translate(x, y);
	}

	/**
     * Gets the background color employed in clearing the graphics
     * area.
     * @return the background color that is used to clear the graphics
     *            area.
     */
	public Color getBackground() {
	    // The background is only stored; clearRect draws nothing.
	    return background;
	}

	/**
     * Sets the background color that will be used to clear the graphics
     * area.
     * @param c the new background color.
     */
	public void setBackground(Color c) {
	    this.background = c;
	}

	public Composite getComposite() {
	    // Composite, device configuration, rendering hints, font render context, create and
	    // getClipBounds all return null; callers must handle that.
	    return null;
	}

	public void setComposite(Composite comp) {
	}

	public GraphicsConfiguration getDeviceConfiguration() {
	    return null;
	}

	public Paint getPaint() {
	    // Paint and color share one field.
	    return color;
	}

	public void setPaint(Paint paint) {
        // Any Paint other than a Color is ignored; for example, a GradientPaint leaves the color
        // unchanged.
        if (paint instanceof Color) {
            this.color = (Color) paint;
        }
	}

	public RenderingHints getRenderingHints() {
	    return null;
	}

	public void clip(Shape s) {
	}

	public void draw(Shape s) {
	}

	public void fill(Shape s) {
	}

	public Stroke getStroke() {
	    return stroke;
	}

	public void setStroke(Stroke s) {
	    this.stroke = s;
	}

	public FontRenderContext getFontRenderContext() {
	    return null;
	}

	public void drawGlyphVector(GlyphVector g, float x, float y) {
	}

	public AffineTransform getTransform() {
	    // A copy, as Graphics2D hands it out, so a caller that saves it can restore it later.
	    return new AffineTransform(transform);
	}

	public void setTransform(AffineTransform Tx) {
	    // Tx is stored as given, not copied, so later rotate, scale or shear calls modify the
	    // caller's object.
	    this.transform = Tx;
	}

	public void transform(AffineTransform Tx) {
	}

	public void drawString(String s, float x, float y) {
	}

	public void drawString(String s, int x, int y) {
	}

	public void drawString(AttributedCharacterIterator i, float x, float y) {
	}

	public void drawString(AttributedCharacterIterator i, int x, int y) {
	}

	/**
     * Since we are not offering rendering hints, no rendering hints
     * will be modified. This call is effectively ignored.
     */
	public void addRenderingHints(Map hints) {
	}

	public void setRenderingHints(Map hints) {
	}

	/**
     * The stub class refuses to hit-test any element.
     */
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
	    // No shape is ever reported as hit.
	    return false;
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
	}

	public Object getRenderingHint(RenderingHints.Key hintKey) {
	    return null;
	}

	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
	}

	public boolean drawImage(Image img, AffineTransform xform, ImageObserver
        obs) {
	    return false;
	}

	/*--------------- methods from superclass (group 1) ---------------*/

	public void dispose() {
	}

	public void setPaintMode() {
	}

	public void clearRect(int x, int y, int width, int height) {
	}

	public void clipRect(int x, int y, int width, int height) {
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
	}

	public void drawOval(int x, int y, int width, int height) {
	}

	public void fillOval(int x, int y, int width, int height) {
	}

	public void fillRect(int x, int y, int width, int height) {
	}

	public void setClip(int x, int y, int width, int height) {
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	public void drawArc(int x, int y, int width, int height, int startAngle,
        int arcAngle) {
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
        int arcHeight) {
	}

	public void fillArc(int x, int y, int width, int height, int startAngle,
        int arcAngle) {
	}

	public void fillRoundRect(int x, int y, int width, int height,
        int arcWidth, int arcHeight) {
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	}

	/**
     * Gets this graphics context's current color.
     * @return    this graphics context's current color.
     */
	public Color getColor() {
	    return color;
	}

	/**
     * Sets this graphics context's current color to the specified
     * color. All subsequent graphics operations using this graphics
     * context use this specified color.
     * @param c the new rendering color.
     */
	public void setColor(Color c) {
	    this.color = c;
	}

	public void setXORMode(Color c1) {
	}

	/**
     * Gets the current font.
     * @return    this graphics context's current font.
     */
	public Font getFont() {
	    return font;
	}

	/**
     * Sets this graphics context's font to the specified font.
     * All subsequent text operations using this graphics context
     * use this font.
     * @param font the font
     * @see       java.awt.Graphics#getFont
     */
	public void setFont(Font font) {
	    this.font = font;
	}

	public Graphics create() {
	    // Returns null, so this context cannot be copied.
	    return null;
	}

	public Rectangle getClipBounds() {
	    return null;
	}

	/**
     * Gets the current clipping area.
     * @return    a <code>Shape</code> object representing the
     *            current clipping area, or <code>null</code> if
     *            no clip is set.
     */
	public Shape getClip() {
	    // Reflects only setClip(Shape). clipRect, clip(Shape) and setClip(int, int, int, int)
	    // leave it unchanged.
	    return clip;
	}

	/**
     * Sets the current clipping area.
     * @param clip the <code>Shape</code> to use to set the clip
     */
	public void setClip(Shape clip) {
	    this.clip = clip;
	}

	/**
     * Gets the font metrics of the specified font, or of the current
     * font when none is given.
     * @param f the font for which font metrics is to be
     *          obtained.
     * @return    the font metrics of the font.
     */
	public FontMetrics getFontMetrics(Font f) {
	    // Falls back to the current font when f is null. Metrics come from the default Toolkit,
	    // not from this context's transform.
	    return Toolkit.getDefaultToolkit().getFontMetrics(f != null ? f : font);

	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
        int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
	    return false;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height,
        Color bgcolor, ImageObserver observer) {
	    return false;
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor,
        ImageObserver observer) {
	    return false;
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
	    return false;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height,
        ImageObserver observer) {
	    return false;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
        int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver
        observer) {
	    return false;
	}

}
