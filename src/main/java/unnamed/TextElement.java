/*
 * A drawable figure that shows multi-line text. setText splits the text into the lines array.
 * computeBounds measures those lines lazily, and getLayouts builds TextLayout objects that are
 * cached. The setters mark the inherited boundsDirty flag and the layoutDirty flag, so measuring
 * and layout happen again only after a change. draw uses plain drawString per line when no layouts
 * exist, that is when the text is neither bold nor underlined. Otherwise it draws each cached
 * layout at its stored position and uses up the text one layout at a time.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class TextElement extends Figure {

// ----- Instance properties -----
    public String text;
    /**
     * Sized to newline count plus one; lineCount counts the filled entries, so a trailing newline
     * leaves a null slot at the end.
     */
    public String[] lines = null;
    public int lineCount = 0;
    public Font font;
    public boolean underlined;
    public double lineSpacing = 0.0D;
    private boolean bold = false;
    /**
     * Bold text is wrapped at this width; isWrapping treats Float.MAX_VALUE as no wrapping.
     */
    private float wrapWidth = 10.0f;
    private Pnt2d[] corners;

	/**
	 * Holds Object[]{Pnt2d, TextLayout} pairs, with positions relative to the element origin.
	 */
	private List layoutCache;
	private boolean layoutDirty = true;

public TextElement() {
	this(null, null);
}

public TextElement(String str) {
	this(str,null);
}

/**
 * With null text, lines stays null and lineCount stays 0, so computeBounds and lineHeightAt need
 * text set first.
 */
public TextElement(String str, Font font) {
	this.bounds = new Rectangle2d();
	setText(str);
	setFont(font);
}

public void setOrigin(double x,double y)
{
	super.setOrigin(x,y);
	// Only the bounds depend on the origin; layout positions are relative, so layoutDirty is left
	// alone.
	boundsDirty = true;
}

// 文字列を設定する
public void setText(String str) {
	// Equal text keeps both caches. Null text marks the caches dirty but does not touch lines or
	// lineCount, so the previous lines stay.
	if ((this.text != null) && (str != null) && (this.text.equals(str))) {
		return;
	}
	layoutDirty=true;
	boundsDirty = true;
	this.text = str;
	if (str != null) {
		int newlines = 0;
		// The count of '\n' characters sizes the lines array before splitting.
		for(int i=0,len=str.length();  i<len;  i++) {
			if (str.charAt(i) == '\n') {
				newlines++;
			}
		}
		splitLines(str, newlines);
	}
}

// Blank lines are stored as a single space; '\r' is dropped.
public void splitLines(String str, int newlines) {
	// Example: "a\n\nb" has two newlines and an array of 3; the second '\n' follows a newline and
	// stores " ", giving ["a"," ","b"]. "a\r\nb" gives ["a","b"]. "a\n" gives ["a", null] with
	// lineCount 1.
	this.lines = new String[newlines + 1];
	if (newlines == 0) {
		// A single line is stored as is, including any '\r'.
		this.lines[0] = str;
		lineCount = 1;
	} else {
		lineCount = 0;
		boolean justHadNewline = true;
		String seps = "\n\r";
		StringTokenizer tok = new StringTokenizer(str, seps, true);
		while (tok.hasMoreElements()) {
			String word = tok.nextToken();
			// StringTokenizer returns no empty tokens, so charAt(0) always exists.
			char firstchar = word.charAt(0);
			switch (firstchar) {
			case '\n':
				if (justHadNewline) {
					this.lines[lineCount++] = " ";
				}
				justHadNewline = true;
				break;
			case '\r':
				break;
			default:
				justHadNewline = false;
				this.lines[lineCount++] = word;
				break;
			}
		}
	}	
}

public String getText() {
	return this.text;
}

/**
 * A null font is allowed; measuring then uses getStringBounds on the drawing context.
 */
public void setFont(Font font) {
	if ((this.font != null) &&
			(font != null) &&
			(this.font.equals(font))) {
		return;
	}
	this.font = font;
	boundsDirty = true;
	layoutDirty = true;
}

public Font getFont() {
	return this.font;
}

/**
 * Each line is measured with this.font, or with getStringBounds when it is null. The top is y
 * minus the first line's height. For two 12-high lines with lineSpacing 3, the height is 12 + 12 +
 * 3 = 27 and the top is y - 12.
 */
public Rectangle2d computeBounds(DrawContext g) {
	// The cached rectangle is returned until a setter or setOrigin marks the bounds dirty.
	if (!boundsDirty) {
		return this.bounds;
	}

	Rectangle2D rect;
	if (this.font == null) {
		rect = g.getStringBounds(this.lines[0]);
	} else {
		rect = g.getStringBoundsWithFont(this.lines[0], this.font);
	}
	double maxX = rect.getWidth();
	double maxY = rect.getHeight();
    // y is taken as the first line's baseline, so the top sits one line height above it.
    double initY = y-maxY;

	for (int i = 1; i < lineCount; i++) {
		Rectangle2D extent = (this.font == null) ? g.getStringBounds(this.lines[i]) : g.getStringBoundsWithFont(this.lines[i], this.font);
		maxY += extent.getHeight();
		if (extent.getWidth()>maxX) {
			maxX=extent.getWidth();
		}
	}

	this.bounds.setRect(x, initY, maxX, maxY + (lineCount - 1) * lineSpacing );

	this.boundsDirty = false;
    return this.bounds;
}

public double lineHeightAt(DrawContext g, int index) {
	Rectangle2D extent;
	if (this.font == null) {
		extent = g.getStringBounds(this.lines[index]);
	} else {
		extent = g.getStringBoundsWithFont(this.lines[index], this.font);
	}
	return extent.getHeight();
}

public double getLineSpacing() {
	return this.lineSpacing;
}

/**
 * The same four Pnt2d objects are reused on each call, in the order (x,y), (x,y+h), (x+w,y+h),
 * (x+w,y). They reflect the bounds as last computed, without measuring again.
 */
public Pnt2d[] getPoints() {
	if (this.corners == null) {
		this.corners = new Pnt2d[4];
		this.corners[0] = new Pnt2d();
		this.corners[1] = new Pnt2d();
		this.corners[2] = new Pnt2d();
		this.corners[3] = new Pnt2d();
	}
	
	this.corners[0].set(bounds.x, bounds.y);
	this.corners[1].set(bounds.x, bounds.y+bounds.height);
	this.corners[2].set(bounds.x + bounds.width, bounds.y+bounds.height);
	this.corners[3].set(bounds.x + bounds.width, bounds.y);
	
	return this.corners;
}

public int getLineCount() {
	return this.lineCount;
}

public String getLine(int index) {
	return this.lines[index];
}

public void setContent(String s) {
	this.setText(s);
}
public String getContent() {
	return this.text;
}

    public void setBold(boolean bold) {
        if (this.bold == bold)
            return;
        this.bold = bold;
		layoutDirty = true;
		boundsDirty = true;
    }
    
    public boolean isBold() {
        return bold;
    }
    
    public float getWrapWidth() {
        return wrapWidth;
    }
    
    /**
     * True unless the text is kept on single lines.
     */
    public boolean isWrapping() {
        return wrapWidth < Float.MAX_VALUE;
    }

    public void setWidth(float width) {
        setWrapWidth(width);
    }

    /**
     * Shows only the first n lines of the text.
     */
    public void setLineCount(int n) {
        // n is accepted only up to the array length and only when the n-th slot is filled. With
        // ["a", null], n = 2 is refused. n below 1 is always accepted.
        if (lines != null && n <= lines.length && (n < 1 || lines[n - 1] != null)) {
            lineCount = n;
            layoutDirty = true;
            boundsDirty = true;
        }
    }

    public void setWrapWidth(float wrapWidth) {
        if (this.wrapWidth == wrapWidth)
            return;
        this.wrapWidth = wrapWidth;
		layoutDirty = true;
		boundsDirty = true;
    }
    
    /**
     * createLayouts returns null for plain text; layoutCache then stays null, so every call builds
     * it again.
     */
    public List getLayouts(GraphicsHandle g) {
    	if ((layoutCache == null) || layoutDirty) {
            layoutCache = createLayouts(g);
        }
        return layoutCache;
    }
    
	private List createLayouts(GraphicsHandle graphics) {
		layoutDirty = false;

		// Layouts are measured under an identity transform, so their sizes do not depend on the
		// current zoom; the saved transform is put back on both return paths.
		AffineTransform tx = graphics.getTransform();
		graphics.setTransform(new AffineTransform());
		List layoutList = new ArrayList();
		FontRenderContext frc = graphics.getFontRenderContext();

		Map map = createAttributes();

		// Bold lines wrap at wrapWidth. y moves down by the ascent before a layout is placed and
		// by descent plus leading after it. Ascent 10, descent 3 and leading 1 put the first
		// baseline at 10 and the next at 24.
		if (isBold()) {
			double drawPosY = 0;
			for (int i = 0; i < getLineCount(); i++) {
				String line = getLine(i);
				if (line.length() == 0) {
					drawPosY = getLineSpacing();
				}
				AttributedString as = new AttributedString(line, map);
				LineBreakMeasurer measurer = new LineBreakMeasurer(as.getIterator(), frc);
				while (measurer.getPosition() < line.length()) {
					TextLayout layout = measurer.nextLayout(getWrapWidth());
					drawPosY += layout.getAscent();
					Pnt2d drawPos = new Pnt2d(0, drawPosY);
					layoutList.add(new Object[]{drawPos, layout});
					drawPosY += layout.getDescent() + layout.getLeading();
				}
			}
		} else {
			// Returning null makes drawText fall back to drawing each line with drawString.
			if (!underlined) {
				graphics.setTransform(tx);
				return null;
			}
			// Underlined lines are not wrapped. Positions advance by line height plus lineSpacing,
			// the same steps the drawString fallback uses.
			double drawPosY = 0;
			for (int i = 0; i < lineCount; i++) {
				String line = getLine(i);
				if (line.length() > 0) {
					AttributedString as = new AttributedString(line, map);
					LineBreakMeasurer measurer = new LineBreakMeasurer(as.getIterator(), frc);
					while (measurer.getPosition() < line.length()) {
						TextLayout layout = measurer.nextLayout(Float.MAX_VALUE);
						Pnt2d drawPos = new Pnt2d(0, drawPosY);
						layoutList.add(new Object[]{drawPos, layout});
					}
				}
				// No step is added after the last line.
				if (lineCount - i - 1 != 0) {
					drawPosY += lineHeightAt(graphics, i) + getLineSpacing();
				}
			}
		}
		graphics.setTransform(tx);
		return layoutList;
	}

	private Map createAttributes() {
		Map map;
		if (font == null) {
			map = new HashMap();
		} else {
			map = font.getAttributes();
		}
    	// Underlining is the only attribute added to the font's attributes; bold has no attribute
    	// of its own here.
    	if (underlined) {
    		map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
    	}
		return map;
	}

	public boolean intersects(Rectangle2d tangle, GraphicsHandle graphics) {
        if(this == null){
            return false;
        }
        if( tangle.intersects(this.computeBounds(graphics)) ){
            return true;
        }
        return false;
	}
	
    public void draw(GraphicsHandle g, ColorValue strokeColor, ColorValue fillColor) {
        if (this.getLineCount() < 1) {
            return;
        }
        
        // Antialiasing is turned off for the text and the earlier hint is put back afterwards. A
        // null font keeps the graphics' current font.
        final Object hint = 
                g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        Font font = this.getFont();
        if (font != null) {
            g.setFont(font);
        }

		g.setStroke(strokeColor);
		// The whole text is passed on, not the lines, because layouts take their characters from
		// it in order.
		drawText(g, getContent());

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
    }
    
    private void drawText(GraphicsHandle g, final String content) {
        if (content == null || content.length() == 0) {
            return;
        }
    	List layouts = getLayouts(g);
		// Fallback drawing: the translation to (x,y) is saved and restored around the loop, and
		// each non-empty line is drawn at baseline yloc.
		if (layouts == null || layouts.size() == 0) {
            TranslationHandler pnt = new TranslationHandler(x, y);
            pnt.save(g);
            pnt.draw(g);
            double yloc = 0;
            for (int i = 0; i < lineCount; i++) {
                String line = getLine(i);
                if (line.length() > 0) {
					g.drawString(line, 0, (float)yloc);
                }
                if (lineCount - i - 1 != 0) {
                    yloc += lineHeightAt(g, i) + getLineSpacing();
                }
            }
            pnt.restore(g);
			return;
		}
		
	   	// Each layout uses up its character count from the front of the remaining string, and the
	   	// leftover goes to the next layout.
	   	String s = content;
    	Iterator it = layouts.iterator();
    	while (it.hasNext()) {
    		Object[] os = (Object[])it.next();
    		Pnt2d drawPos = (Pnt2d)os[0];
    		TextLayout layout = (TextLayout)os[1];
    		s = drawLayoutLine(g, s, drawPos, layout);
    	}
    }
    
    // Draws the characters of one layout and returns the text left over.
    private String drawLayoutLine(GraphicsHandle g, final String content,
                                  final Pnt2d drawPos, TextLayout layout) {
        String s = content;
		// The layout's character count decides how many characters of the remaining text are drawn
		// at its position.
		int matches = layout.getCharacterCount();
        if (matches > 0) {
            TranslationHandler pos = new TranslationHandler(x, y);
            pos.save(g);
            pos.draw(g);
            if (underlined) {
            	Map map = createAttributes();
				AttributedString str = new AttributedString(s.substring(0, matches), map);
				g.drawAttributedString(str.getIterator(),
				(float)drawPos.x,
				(float)drawPos.y);
            } else {
				g.drawString(s.substring(0, matches),
					(float)drawPos.x,
					(float)drawPos.y);
            }
            pos.restore(g);
            
            // Example: with content "ab\ncd" and a layout of 2 characters, "ab" is drawn and
            // "\ncd" remains; the check below drops the "\n" so the next layout starts at "cd".
            s = s.substring(matches);
        }
        // skip the line break that ended this layout's line
        if (content.charAt(matches-1) != '\n' && s.startsWith("\r\n")) {
            s = s.substring("\r\n".length());
        } else if (content.charAt(matches-1) != '\n' && s.startsWith("\n")) {
            s = s.substring("\n".length());
        }
        return s;
    }
    
 	/**
 	 * The handler transforms are applied before testing. The first handler saves the graphics
 	 * state and the state is restored before each return. The element's own bounds are tested
 	 * first, then its selectable children.
 	 */
 	public boolean hitTest(DrawingGraphics g, Rectangle r) {
        if (selectable) {
            int hcount = 0;
            TransformHandler state = null;
            hcount = handlers.size();
			if (hcount > 0) {
				state = (TransformHandler)handlers.get(0);
				state.save(g);
				for (int j=0;j<hcount;j++) {
					TransformHandler state2 = (TransformHandler)handlers.get(j);
					state2.draw(g);
				}
			}
			// A zero-width or zero-height rectangle is widened to 1, so a click rectangle
			// (5,5,0,0) becomes (5,5,1,1) and can still meet the bounds.
			if (r.width == 0){
				r = new Rectangle(r.x, r.y, 1, (r.height==0)?1:r.height);// X
			} else if (r.height == 0) {
				r = new Rectangle(r.x, r.y, r.width, 1);  // Y
			}
			// Without lines there are no bounds to test, so only the children can be hit.
			if (getLineCount() > 0) {
				if (intersectsRect(r, g)) {
					if (state != null) {
						state.restore(g);
					}
					return true;
				}
			}

			// Children are cast to FigureComposite, and only the selectable ones are tested.
			int childLen = children.size();
			for (int j=0; j<childLen; j++) {
				FigureComposite child = (FigureComposite)children.get(j);
				if (child.selectable) {
					if (child.hitTest(g, r)) {
						if (state != null) {
							state.restore(g);
						}
						return true;
					}
				}
			}
			if (state != null) {
				state.restore(g);
			}
        }
        return false;
    }

    private boolean intersectsRect(final Rectangle r, GraphicsHandle g) {
        if (intersects(new Rectangle2d(r.x, r.y, r.width, r.height), g)) {
            return true;
        }
        return false;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean b) {
        if (isUnderlined() == b) {
            return;
        }
        this.underlined = b;
        // boundsDirty is not set because computeBounds does not depend on underlining; only the
        // layouts change.
        layoutDirty = true;
    }
}
