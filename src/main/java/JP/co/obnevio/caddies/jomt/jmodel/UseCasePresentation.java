/*
 * Represents a use case on a diagram. It accepts only use-case model elements and sizes itself
 * from its name, stereotype and extension-point text. It also computes a bounding rectangle that
 * covers any labels drawn outside the oval. Two flags, withinOvalName and stereotypeAboveOval,
 * choose the layout; changing either marks the object changed and can resize it, and both are
 * saved and restored through the Hashtable state passed to the superclass. Height and bounds
 * queries chain through getNameHeight, getExtendPointsBodyHeight and the extension-point count
 * read from the UUseCase model.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.AppContext;
import unnamed.DrawingUtil;
import unnamed.TypeChecker;

public class UseCasePresentation extends ClassifierPresentation
	implements IUseCasePresentation {

	public static final long serialVersionUID = 5485714905344378580L;

	public static final double EXTENSION_POINTX_OFFSET = 20;

	public static final double EXTENSION_POINT_LINEX_OFFSET = 8;

	public static final double EXTENSION_POINT_LINEY_OFFSET = 2;

	public static final double EXTENSION_POINT_LABELX_OFFSET = 4;

	private boolean withinOvalName = true;

	private boolean stereotypeAboveOval = false;

	/**
	 * Class objects cached on first use through classForName and shared by all instances.
	 */
	public static Class uUseCaseClass;
	public static Class useCasePresentationClass;

	/**
	 * A new presentation starts 120 wide and at the 40 minimum height.
	 */
	public UseCasePresentation() {
		super();
		setWidth(getInitialWidth());
		setHeight(getInitialHeight());
	}

	public boolean isValidModel(UModelElement model) {
		if (model == null) {
			return false;
		}
		// The UUseCase class is resolved and cached on the first call; a use case must also pass
		// the superclass check.
		if (TypeChecker.isInstance(model, uUseCaseClass == null? uUseCaseClass = classForName(
			"JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase") : uUseCaseClass)) {
			
			if (super.isValidModel(model)) {
				return true;
			}
		}
		return false;		
	}

	public List getExtensionPoints() {
		List list = new ArrayList();
		// The model is cast without a check, so it must be a UUseCase.
		List extPoints = ((UUseCase)model).getExtensionPoints();
		for (int i = 0; i < extPoints.size(); i++) {
			// An extension point's getName() returns a name object, whose own getName() gives the
			// text.
			list.add(((UExtensionPoint) extPoints.get(i)).getName().
				getName());
		}
		return list;
	}

	public String getLabel() {
		return getName();
	}

	public double getMinWidth() {
		return 50;
	}

	public double getMinHeight() {
		return 40;
	}

	public double getDefaultWidth() {
		// Notation type 2 with a valid custom icon takes the icon's width; otherwise the oval
		// layouts below apply.
		if (notationType == 2) {
			if (isValidCustomIcon()) {
				return getCustomIconWidth();
			}
		}

		// With the name and stereotype both inside the oval, the widest of current width,
		// stereotype text and extension-point labels wins; for example 120, 90 and 150 give 150.
		if (isWithinOvalName() && !isStereotypeAboveOval()) {
			double defaultWidth = getWidth();
			double stereotypeWidth = getStereotypesWidth();
			double centerDefaultWidth = Math.max(defaultWidth,
												 stereotypeWidth);
			return Math.max(centerDefaultWidth, getExtensionPointsWidth());
		} else if (isWithinOvalName()) {
			double defaultWidth = getWidth();
			return Math.max(defaultWidth, getExtensionPointsWidth());
		} else {
			return super.getDefaultWidth();
		}
	}

	public double getDefaultHeight() {
		if (notationType == 2) {
			if (isValidCustomIcon()) {
				// Icon height plus a fixed 16.
				return getCustomIconHeight()
				+ 16;
			}

		}

		if (withinOvalName) {
			double stereotypeHeight = isStereotypeAboveOval() ? 0 :
				getStereotypesHeight();
			double nameHeight = getNameHeight();
			// The √2 factor matches the width/√2 text area used in getNameHeight; for example
			// stereotype 16 and name 16 give √2·32+15 ≈ 60.25, which beats the 40 minimum.
			double height = Math.sqrt(2) * (stereotypeHeight + nameHeight) + 15;
			if (getExtensionPointNum() == 0) {
				return Math.max(getMinHeight(), height);
			}
			// With extension points the height is linear; for example 2 points, name 16 and no
			// stereotype give 4 + 15·6 + 0 + 16 = 110.
			return (4 + 15 * (getExtensionPointNum() + 4)
					+ stereotypeHeight + nameHeight);

		}
		return getMinHeight();
	}

	public double getStereotypeWidth() {
		return DrawingUtil.stringWidth(getFont(), getStereotypeString());
	}

	public double getInitialWidth() {
		return 120;
	}

	public double getInitialHeight() {
		return getMinHeight();
	}

	/**
	 * Invalid presentations ignore updates; the superclass gets null, but this object's observers
	 * receive the original arg.
	 */
	public void update(Observable model, Object arg) {
		if (!isValid()) {
			return;
		}
		super.update(model, null);
		notifyObservers(arg);
	}

	public void storeState(Hashtable encoder) {
		// restoreState reads these same keys back.
		encoder.put("withinOvalName", withinOvalName);
		encoder.put("stereotypeAboveOval", stereotypeAboveOval);
		super.storeState(encoder);
	}

	public void restoreState(Hashtable decoder) {
		// Marked changed before reading so observers see the restore; a missing key keeps the
		// current value.
		setChanged();
		Object wovalName = decoder.get("withinOvalName");
		if (wovalName != null) {
			withinOvalName = ( (Boolean) wovalName).booleanValue();
		}
		Object stereo = decoder.get("stereotypeAboveOval");
		if (stereo != null) {
			stereotypeAboveOval = ( (Boolean) stereo).booleanValue();
		}

		super.restoreState(decoder);
	}

	public Object clone() {
		return super.clone();
	}

	public String toString() {
		return "[UseCase," + super.toString() + "]";
	}

	public double getNameWidth() {
		// Without a model or a name the width is 0, so getNameHeight yields 0 lines.
		if(model != null && model.getNameString() != null) {
			return DrawingUtil.stringWidth(getNameFont(), model.getNameString());
		}
		return  0;
	}

	public double getExtensionPointsWidth() {
		double width = 0;
		// The model is cast without a check; an empty list gives width 0.
		List extPoints = ((UUseCase)model).getExtensionPoints();

		for(Iterator iter = extPoints.iterator(); iter.hasNext();) {
			UExtensionPoint extPoint = (UExtensionPoint)iter.next();
			width = Math.max(width, DrawingUtil.stringWidth(getFont(), extPoint.getNameString()));
		}
		return width;
	}



	public int getExtensionPointNum() {
		// An invalid presentation reports 0, so hasExtensionPoint and the height methods treat it
		// as having none.
		if(isValid()) {
			return ((UUseCase)getModel()).getExtensionPoints().size();
		} else {
			return 0;
		}
	}

	public boolean hasExtensionPoint() {
		return getExtensionPointNum() != 0;
	}

	public boolean isWithinOvalName() {
		return withinOvalName;
	}

	public void setWithinOvalName(boolean withinOvalName) {
		if(this.withinOvalName != withinOvalName) {
			setChanged();
			this.withinOvalName = withinOvalName;
			// Resizes only when auto-resize is on, unlike setStereotypeAboveOval.
			if(doAutoResize) {
				resize();
			}
		}
	}

	/**
	 * ビューの範囲を返します。
	 * @return ビューの範囲
	 */
	public Rectangle2d getBoundsRect() {
		Rectangle2d rect = super.getBoundsRect(); // 該当サイズのRect
	
		// With custom-icon notation the base rectangle is returned unchanged.
		if(getNotationType() == 2 &&
		   getIconID() != null) {
			return rect;
		}
	
		// With the name outside, the label box is centred on the oval, starts 3.75 below it and is
		// 15 tall.
		if (!withinOvalName) {
			double nameWidth = getNameWidth();
			double lx = getCenterX() - nameWidth / 2;
			double ty = getMaxY() + 3.75;
			double rx = getCenterX() + nameWidth / 2;
			double by = ty + 15;
	
			if(model.getStereotypes().isEmpty() == false) {
				double stereoWidth = getStereotypeWidth();
				double stereoLX = getCenterX() - stereoWidth / 2;
				double stereoRX = getCenterX() + stereoWidth / 2;
				lx = Math.min(lx, stereoLX);
				rx = Math.max(rx, stereoRX);
	
				if(isStereotypeAboveOval()) {
					// A stereotype above the oval raises the top to 16 above it; otherwise a
					// second 15-high line goes below the name.
					ty = getMinY() - 16;
				} else {
					by = by + 15;
				}
			}
	
			if(hasExtensionPoint() == true) {
				// Extension-point labels start at the left edge of the width/√2 text area; for
				// width 120 that is about 42.4 left of centre, and the right edge is that start
				// plus the widest label.
				double width = getWidth() / Math.sqrt(2);
				double maxRX = getCenterX() - width / 2 + getExtensionPointsWidth();;
				by = by + getExtendPointsBodyHeight();
				rect.add(lx, ty);
				rect.add(Math.max(maxRX, rx), by);
			} else {
				rect.add(lx, ty);
				rect.add(rx, by);
			}
		} else {
			// With the name inside, the oval's own bounds are the start and grow only where text
			// overflows.
			double lx = getMinX();
			double ty = getMinY();
			double rx = getMaxX();
			double by = getMaxY();
	
			if(model.getStereotypes().isEmpty() == false && isStereotypeAboveOval()) {
				ty = getMinY() - getStereotypesHeight();
				// The text block is centred vertically; if it would start above the oval's top, it
				// is pinned 7.5 below that top.
				double textTop = getCenterY() - (getNameHeight() + getExtendPointsBodyHeight())/2;
				if(textTop < getMinY()) {
					textTop = getMinY() + 7.5;
				}
				by = textTop + getNameHeight() + getExtendPointsBodyHeight();
			} else {
				double textTop = getCenterY() - (getStereotypesHeight()+getNameHeight()+getExtendPointsBodyHeight())/2;
				if(textTop < getMinY()) {
					textTop = getMinY() + 7.5;
				}
				by = textTop + getStereotypesHeight()+getNameHeight()+getExtendPointsBodyHeight();
			}
	
			if(hasExtensionPoint() == true) {
				double width = getWidth() / Math.sqrt(2);
				double maxRX = getCenterX() - width / 2 + getExtensionPointsWidth();
				rx = Math.max(rx, maxRX);
			}
			rect.add(lx, ty);
			rect.add(rx, by);
		}
		return rect;
	}

	public double getExtendPointsBodyHeight() {
		if(!hasExtensionPoint()) {
			return 0;
		}
		// A 16 header, 16 per point, plus 4; for example 3 points give 68.
		return  16 + getExtensionPointNum()*16 + 4;
	}

	public void setStereotypeAboveOval(boolean f) {
		if (stereotypeAboveOval != f) {
			setChanged();
			stereotypeAboveOval = f;
			// Always resizes, whatever doAutoResize holds.
			resize();
		}
	}

	public double getNameHeight() {
		// The name wraps within width/√2, and height is lines × 16 rounded up; for width 120
		// (≈84.85) and name width 100 that is 2 lines, or 32.
		double width = getWidth() / Math.sqrt(2);
		if ( getNameWidth() % width == 0) {
			return (int)(getNameWidth() / width) * 16;
		} else {
			return ((int)(getNameWidth() / width) + 1) * 16;
		}
	}

	public boolean isStereotypeAboveOval() {
		// When a tool holder exists, its setting overrides the stored flag, and a difference
		// updates the field and resizes, so this getter can change state.
		if (AppContext.toolHolder != null) {
			boolean stereotypeAboveOvalFromEnv = AppContext.toolHolder.getBooleanWithDefault(
				"basic.stereotype_of_usecase_above_oval");
			if (stereotypeAboveOval != stereotypeAboveOvalFromEnv) {
				stereotypeAboveOval = stereotypeAboveOvalFromEnv;
				resize();
			}
		}
		return stereotypeAboveOval;
	}

	/**
	 * for DB test
	 * @return boolean
	 */
	public boolean isStereptypeAboveOvalForDBTest() {
		// Reads the field directly without consulting the application setting.
		return stereotypeAboveOval;
	}

	public Font getFont() {
		return getUsedFont("UseCasePresentation");
	}

	public boolean attributesEqual(UPresentation value) {
		// Beside the superclass attributes, only withinOvalName is compared, and attributesCopy
		// likewise copies only that flag.
		if(!TypeChecker.isInstance(value,
		                           useCasePresentationClass == null ? useCasePresentationClass =
		                           classForName(
			        "JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation") :
		                           useCasePresentationClass)) {
			return false;
		}

		UseCasePresentation up = (UseCasePresentation)value;
		if(withinOvalName != up.withinOvalName) {
			return false;
		}

		return super.attributesEqual(value);
	}

	public void attributesCopy(UPresentation value) {
		// The superclass copy runs for any value; the flag is copied only from another
		// UseCasePresentation.
		super.attributesCopy(value);
		if(!TypeChecker.isInstance(value,
		                           useCasePresentationClass == null ? useCasePresentationClass =
		                           classForName(
			        "JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation") :
		                           useCasePresentationClass)) {
			return;
		}
		withinOvalName = ((UseCasePresentation)value).withinOvalName;
	}

	public static  Class classForName(String className) {
		try {
			return  Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A missing class is rethrown as an error, so callers need no checked exception.
			throw  new NoClassDefFoundError(ex.getMessage());
		}
	}

}
