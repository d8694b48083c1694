/*
 * Shows a single line of text whose box can follow the size of that text. Changes to the label,
 * visibility or auto-resize flag mark the object changed through Observable. Observer updates and
 * stereotype visibility changes trigger resize, which sets the size from the measured text while
 * auto-resize is on. storeState and restoreState move these fields through a Hashtable alongside
 * the superclass state, and clone, attributesEqual and attributesCopy extend the superclass
 * behaviour.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.DrawingUtil;
import unnamed.JFont;
import unnamed.JomtEntityStore;
import unnamed.TypeChecker;

public class LabelPresentation extends RectPresentation implements ILabelPresentation {

	public static final long serialVersionUID = -5404483991848190661L;

	public String label = "";

	/**
	 * One font is shared by every instance, and it is the one all text measurements in this class
	 * use.
	 */
	public static final Font font = DrawingUtil.getDefaultAwtFont();

	public JFont jFont = null;

	public boolean visibility = true;

	public boolean doAutoResize = true;

	public static final double LABEL_TOP_OFFSET = 0;

	public static final double LABEL_BOTTOM_OFFSET = 0;

	public LabelPresentation() {
	}


	public double getDefaultWidth() {
		// Text width with a floor at the minimum width, so a 40-wide label with a minimum of 20
		// gets 40 and an empty label gets the minimum.
		return Math.max(DrawingUtil.stringWidth(getFont(), getLabel()),getMinWidth());
	}


	public double getDefaultHeight() {
		return Math.max((double) 0 +
			DrawingUtil.stringHeight(getFont(), getLabel()) +
			(double)0, getMinHeight());
	}
	public void resize() {
		// The suppressResize flag overrides everything, including auto-resize.
		if (suppressResize == true) {
			return;
		}
		if (isValid() && doAutoResize) {
				// Width is set before height, and each comes from the current label and font.
				setWidth(getDefaultWidth());
				setHeight(getDefaultHeight());
		}
	}


	public void setAutoResize(boolean doAutoResize) {
		if(this.doAutoResize != doAutoResize) {
			setChanged();
			this.doAutoResize = doAutoResize;
			// Turning auto-resize back on fits the box to the text at once, while turning it off
			// leaves the current size in place.
			if(doAutoResize)
				resize();
		}
	}

	public void setVisibility(boolean visibility) {
		if(this.visibility != visibility) {
			setChanged();
			this.visibility = visibility;
		}
	}


	public boolean getVisibility() {
		return visibility;
	}


	public void setFont(Font font) {}

	public void setLabel(String label) {
		// A null label is ignored, and so is a label equal to the current one, so no change is
		// flagged for either.
		if(label != null && !label.equals(getLabel())) {
			setChanged();
			this.label = label;
		}
	}

	public void setEncodeLabel(String label) {
		String labelEx = "";
		labelEx = label;
		setLabel(TypeChecker.decodeString(labelEx));
	}

	public Font getFont() {
		return getUsedFont("LabelPresentation");
	}


	public Font getUsedFont(String className) {
		// The class name is ignored here, so every caller gets the shared static font.
		return font;
	}


	public String getLabel() {
		return label;
	}

	public boolean getAutoResize() {
		return doAutoResize;
	}


	public void update(Observable o, Object arg) {
		// The superclass update receives a null argument, whatever arg held.
		super.update(o, null);
		if(doAutoResize)
			resize();
	}


	public void storeState(Hashtable t) {
		if(label != null)
			t.put("label", label);

		if(jFont != null)
			t.put("font", jFont);

		// The boolean values are boxed as Boolean, which is what restoreState casts them back to.
		t.put("visibility", visibility);

		t.put("doAutoResize", doAutoResize);

		super.storeState(t);
	}


	public void restoreState(Hashtable t) {
		// Any key missing from the table leaves its field unchanged, so a partial table restores
		// only the fields it holds.
		setChanged();
		Object obj;

		obj = t.get("label");
		if(obj != null)
			label = (String)obj;

		obj = t.get("font");
		if(obj != null)
			jFont = (JFont)obj;

		obj = t.get("visibility");
		if(obj != null)
			visibility = ((Boolean)obj).booleanValue();

		obj = t.get("doAutoResize");
		if(obj != null)
			doAutoResize = ((Boolean)obj).booleanValue();

		super.restoreState(t);
	}


	public Object clone() {
		LabelPresentation newLabel = (LabelPresentation)super.clone();
		// Assigning the String is enough, since strings are immutable.
		newLabel.label = label;
		return newLabel;
	}


	public double getMaxResizeRightWidth()	{ return Double.MAX_VALUE; }


	public double getMaxResizeDownHeight()	{ return Double.MAX_VALUE; }


	public double getMaxResizeLeftWidth()	{ return Double.MAX_VALUE; }


	public double getMaxResizeUpHeight()		{ return Double.MAX_VALUE; }

	/**
	 * Each minimum resize extent equals the default size, so the label can't be dragged smaller
	 * than its text.
	 */
	public double getMinResizeLeftWidth() { return getDefaultWidth(); }
	public double getMinResizeUpHeight() { return getDefaultHeight(); }
	public double getMinResizeRightWidth() { return getDefaultWidth(); }
	public double getMinResizeDownHeight() { return getDefaultHeight(); }

	public double getIDWidth() {
		return DrawingUtil.stringWidth(getFont(), getAliasName());
	}


	public double getIDHeight() {
		return DrawingUtil.stringHeight(getFont(), getAliasName());
	}

	public double getStereotypesHeight() {
		double height = 0;
		if(getStereotypeVisibility() && model != null &&
		model.getStereotypes() != null && !model.getStereotypes().isEmpty()) {
			for(int j = 0; j < model.getStereotypes().size(); j++) {
			// Stereotype lines are stacked, so the heights add up while the width below takes the
			// widest line.
			height += DrawingUtil.stringHeight(getFont(),getStereotypeString(j));
			}
		}
		return height;
	}

	public double getStereotypesWidth() {
		double width = 0;
		if(getStereotypeVisibility() && model != null &&
		model.getStereotypes() != null && !model.getStereotypes().isEmpty()) {
			for(int j = 0; j < model.getStereotypes().size(); j++) {
				width = Math.max(width, DrawingUtil.stringWidth(getFont(),getStereotypeString(j)));
			}
		}
		return width;
	}

	public void setStereotypeVisibility(boolean visible) {
		super.setStereotypeVisibility(visible);
		// resize still checks doAutoResize and suppressResize itself.
		resize();
	}

	public void validate(JomtEntityStore store) {
		super.validate(store);
	}


    public  boolean attributesEqual(UPresentation e) {
        if   (!(TypeChecker.isInstanceOf(e,LabelPresentation.class))) return false;
        LabelPresentation   tePre = (LabelPresentation)e;
        // The label text and visibility are not part of this comparison, only the auto-resize flag
        // and the superclass attributes.
        if(tePre.doAutoResize != doAutoResize) return false;
		return super.attributesEqual(tePre);
    }

    public void attributesCopy(UPresentation v) {
		// Superclass attributes are copied first even when the source is not a LabelPresentation,
		// and only doAutoResize is copied on top of them.
		super.attributesCopy(v);
		if (!(TypeChecker.isInstanceOf(v,LabelPresentation.class))){
			return;
		}
		LabelPresentation source = (LabelPresentation) v;
		doAutoResize = source.doAutoResize;
	}

}
