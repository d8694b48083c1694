/*
 * Adapts a java.awt.Graphics2D to the drawing interfaces used by the figures. Each call is passed
 * straight to the wrapped object, and no state is kept apart from it. Because this object is also
 * its own drawing surface, dispose does nothing and the caller keeps control of the Graphics2D's
 * lifetime.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * DrawingGraphics that draws on a java.awt.Graphics2D. It also serves as the GraphicsContext of
 * that Graphics2D, being its own drawing surface.
 */
public class Graphics2DContext implements DrawingGraphics, GraphicsContext {

    /**
     * Every color, stroke, font, clip, transform and mode change lands on this shared object, so
     * it remains in effect for anyone else drawing with the same Graphics2D.
     */
    private Graphics2D graphics;

    public Graphics2DContext(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * Despite the name, this sets only the color and leaves the line stroke unchanged; a null
     * paint keeps the current color.
     */
    public void setStroke(PaintStyle paint) {
        if (paint != null) {
            graphics.setColor(paint.getColor());
        }
    }

    public void setStroke(BasicStroke stroke) {
        graphics.setStroke(stroke);
    }

    public void setFont(Font font) {
        graphics.setFont(font);
    }

    public Font getFont() {
        return graphics.getFont();
    }

    public Rectangle2D getStringBounds(String text) {
        // The render context carries the current transform and hints, so the measured bounds can
        // differ after scale or setRenderingHint.
        return graphics.getFont().getStringBounds(text, graphics.getFontRenderContext());
    }

    public Rectangle2D getStringBoundsWithFont(String text, Font font) {
        return font.getStringBounds(text, graphics.getFontRenderContext());
    }

    public boolean drawImage(Image image, int x, int y, int width, int height,
                             ImageObserver observer) {
        return graphics.drawImage(image, x, y, width, height, observer);
    }

    public void drawImage(Drawable image, int x, int y, int width, int height,
                          ImageObserver observer) {
        // The Graphics2D result, which reports whether the image was fully drawn, is discarded
        // here.
        graphics.drawImage(image.getImage(), x, y, width, height, observer);
    }

    public void drawString(String str, int x, int y) {
        graphics.drawString(str, x, y);
    }

    public void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    /**
     * Switches to XOR painting with the color; beginDraw switches back.
     */
    public void setPaint(PaintStyle paint) {
        graphics.setXORMode(paint.getColor());
    }

    public void beginDraw() {
        // Leaves XOR mode set by setPaint; the color last passed there stays as the current color.
        graphics.setPaintMode();
    }

    public boolean isSameContext(GraphicsContext other) {
        // Matches on identity of the wrapped Graphics2D, so two wrappers around one object are the
        // same context, but a copy made with Graphics.create is not.
        return other instanceof Graphics2DContext
            && ((Graphics2DContext) other).graphics == graphics;
    }

    public DrawingGraphics getDrawingSurface() {
        return this;
    }

    /**
     * The Graphics2D belongs to the caller, which disposes of it.
     */
    public void dispose() {
    }

    public AffineTransform getTransform() {
        return graphics.getTransform();
    }

    /**
     * Replaces the whole transform, so restoring a value saved from getTransform undoes any
     * moveTo, translate or scale made in between.
     */
    public void setTransform(AffineTransform at) {
        graphics.setTransform(at);
    }

    public void setRenderingHint(RenderingHints.Key key, Object value) {
        graphics.setRenderingHint(key, value);
    }

    public Object getRenderingHint(RenderingHints.Key key) {
        return graphics.getRenderingHint(key);
    }

    public void drawShape(Shape shape) {
        graphics.draw(shape);
    }

    public void fillShape(Shape shape) {
        graphics.fill(shape);
    }

    /**
     * Moves the origin to the given point.
     */
    public void moveTo(int x, int y) {
        // The shift is relative, not absolute: calling moveTo(10, 5) twice leaves the origin at
        // (20, 10) from where it started.
        graphics.translate(x, y);
    }

    public void translate(double tx, double ty) {
        graphics.translate(tx, ty);
    }

    public void scale(double sx, double sy) {
        // Scaling multiplies onto the current transform, so scale(2, 2) applied twice gives a
        // factor of 4.
        graphics.scale(sx, sy);
    }

    public void drawAttributedString(AttributedCharacterIterator iterator, float x, float y) {
        graphics.drawString(iterator, x, y);
    }

    public void drawString(String str, float x, float y) {
        graphics.drawString(str, x, y);
    }

    public FontRenderContext getFontRenderContext() {
        return graphics.getFontRenderContext();
    }

    public boolean isAntiAliased() {
        // Only the ON value counts; DEFAULT or an unset hint gives false.
        return RenderingHints.VALUE_ANTIALIAS_ON.equals(
                graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
    }

    public boolean isTextAntiAliased() {
        return RenderingHints.VALUE_TEXT_ANTIALIAS_ON.equals(
                graphics.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
    }
}
