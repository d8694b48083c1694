/*
 * Records Java2D drawing calls as metafile records through MetafileWriter. Before writing its
 * record, each draw, fill, text or image call creates and selects a matching pen, brush or font
 * and writes the current transform. Fields such as stroke flags, line width, draw mode and
 * underline feed those objects, so each drawing method sets them before calling applyStroke,
 * applyFill or applyText. Shapes are handed to a ShapeDrawingDispatcher that writes through the
 * same engine, and getOutput exposes the engine's output.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;

public class Graphics2DRenderer extends StubGraphics2D implements Activatable {
    private MetafileWriter engine;
    private Rectangle bounds;
    private ShapeDrawingDispatcher pathRenderer;
    
    /**
     * Built in draw from the stroke's cap, join and dash settings and passed to createPen. fill
     * overwrites it with 5.
     */
    private int strokeFlags;
    private int lineWidth;
    private int drawMode;
    private int colorMode;
    private int fontMode;
    private float[] dashArray=null;
    private boolean underlined;
    /**
     * These handles hold what the engine returned for the most recently created pen, brush and
     * font, and are -1 until the first is made.
     */
    private int strokeHandle=-1;
    private int fillHandle=-1;
    private int textHandle=-1;
    private boolean valid;
    
    public Graphics2DRenderer(Rectangle rect) {
        // The rectangle is copied, so later changes to the caller's rectangle leave this frame as
        // it was.
        bounds=new Rectangle(rect);
        initEngine();
        // The dispatcher is given the engine, so initEngine must run before this line.
        pathRenderer=new ShapeDrawingDispatcher(engine);
    }
    
    private void initEngine() {
        engine=new MetafileWriter(bounds);
        
        engine.setMapMode(1);
        engine.setWindowOrigin(0, 0);
        // Window and viewport share origin 0 and have equal extents, so coordinates pass through
        // unscaled.
        engine.setWindowExtent(bounds.width, bounds.height);
        final int BFGL = 1;
        engine.setBackgroundMode(BFGL);
        engine.setViewportOrigin(0, 0);
        engine.setViewportExtent(bounds.width, bounds.height);
        // Drawing outside the frame is cut off, as it is in a picture of the frame.
        engine.intersectClip(new Rectangle(0, 0, bounds.width, bounds.height));
        final int BC = 24;
        engine.setTextAlign(BC);
        
        // reset also sets the transform to identity, and the drawing calls write that transform
        // before their records.
        reset();
    }
    
    private void reset() {
        strokeFlags=0;
        final int CRC = 0x00000002;
        colorMode = CRC;
        final int CI = 1; // draw
        drawMode = CI;
        fontMode = 0;
        final AffineTransform translation=new AffineTransform();
        transform=translation;
    }
    
    /**
     * With a stroke that is not a BasicStroke, nothing is recorded.
     */
    public void draw(Shape shape) {
        // set up the pen from the stroke
        if(getStroke() instanceof BasicStroke) {
            // Each draw starts from this value, so cap or join bits from an earlier call do not
            // linger. For example, butt caps with miter joins and no dashes give 0x10000 | 0x200 |
            // 0x2000 = 0x12200.
            strokeFlags=0x010000;
            
            final BasicStroke stroke = (BasicStroke)getStroke();
            switch(stroke.getEndCap()) {
                case BasicStroke.CAP_BUTT:
                    final int BFTX = 0x200;
                    strokeFlags|=BFTX;
                    break;
                case BasicStroke.CAP_ROUND:
                    strokeFlags|=0;
                    break;
                case BasicStroke.CAP_SQUARE:
                    final int BFTT = 0x100;
                    strokeFlags|=BFTT;
                    break;
            }
            
            switch(stroke.getLineJoin()) {
                case BasicStroke.JOIN_MITER:
                    final int BFZ = 0x2000;
                    strokeFlags|=BFZ;
                    break;
                case BasicStroke.JOIN_ROUND:
                    strokeFlags|=0;
                    break;
                case BasicStroke.JOIN_BEVEL:
                    final int BFF = 0x1000;
                    strokeFlags|=BFF;
                    break;
            }
            final double LF = ((BasicStroke)getStroke()).getLineWidth();
            lineWidth = MetafileWriter.toDeviceUnits(LF);
            dashArray=((BasicStroke)getStroke()).getDashArray();
            if(dashArray==null) {
                final int LINE_STYLE = 0x0000;
                strokeFlags|=LINE_STYLE;
            } else {
                // Only the first dash length is checked: above 5 adds 1, and 5 or below adds 2. So
                // {10,5} adds 1 and {3,3} adds 2.
                if(dashArray[0]>5) {
                    final int LS2 = 1;
                    strokeFlags|=LS2;
                } else {
                    final int LS3 = 2;
                    strokeFlags|=LS3;
                }
            }
            applyStroke();
            engine.setMiterLimit(stroke.getMiterLimit());
            engine.setWorldTransform(transform);
            pathRenderer.draw(shape);
            //reset the fillmode
            final int CI = 1;
            drawMode = CI;
            applyFill();
            
        }//end if stroke instanceof BasicStroke
        
        
    }
    
    public void fill(Shape shape) {
        final int CO = 0;
        // Draw mode 0 is used for the fill brush. fill leaves it at 0, and a later draw sets it
        // back to 1.
        drawMode = CO;
        applyFill();
        // The shape is filled under a null pen, so no outline of the last drawn stroke comes with
        // it; a following draw call selects its own pen.
        final int PS_NULL = 5;
        strokeFlags = PS_NULL;
        applyStroke();
        engine.setWorldTransform(transform);
        pathRenderer.draw(shape);
    }
    
    /**
     * Coordinates are rounded, so fractions are lost. For example 2.5 becomes 3.
     */
    public void drawString(String text, float x, float y) {
        drawString(text, Math.round(x), Math.round(y));
    }
    
    public void drawString(String text, int x, int y) {
        final boolean BFLR = false;
        // Plain strings are always drawn without underline.
        underlined = BFLR;
        applyText();
        try {
            engine.setWorldTransform(transform);
            engine.drawText(x, y, text, getFont());
        } catch(final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(final IOException e) {
            e.printStackTrace();
        }
    }
    
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        drawString(iterator, Math.round(x), Math.round(y));
    }
    
    /**
     * The attribute is read at the iterator's current position only. Any Integer value from
     * UNDERLINE_ON upwards turns underlining on.
     */
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        final Object underline = iterator.getAttribute(TextAttribute.UNDERLINE);
        underlined = underline != null && ((Integer)underline).intValue() >= TextAttribute.UNDERLINE_ON.intValue();
        applyText();
        
        final StringBuffer buf = new StringBuffer();
        try {
            // first() moves the iterator to its start, so the whole text is drawn, whatever
            // position the underline was read at.
            for(char c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next()) {
                buf.append(c);
            }
            final String text=new String(buf);
            
            
            engine.setWorldTransform(transform);
            engine.drawText(x, y, text, font);
        } catch(final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(final IOException e) {
            e.printStackTrace();
        }
    }
    
    public FontRenderContext getFontRenderContext() {
        // The context uses the current transform, with antialiasing and fractional metrics both
        // set on.
        return new FontRenderContext(transform, true, true);
    }
    
    public boolean drawImage(Image image, int x, int y, int width, int height, ImageObserver observer) {
        applyFill();
        engine.setWorldTransform(transform);
        // The image is written over a white background, the observer is not used, and the method
        // always returns true.
        engine.drawImage(image, x, y, width, height, Color.WHITE);
        return true;
    }
    
    
    /**
     * The transform keeps adding every translation; the drawing calls write it before their
     * records, so shapes, texts and images land where the translations put them.
     */
    public void translate(double x, double y) {
        transform.translate(x, y);
    }
    
    public void setTransform(AffineTransform at) {
        // Copied, so later translate calls leave the caller's AffineTransform as it was.
        transform = new AffineTransform(at);
    }
    
    public void setFont(Font f) {
        // Every font is replaced by its resolveFont form before it is stored.
        super.setFont(resolveFont(f));
    }
    
    private Font resolveFont(Font f) {
        // Only the style survives: the family becomes Dialog and the size 12. For example, a bold
        // italic Serif at 20 becomes "Dialog-BOLDITALIC-12", and an italic-only font becomes
        // "Dialog-ITALIC-12".
        String newFontName="";
        newFontName+="Dialog";
        newFontName+="-";
        
        if(f.isBold()) {
            newFontName+="BOLD";
        } else if(f.isPlain()) {
            newFontName+="PLAIN";
        }
        if(f.isItalic()) {
            newFontName+="ITALIC";
        }
        newFontName+="-";
        newFontName+="12";
        return Font.decode(newFontName);
    }
    
    public void applyFill() {
        // Selecting the new brush replaces the previous one for all following records.
        fillHandle = engine.createBrush(drawMode, getColor(), colorMode);
        engine.selectObject(fillHandle);
    }
    
    public void applyStroke() {
        // The pen takes strokeFlags, lineWidth and the current color, so callers set those fields
        // first.
        strokeHandle = engine.createPen(0, 0, 0, 0, strokeFlags, lineWidth, 0, color, 0, 0, null);
        engine.selectObject(strokeHandle);
    }
    
    public void applyText() {
        try {
            textHandle = engine.createFont(getFont(), fontMode, underlined, false);
        } catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        // If createFont throws, textHandle keeps its earlier value, and that font, or -1, is
        // selected.
        engine.selectObject(textHandle);
    }
    
    public BinaryOutputStream getOutput() {
        return engine.getOutput();
    }
    
    public boolean isActive() {
        return valid;
    }
}
