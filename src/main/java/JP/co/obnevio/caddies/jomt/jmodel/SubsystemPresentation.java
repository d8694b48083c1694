/*
 * Draws a subsystem whose size, when details are shown, grows to fit an operation block built from
 * the model's operations, and which sorts contained elements into specification and realization
 * lists. Operation texts feed the operation block's width and height. Those feed the default size
 * and the lazily cached intersection point, and the intersection's x decides which list an element
 * joins. The seven display flags share one fixed array order across getFlags, setFlags, storeState
 * and attributesEqual. Each setter calls setChanged before it mutates state.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Presentation of a subsystem.
 * With details shown, the body is divided at the intersection: on the left the operation block with
 * the specification elements below it, and the realization elements on the right.
 */
public class SubsystemPresentation extends PackagePresentation implements
		ISubsystemPresentation {

	public static final long serialVersionUID = 1948612907763530715L;

	/**
	 * Margin of the operation block.
	 */
	public static final double OPERATION_OFFSET = 4.0;

	public boolean visibilityKindVisibility = true;

	public boolean parameterVisibility = true;

	public boolean parameterTypeVisibility = true;

	public boolean returnTypeVisibility = true;

	public boolean operationStereotypeVisibility = true;

	public boolean operationConstraintVisibility = true;

	/**
	 * Whether the specification, realization and operation blocks are shown.
	 */
	public boolean detailVisibility = false;

	public List specificationElements = new ArrayList(0);

	public List realizationElements = new ArrayList(0);

	/**
	 * Corner where the specification and realization blocks meet.
	 */
	public Pnt2d intersection;

	/**
	 * Cached USubsystem class.
	 */
	private static Class uSubsystemClass;

	public boolean isValidModel(UModelElement model) {
		// The USubsystem class is looked up by name on first use and kept in the static field, so
		// later calls skip the lookup.
		return TypeChecker.isInstance(model, (uSubsystemClass == null) ? (uSubsystemClass = PackagePresentation
				.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : uSubsystemClass)
				&& super.isValidModel(model);
	}

	//----------------------------------------------------
	// blocks
	//----------------------------------------------------

	/**
	 * @return height of the head holding name and stereotypes
	 */
	public double getHeadNameBlockHeight() {
		// Total head height is the name and stereotype height padded above and below by the head
		// offsets.
		return NAME_TOP_HEAD_OFFSET + getNameAndStereotypeHeight() + NAME_BOTTOM_HEAD_OFFSET;
	}

	/**
	 * @return width the name block actually needs
	 */
	public double getRealBlockNameWidth() {
		return getNameAndStereotypeWidth();
	}

	/**
	 * Returns the texts of the operation block.
	 */
	private List getOperationTexts() {
		List texts = new ArrayList();
		// A model that is not a classifier yields no texts, so the block width falls back to
		// getMinWidth and the height to 2 × OPERATION_OFFSET = 8.0.
		if (!(getModel() instanceof UClassifier)) {
			return texts;
		}
		for (Iterator it = ((UClassifier) getModel()).getBehavioralFeatures().iterator(); it.hasNext();) {
			Object feature = it.next();
			// Only UOperation features get a line; other behavioral features are skipped, and each
			// text follows this presentation's six operation flags.
			if (feature instanceof UOperation) {
				texts.add(ClassifierPresentation.formatOperation((UOperation) feature,
						visibilityKindVisibility, operationStereotypeVisibility, parameterVisibility,
						parameterTypeVisibility, returnTypeVisibility, operationConstraintVisibility));
			}
		}
		return texts;
	}

	/**
	 * @return width of the operation block
	 */
	public double getOperationBlockWidth() {
		// Starting from getMinWidth keeps the block at least that wide; each text adds 2 ×
		// INTERNAL_BLOCK_HORIZON_OFFSET of padding before the maximum is taken.
		double width = getMinWidth();
		for (Iterator it = getOperationTexts().iterator(); it.hasNext();) {
			width = Math.max(width, DrawingUtil.stringWidth(getFont(), (String) it.next())
					+ 2 * INTERNAL_BLOCK_HORIZON_OFFSET);
		}
		return width;
	}

	private double getOperationBlockHeight() {
		// The height is the two margins plus each text's height; for example, two operations 12
		// high give 8 + 24 = 32.
		double height = 2 * OPERATION_OFFSET;
		for (Iterator it = getOperationTexts().iterator(); it.hasNext();) {
			height += DrawingUtil.stringHeight(getFont(), (String) it.next());
		}
		return height;
	}

	public Pnt2d getIntersection() {
		// The point is computed once from the current operation block and then reused, so later
		// changes to operations, flags or bounds do not move it until setIntersection or
		// restoreState replaces it.
		if (intersection == null) {
			intersection = new Pnt2d(getMinX() + getOperationBlockWidth(), getMinY()
					+ getHeadNameBlockHeight() + getOperationBlockHeight());
		}
		return intersection;
	}

	public void setIntersection(Pnt2d intersection) {
		setChanged();
		this.intersection = intersection;
	}

	/**
	 * Returns the rectangle enclosing the elements with a margin; empty without elements.
	 *
	 * @param elements list of elements
	 * @return the bounding rectangle
	 */
	public Rectangle2d getInternalBlockRect(List elements) {
		Rectangle2d result = new Rectangle2d();
		// Infinite starting bounds let the first element set each extreme without a special case.
		double x = Double.POSITIVE_INFINITY;
		double y = Double.POSITIVE_INFINITY;
		double x1 = Double.NEGATIVE_INFINITY;
		double y1 = Double.NEGATIVE_INFINITY;
		for (Iterator it = elements.iterator(); it.hasNext();) {
			// Every listed element must be an IRectPresentation, or the cast throws
			// ClassCastException.
			IRectPresentation rect = (IRectPresentation) it.next();
			x = Math.min(x, rect.getMinX());
			y = Math.min(y, rect.getMinY());
			x1 = Math.max(x1, rect.getMaxX());
			y1 = Math.max(y1, rect.getMaxY());
		}
		// This check comes after the loop because with no elements the bounds stay infinite and
		// must not reach setRect.
		if (elements.isEmpty()) {
			return result;
		}
		// Example: elements spanning x from 10 to 50 give a rectangle at 10 − H wide 40 + 2H,
		// where H is INTERNAL_BLOCK_HORIZON_OFFSET; y works the same with the vertical offset.
		result.setRect(x - INTERNAL_BLOCK_HORIZON_OFFSET, y - INTERNAL_BLOCK_VERTICAL_OFFSET, x1 - x + 2
				* INTERNAL_BLOCK_HORIZON_OFFSET, y1 - y + 2 * INTERNAL_BLOCK_VERTICAL_OFFSET);
		return result;
	}

	public double getDefaultWidth() {
		double width = super.getDefaultWidth();
		if (detailVisibility) {
			// With details shown the width must fit the name block beside the operation block, and
			// never drops below the inherited default.
			width = Math.max(width, getRealBlockNameWidth() + getOperationBlockWidth());
		}
		return width;
	}

	public double getDefaultHeight() {
		double height = super.getDefaultHeight();
		if (detailVisibility) {
			// With details shown the height must fit the head, the operation block and two
			// vertical margins stacked.
			height = Math.max(height, getHeadNameBlockHeight() + getOperationBlockHeight() + 2
					* INTERNAL_BLOCK_VERTICAL_OFFSET);
		}
		return height;
	}

	//----------------------------------------------------
	// elements
	//----------------------------------------------------

	public List getAllSpecificationElements() {
		return specificationElements;
	}

	public void addSpecificationElement(IJomtPresentation presentation) {
		setChanged();
		// Removing from the other list first keeps an element added through these methods in at
		// most one of the two lists; setChanged runs even when nothing ends up changing.
		realizationElements.remove(presentation);
		if (!specificationElements.contains(presentation)) {
			specificationElements.add(presentation);
		}
	}

	public void removeSpecificationElement(IJomtPresentation presentation) {
		setChanged();
		specificationElements.remove(presentation);
	}

	public List getAllRealizationElements() {
		return realizationElements;
	}

	public void addRealizationElement(IJomtPresentation presentation) {
		setChanged();
		specificationElements.remove(presentation);
		if (!realizationElements.contains(presentation)) {
			realizationElements.add(presentation);
		}
	}

	public void removeRealizationElement(IJomtPresentation presentation) {
		setChanged();
		realizationElements.remove(presentation);
	}

	/**
	 * Left of the intersection the element becomes a specification element, otherwise a realization element.
	 *
	 * @param presentation the added element
	 */
	public void addElementsDueToLocation(IJomtPresentation presentation) {
		addElementsDueToLocation(presentation.getLocation(), presentation);
	}

	/**
	 * Left of the intersection the element becomes a specification element, otherwise a realization element.
	 *
	 * @param point location of the element
	 * @param presentation the added element
	 */
	public void addElementsDueToLocation(Pnt2d point, IJomtPresentation presentation) {
		// An element exactly on the intersection's x goes to realization; reading the intersection
		// may compute and cache it here.
		if (point.x < getIntersection().x) {
			addSpecificationElement(presentation);
		} else {
			addRealizationElement(presentation);
		}
	}

	public void removeSubElement(IJomtPresentation presentation) {
		super.removeSubElement(presentation);
		// Besides the inherited removal, the element is dropped from both lists so neither keeps a
		// stale entry.
		specificationElements.remove(presentation);
		realizationElements.remove(presentation);
	}

	//----------------------------------------------------
	// flags
	//----------------------------------------------------

	public boolean getDetailVisibility() {
		return detailVisibility;
	}

	public void setDetailVisibility(boolean visible) {
		setChanged();
		detailVisibility = visible;
		// resize follows because getDefaultWidth and getDefaultHeight depend on detailVisibility
		// and on the operation texts these flags shape.
		resize();
	}

	public boolean getVisibilityKindVisibility() {
		return visibilityKindVisibility;
	}

	public void setVisibilityKindVisibility(boolean visible) {
		setChanged();
		visibilityKindVisibility = visible;
		resize();
	}

	public boolean getParameterVisibility() {
		return parameterVisibility;
	}

	public void setParameterVisibility(boolean visible) {
		setChanged();
		parameterVisibility = visible;
		resize();
	}

	public boolean getParameterTypeVisibility() {
		return parameterTypeVisibility;
	}

	public void setParameterTypeVisibility(boolean visible) {
		setChanged();
		parameterTypeVisibility = visible;
		resize();
	}

	public boolean getReturnTypeVisibility() {
		return returnTypeVisibility;
	}

	public void setReturnTypeVisibility(boolean visible) {
		setChanged();
		returnTypeVisibility = visible;
		resize();
	}

	public boolean getOperationStereotypeVisibility() {
		return operationStereotypeVisibility;
	}

	public void setOperationStereotypeVisibility(boolean visible) {
		setChanged();
		operationStereotypeVisibility = visible;
		resize();
	}

	public boolean getOperationConstraintVisibility() {
		return operationConstraintVisibility;
	}

	public void setOperationConstraintVisibility(boolean visible) {
		setChanged();
		operationConstraintVisibility = visible;
		resize();
	}

	//----------------------------------------------------
	// state
	//----------------------------------------------------

	private boolean[] getFlags() {
		// Index order is a contract: setFlags, the subsystemFlag0 to subsystemFlag6 state keys and
		// attributesEqual all rely on it, so a new flag must be appended here and in setFlags
		// together.
		return new boolean[] { visibilityKindVisibility, parameterVisibility,
				parameterTypeVisibility, returnTypeVisibility, operationStereotypeVisibility,
				operationConstraintVisibility, detailVisibility };
	}

	private void setFlags(boolean[] f) {
		visibilityKindVisibility = f[0];
		parameterVisibility = f[1];
		parameterTypeVisibility = f[2];
		returnTypeVisibility = f[3];
		operationStereotypeVisibility = f[4];
		operationConstraintVisibility = f[5];
		detailVisibility = f[6];
	}

	public void storeState(Hashtable t) {
		boolean[] flags = getFlags();
		for (int i = 0; i < flags.length; i++) {
			// Each flag is stored under "subsystemFlag" plus its index, which restoreState reads
			// back by the same index.
			t.put("subsystemFlag" + i, Boolean.valueOf(flags[i]));
		}
		// The lists are stored as new ArrayLists, so later adds and removes on this presentation
		// do not alter the saved state.
		t.put("specificationElements", new ArrayList(specificationElements));
		t.put("realizationElements", new ArrayList(realizationElements));
		// A null intersection is not stored, so restoring that state leaves whatever intersection
		// is current in place.
		if (intersection != null) {
			t.put("intersection", new Pnt2d(intersection));
		}
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		// Starting from the current flags means a key missing from the table keeps its present
		// value instead of becoming false.
		boolean[] flags = getFlags();
		for (int i = 0; i < flags.length; i++) {
			Object o = t.get("subsystemFlag" + i);
			if (o != null) {
				flags[i] = ((Boolean) o).booleanValue();
			}
		}
		setFlags(flags);
		Object o;
		if ((o = t.get("specificationElements")) != null) {
			specificationElements = new ArrayList((List) o);
		}
		if ((o = t.get("realizationElements")) != null) {
			realizationElements = new ArrayList((List) o);
		}
		if ((o = t.get("intersection")) != null) {
			// The restored point is a new Pnt2d built from the stored one, not the stored object
			// itself.
			intersection = new Pnt2d((Pnt2d) o);
		}
		super.restoreState(t);
	}

	/**
	 * The copy holds no elements.
	 */
	public Object clone() {
		SubsystemPresentation p = (SubsystemPresentation) super.clone();
		// The clone gets empty element lists and its own Pnt2d for the intersection rather than
		// sharing this one's object.
		p.specificationElements = new ArrayList(0);
		p.realizationElements = new ArrayList(0);
		p.intersection = intersection == null ? null : new Pnt2d(intersection);
		return p;
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, SubsystemPresentation.class)) {
			return false;
		}
		// Only the seven flags are compared here; element lists and the intersection do not affect
		// equality at this level.
		boolean[] mine = getFlags();
		boolean[] theirs = ((SubsystemPresentation) p).getFlags();
		for (int i = 0; i < mine.length; i++) {
			if (mine[i] != theirs[i]) {
				return false;
			}
		}
		return super.attributesEqual(p);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		// Inherited attributes are copied first; flags come over only from another subsystem
		// presentation, and the element lists are left untouched.
		if (TypeChecker.isInstanceOf(p, SubsystemPresentation.class)) {
			setFlags(((SubsystemPresentation) p).getFlags());
		}
	}
}
