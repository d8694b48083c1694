package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

/**
 * This is a graphics adapter class.
 */
public class GraphicsAdapter implements GraphicsContext {

    /**
     * construct with Graphics object.
     * 
     * @param g
     *            java.awt.Graphics instance
     */
    public GraphicsAdapter(Graphics g) {
        graphics = g;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public void setStroke(PaintStyle strokeStyle) {
        // The style must be a ColorWrapper, otherwise the cast throws ClassCastException.
        graphics.setColor(((ColorWrapper) strokeStyle).getColor());
    }

    /**
     * fills a rectangle.
     * 
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    /**
     * get string bounds.
     * 
     * @param s
     *            String instance
     * @return Rectangle2D instance
     */
    public Rectangle2D getStringBounds(String s) {
        // Measured with the font currently set on the graphics.
        return graphics.getFontMetrics().getStringBounds(s, graphics);
    }

    public Rectangle2D getStringBoundsWithFont(String text, Font font) {
        return graphics.getFontMetrics(font).getStringBounds(text, graphics);
    }

    /**
     * sets font.
     * 
     * @param font
     *            Font instance
     */
    public void setFont(Font font) {
        graphics.setFont(font);
    }

    /**
     * get a font.
     * 
     * @return Font instance
     */
    public Font getFont() {
        return graphics.getFont();
    }

    /**
     * draws a string.
     * 
     * @param str
     *            String instance
     * @param x
     *            X of location to draw
     * @param y
     *            Y of location to draw
     */
    public void drawString(String str, int x, int y) {
        graphics.drawString(str, x, y);
    }

    public void drawImage(Drawable image, int x, int y, int width, int height,
                          ImageObserver imgobserv) {
        graphics.drawImage(((ImageHolder) image).getImage(), x, y, width,
                height, imgobserv);
    }

    /**
     * sets clip range.
     */
    public void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public DrawingGraphics getDrawingSurface() {
        // Needs a Graphics2D underneath. A new wrapper is created on each call.
        return new Graphics2DContext((Graphics2D) graphics);
    }

    public void setPaint(PaintStyle paint) {
        // This switches to XOR mode with the paint colour; the fill colour is not set. beginDraw()
        // switches back to normal painting.
        graphics.setXORMode(paint.getColor());
    }

    /**
     * sets into paint mode.
     */
    public void beginDraw() {
        graphics.setPaintMode();
    }

    /**
     * nothing to do.
     */
    public void dispose() {
    }

    public boolean isSameContext(GraphicsContext ctx) {
        // Compares the wrapped Graphics by identity. ctx must be a GraphicsAdapter, otherwise the
        // cast throws ClassCastException.
        if (graphics == ((GraphicsAdapter) ctx).graphics)
            return true;

        return false;
    }

    private Graphics graphics;
}
