/*
 * Interface extending DrawContext with Java2D-style drawing operations: getting and setting the
 * transform, translating and scaling, rendering hints and stroke, drawing and filling shapes,
 * drawing plain and attributed strings at float positions, reading the font render context, and
 * querying anti-aliasing for shapes and for text.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.text.AttributedCharacterIterator;

/**
 * グラフィクス操作の機能を集めたインターフェースです。
 * 
 */
public interface GraphicsHandle extends DrawContext {

    public AffineTransform getTransform();

    public void setTransform(AffineTransform at);

    public void setRenderingHint(RenderingHints.Key key, Object value);

    public void setStroke(BasicStroke stroke);

    public Object getRenderingHint(RenderingHints.Key key);

    public void drawShape(Shape shape);
    public void fillShape(Shape shape);

    /**
     * Declared without public, but interface methods are implicitly public anyway.
     */
    void moveTo(int x, int y);
    
    public void translate(double tx, double ty);
    
    public void scale(double sx, double sy);
    
    public void drawAttributedString(AttributedCharacterIterator iterator,
                                    float x, float y);

    public void drawString(String str, float x, float y);

    public FontRenderContext getFontRenderContext();

    public boolean isAntiAliased();

    public boolean isTextAntiAliased();
}
