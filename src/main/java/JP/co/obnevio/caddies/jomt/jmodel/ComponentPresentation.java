/*
 * Draws a UML component on a diagram as a box that can hold sub-element presentations such as
 * nested components and instances. Its size is the larger of what the name and stereotype text
 * need and the bounding box of its sub elements plus a margin, and every resize limit is taken
 * from that box and from the container's bounds. setDepth pushes depth changes down to sub
 * elements and to the relations and note anchors that hang off them, and move shifts the whole
 * subtree. The name visibility flag and the sub-element list are saved and restored for undo/redo
 * and survive serialization. The interface and UML Class objects used in type checks are loaded by
 * name on first use and cached in static fields.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.JomtEntityStore;
import unnamed.PlainRectangleFigure;
import unnamed.TextMeasure;
import unnamed.TypeChecker;

public class ComponentPresentation extends ClassifierPresentation implements
		IComponentPresentation {

	/**
	 * Vertical padding above the stereotype compartment and below the name, added into
	 * getDefaultHeight.
	 */
	public static final double NAME_TOP_OFFSET = 8.0d;
	public static final double NAME_BOTTOM_OFFSET = 8.0d;
	public static final double NAME_BB_OFFSET = 4.0d;
	public static final double NAME_BT_OFFSET = 4.0d;

	/**
	 * Added between the stereotype and name compartments in getDefaultHeight; at zero it
	 * contributes nothing.
	 */
	public static final double LINE_OFFSET = 0.0d;
	public static final double STEREO_OFFSET = 0.0d;

	/**
	 * Margin laid around the sub elements' bounding box by getInternalBodyBlockRect; both are 15,
	 * so the box grows by 15 on every side.
	 */
	public static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15.0d;
	public static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15.0d;

	public static final long serialVersionUID = 3886472912586197508L;

	// visibility of name compartment
	public boolean nameVisibility = true;

	// sub elements contained in this component
	public List subElements = new ArrayList(0);
	
	/**
	 * Each of these is null until the first type check that needs it, which fills it through
	 * loadClass; later checks reuse the cached Class.
	 */
	public static Class componentClass;
    public static Class componentPresentationClass;
    public static Class instancePresentationClass;
    public static Class subsystemPresentationClass;
    public static Class noteAnchorPresentationClass;
    public static Class jomtPresentationClass;
    public static Class nodePresentationClass;
    public static Class nodeInstancePresentationClass;

	/**
	 * Accepts a model only when it is a UComponent and the classifier checks in the superclass
	 * also pass.
	 */
	public boolean isValidModel(UModelElement model) {
        if (TypeChecker.isInstance(model, componentClass == null ? componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent") : componentClass)
                && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

	/**
	 * A hidden name yields an empty label, so the name width and height measured from it shrink to
	 * those of an empty string.
	 */
	public String getLabel() {
		String label = "";
		if (getNameVisibility())
			label = getName();
		return label;
	}

	public boolean getNameVisibility() {
		return nameVisibility;
	}

	/**
	 * The label feeds getDefaultWidth and getDefaultHeight, so resize runs after the flag changes
	 * to fit the box to the new text.
	 */
	public void setNameVisibility(boolean nameVisibility) {
		// for Undo/Redo
		setChanged();

		// set name visibility
		this.nameVisibility = nameVisibility;

		// update part structures
		resize();
	}

	public double getNameWidth() {
		return TextMeasure.stringWidth(getFont(), getLabel());
	}

	// //////////////////////////////
	// methods for StateEditable
	// //////////////////////////////

	public void restoreState(Hashtable hash) {

		// for Undo/Redo
		setChanged();

		// place holder
		Object key = null;

		// restoring name visibility
		key = "nameVisibility";
		// A key absent from the snapshot leaves the current field value as it is; own fields are
		// restored before the superclass's.
		Object obj;
		obj = hash.get(key);
		if (obj != null)
			this.nameVisibility = ((Boolean) obj).booleanValue();

		// restoring sub elements
		key = "subElements";
		obj = hash.get(key);
		if (obj != null)
			this.subElements = TypeChecker.copyList((List) obj);

		// do restoring of super class
		super.restoreState(hash);
	}

	public void storeState(Hashtable hash) {

		// storing name visibility
		hash.put("nameVisibility", nameVisibility);

		// storing sub elements
		if (subElements != null) {
			// The key is written only when the list is non-null, so restoring such a snapshot
			// keeps whatever list is current.
			hash.put("subElements", TypeChecker.copyList(subElements));
		}

		// do storing of super class
		super.storeState(hash);
	}

	// ///////////////////////////////
	// implements methods for Observer
	// ///////////////////////////////

	/**
	 * updates this presentation and notifies its observers every time an
	 * update is received.
	 * 
	 * @param observed
	 *            An Observable object
	 * @param obj
	 *            An object
	 */
	public void update(Observable observed, Object obj) {

		// check validation
		if (isValid()) {
            // The received argument is dropped and null is passed up; observers are notified only
            // while the presentation is valid.
            super.update(observed, null);
			notifyObservers(null);
		}
	}

	// ///////////////////////////////
	// methods for sub elements
	// ///////////////////////////////

	public List getAllSubElements() {
		// Returns the live list, so callers that change it change this component's contents
		// directly.
		return subElements;
	}

	/**
	 * No duplicate check and no container link is set here; adding the same element twice stores
	 * it twice.
	 */
	public void addSubElement(IJomtPresentation element) {
		setChanged();
		subElements.add(element);
	}

	/**
	 * List.remove drops only the first occurrence of the element.
	 */
	public void removeSubElement(IJomtPresentation element) {
		setChanged();
		subElements.remove(element);
	}

	public void removeAllSubElements() {
		setChanged();
		subElements.clear();
	}

	/**
	 * returns all sub elements contained this component, including the sub
	 * elements of contained components and instances
	 * 
	 * @param modelElements
	 *            <code>List</code> to which the sub elements are added
	 * @return the given <code>List</code> with all sub-sub elements added
	 */
	public List getAllSubSubElements(List modelElements) {
		// Direct children come first, then each component or instance child adds its own
		// descendants depth-first. Example: if this holds component B and element C, and B holds
		// D, the result is [B, C, D], provided B fills the list the same way.
		modelElements.addAll(subElements);
		IJomtPresentation jp;
		for (Iterator i = subElements.iterator(); i.hasNext();) {
			jp = (IJomtPresentation) i.next();
			if (TypeChecker.isInstance(jp, componentPresentationClass == null ? componentPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation") : componentPresentationClass)) {
				modelElements = ((IComponentPresentation) jp)
						.getAllSubSubElements(modelElements);
			} else if (TypeChecker.isInstance(jp, instancePresentationClass == null ? instancePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation") : instancePresentationClass)) {
				modelElements = ((IInstancePresentation) jp)
						.getAllSubSubElements(modelElements);
			}
		}

		return modelElements;
	}

	/**
	 * resize part structures for whole
	 */
	public void resize() {
		// check resize suppression
		if (suppressResize)
			return;
		// check model for Undo/Redo
		if (getModel() == null)
			return;

		// resize own size
		PlainRectangleFigure rect = getResizeRect();

		// Size is set before location, and resizeContainer runs last so the container is fitted to
		// the new bounds.
		setSize(rect.getWidth(), rect.getHeight());
		setLocation(new Pnt2d(rect.getX(), rect.getY()));
		// resize width of container
		resizeContainer();
	}

	public double getResizeWidth() {
		PlainRectangleFigure rect = getResizeRect();
		return rect.getWidth();
	}

	public double getResizeHeight() {
		PlainRectangleFigure rect = getResizeRect();
		return rect.getHeight();
	}

	/**
	 * returns the bounds covering this component and its sub elements
	 */
	public PlainRectangleFigure getResizeRect() {
		// A zero width from the internal block is taken to mean there are no sub elements.
		PlainRectangleFigure rect = getInternalBodyBlockRect();
		Pnt2d pLoc = getLocation();
		double minX = .0d;
		double minY = .0d;
		double maxX;
		double maxY;
		// no sub elements
		if (rect.getWidth() == 0.0d) {
			// use user defined sizes for custom icons
			if (getNotationType() == 2 && getIconID() != null) {
				// With a custom icon and auto-resize off, the current size is kept even when
				// smaller than the default; otherwise the default size is a floor.
				maxX = doAutoResize ? getDefaultWidth() : getWidth();
				maxY = doAutoResize ? getDefaultHeight() : getHeight();
			} else {
				// at least the default size
				maxX = Math.max(getDefaultWidth(), getWidth());
				maxY = Math.max(getDefaultHeight(), getHeight());
			}

			rect.setRect(pLoc.x, pLoc.y, maxX, maxY);
			return rect;
		}
		// With sub elements the result is the union of the current bounds and the internal block.
		// Example: location (100,100), size 80x50, block (90,120,150,60) gives minX 90, minY 100,
		// maxX 240, maxY 180, so the rect is (90,100,150,80) before the default-size floor.
		minX = Math.min(pLoc.x, rect.getX());
		minY = Math.min(pLoc.y, rect.getY());
		maxX = Math.max(pLoc.x + getWidth(), rect.getX() + rect.getWidth());
		maxY = Math.max(pLoc.y + getHeight(), rect.getY() + rect.getHeight());

		rect.setRect(minX, minY, Math.max(maxX - minX, getDefaultWidth()),
				Math.max(maxY - minY, getDefaultHeight()));
		return rect;
	}

	/**
	 * returns the bounds of all sub elements with a margin, or an empty
	 * rectangle if there are no sub elements
	 */
	public PlainRectangleFigure getInternalBodyBlockRect() {
		PlainRectangleFigure rect = new PlainRectangleFigure();
		if (subElements.size() == 0) {
			return rect;
		}
		// The infinities make sure the first sub element sets all four extremes.
		double[] point = new double[] { Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY };
		for (int i = 0; i < subElements.size(); i++) {
			// Every sub element is cast to IRectPresentation, so one that is not will throw
			// ClassCastException.
			point = getCorner((IRectPresentation) subElements.get(i), point);
		}

		double x = point[0];
		double y = point[1];
		double x2 = point[2];
		double y2 = point[3];

		x -= INTERNAL_BLOCK_VERTICAL_OFFSET;
		y -= INTERNAL_BLOCK_HORIZON_OFFSET;
		// Example: sub elements at (50,60) sized 40x30 and at (120,80) sized 20x20 give extremes
		// (50,60)-(140,100), so the rect is (35,45,120,70).
		rect.setRect(x, y, x2 + INTERNAL_BLOCK_VERTICAL_OFFSET - x, y2
				+ INTERNAL_BLOCK_HORIZON_OFFSET - y);
		return rect;
	}

	/**
	 * Updates the array in place and returns it; each extreme only widens, never shrinks.
	 */
	private double[] getCorner(IRectPresentation p, double[] point) {
		Pnt2d pLoc = p.getLocation();

		double x = point[0];
		double y = point[1];
		double x2 = point[2];
		double y2 = point[3];

		if (pLoc.x < x) {
			point[0] = pLoc.x;
		}
		if ((pLoc.x + p.getWidth()) > x2) {
			point[2] = pLoc.x + p.getWidth();
		}
		if (pLoc.y < y) {
			point[1] = pLoc.y;
		}
		if ((pLoc.y + p.getHeight()) > y2) {
			point[3] = pLoc.y + p.getHeight();
		}
		return point;
	}

	/**
	 * Without a container the right edge is unbounded.
	 */
	public double getMaxResizeRightWidth() {
		if (container == null)
			return Double.MAX_VALUE;

		double width = Double.MAX_VALUE;
		double xPoint = 0.0d;

		// Inside a subsystem, the bound is the internal block of the specification elements if
		// this component is among them, else the block of the realization elements.
		if (TypeChecker.isInstance(this.container, subsystemPresentationClass == null ? subsystemPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation") : subsystemPresentationClass)) {
			ISubsystemPresentation ssPres = (ISubsystemPresentation) this.container;
			Rectangle2d rect = new Rectangle2d();

			List specificationElements = ssPres.getAllSpecificationElements();

			if (specificationElements.contains(this)) {
				rect = ssPres.getInternalBlockRect(specificationElements);
			} else {
				rect = ssPres.getInternalBlockRect(ssPres
						.getAllRealizationElements());
			}
			xPoint = rect.getX() + rect.getWidth();
		} else {
			xPoint = this.container.getMinX() + this.container.getWidth();
		}
		// Keeps 15 units between this box and the bound. Example: bound at x 400 and own minX 250
		// give 135.
		width = xPoint - this.getMinX() - 15.0d;
		return width;
	}

	public double getMaxResizeDownHeight() {
		if (container == null)
			return Double.MAX_VALUE;

		Pnt2d pnt = container.getLocation();
		// The bottom limit always comes from the container's own bounds, even inside a subsystem,
		// again less 15.
		return pnt.getY() + container.getHeight() - this.getLocation().getY() - 15.0d;
	}

	public double getMaxResizeLeftWidth() {
		if (this.container == null)
			return Double.MAX_VALUE;
		double width = Double.MAX_VALUE;
		double xPoint = 0.0d;

		if (TypeChecker.isInstance(this.container, subsystemPresentationClass == null ? subsystemPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation") : subsystemPresentationClass)) {
			ISubsystemPresentation ssPres = (ISubsystemPresentation) this.container;
			Rectangle2d rect = new Rectangle2d();

			List specificationElements = ssPres.getAllSpecificationElements();

			if (specificationElements.contains(this)) {
				rect = ssPres.getInternalBlockRect(specificationElements);
			} else {
				rect = ssPres.getInternalBlockRect(ssPres
						.getAllRealizationElements());
			}
			xPoint = rect.getX();
		} else {
			xPoint = this.container.getMinX();
		}
		// Own right edge minus the left bound, less 15, so the left edge can be dragged no closer
		// than 15 to the bound.
		width = this.getMinX()
				+ this.getWidth() - xPoint - 15.0d;
		return width;
	}

	public double getMaxResizeUpHeight() {
		if (this.container == null)
			return Double.MAX_VALUE;
		double height = Double.MAX_VALUE;
		double yPoint = 0.0d;

		if (TypeChecker.isInstance(this.container, subsystemPresentationClass == null ? subsystemPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation") : subsystemPresentationClass)) {
			ISubsystemPresentation ssPres = (ISubsystemPresentation) this.container;
			Rectangle2d rect = new Rectangle2d();

			List specificationElements = ssPres.getAllSpecificationElements();

			if (specificationElements.contains(this)) {
				rect = ssPres.getInternalBlockRect(specificationElements);
			} else {
				rect = ssPres.getInternalBlockRect(ssPres
						.getAllRealizationElements());
			}
			yPoint = rect.getY();
		} else {
			yPoint = this.container.getMinY();
		}
		// Own bottom edge minus the top bound, less 15.
		height = this.getMinY()
				+ this.getHeight() - yPoint - 15.0d;
		return height;
	}

	public double getMinResizeLeftWidth() {
		// A valid custom icon can be narrowed down to a fixed 20 units.
		if (notationType == 2 && isValidCustomIcon()) {
			return 20.0d;
		}
		double minResizeLeft = .0d;
		if (!subElements.isEmpty()) {
			PlainRectangleFigure rect = getInternalBodyBlockRect();
			// The distance from the left of the internal block to the right edge is kept so sub
			// elements stay inside. Example: location x 100 and width 200 give a right edge of
			// 300; a block at x 80 gives 220.
			double wdth = getLocation().x + getWidth() - rect.getX();
			minResizeLeft = Math.max(getDefaultWidth(), wdth);
		} else {
			minResizeLeft = getDefaultWidth();
		}
		return minResizeLeft;
	}

	public double getMinResizeUpHeight() {
		if (notationType == 2 && isValidCustomIcon()) {
			// A valid custom icon uses the superclass limits for height.
			return super.getMinResizeUpHeight();
		}
		double minResizeUp = .0d;
		if (!subElements.isEmpty()) {
			PlainRectangleFigure rect = getInternalBodyBlockRect();
			// The distance from the top of the internal block to the bottom edge is kept so sub
			// elements stay inside.
			double hght = getLocation().y + getHeight() - rect.getY();
			minResizeUp = Math.max(getDefaultHeight(), hght);
		} else {
			minResizeUp = getDefaultHeight();
		}
		return minResizeUp;
	}

	public double getMinResizeRightWidth() {
		if (notationType == 2 && isValidCustomIcon()) {
			return 20.0d;
		}
		double minResizeRight = .0d;
		if (!subElements.isEmpty()) {
			PlainRectangleFigure rect = getInternalBodyBlockRect();
			// The distance from the left edge to the right of the internal block is kept, at least
			// the default width.
			double wdth = rect.getX() + rect.getWidth() - getLocation().x;
			minResizeRight = Math.max(getDefaultWidth(), wdth);
		} else {
			minResizeRight = getDefaultWidth();
		}
		return minResizeRight;

	}

	public double getMinResizeDownHeight() {
		if (notationType == 2 && isValidCustomIcon()) {
			return super.getMinResizeDownHeight();
		}
		double minResizeDown = .0d;
		if (!subElements.isEmpty()) {
			PlainRectangleFigure rect = getInternalBodyBlockRect();
			// The distance from the top edge to the bottom of the internal block is kept, at least
			// the default height.
			double hght = rect.getY() + rect.getHeight() - getLocation().y;
			minResizeDown = Math.max(getDefaultHeight(), hght);
		} else {
			minResizeDown = getDefaultHeight();
		}
		return minResizeDown;
	}

	/**
	 * Sub elements go one level below this depth; this component's relations and note anchors are
	 * updated first.
	 */
	public void setDepth(int depth) {
		super.setDepth(depth);
		notifyObservers(null);

		setRelationsDepth(this);
		setNoteAnchorDepth(this);
		if (!subElements.isEmpty()) {

			// The loop runs over an array snapshot, so changes to subElements while depths are set
			// cannot disturb it.
			Object[] elms = subElements.toArray();
			IJomtPresentation elm;
			for (int i = 0; i < elms.length; i++) {
				elm = (IJomtPresentation) elms[i];
				elm.setDepth(getDepth() - 1);
				// notify and update relations for sub elements other than components
				if (!TypeChecker.isInstance(elm, componentPresentationClass == null ? componentPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation") : componentPresentationClass)) {
					elm.notifyObservers(null);
					setRelationsDepth(elm);
					setNoteAnchorDepth(elm);
				}
			}
		}
	}

	/**
	 * Scans the clients of the presentations of every element this model owns, and gives each note
	 * anchor whose target is the given presentation that presentation's depth.
	 */
	private void setNoteAnchorDepth(IJomtPresentation ip) {
		UModelElement model = this.getModel();
		if (model == null)
			return;

		INoteAnchorPresentation nap;
		Iterator iter = getClient(model).iterator();
		Object obj;

		int depth = ip.getDepth();
		for (; iter.hasNext();) {
			obj = iter.next();
			if (TypeChecker.isInstance(obj, noteAnchorPresentationClass == null ? noteAnchorPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation") : noteAnchorPresentationClass)) {
				// note anchors attached to the given presentation take its depth
				nap = (INoteAnchorPresentation) obj;
				// Anchors without a target are skipped.
				if (nap.getTargetPresentation() == null) {
					continue;
				}
				if (nap.getTargetPresentation() == ip) {
					nap.setDepth(depth);
					nap.notifyObservers(null);
				}
			}
		}
	}

	/**
	 * The model is cast to UComponent, which isValidModel requires; the same client can appear
	 * more than once if several presentations share it.
	 */
	private List getClient(UModelElement model) {
		List modelElements = ((UComponent) model).getAllOwnedElements();
		List presentations = new ArrayList();
		for (int i = 0; i < modelElements.size(); i++) {
			presentations.addAll(((UModelElement) modelElements.get(i))
					.getPresentations());
		}
		List clients = new ArrayList();
		for (int i = 0; i < presentations.size(); i++) {
			clients.addAll(((IJomtPresentation) presentations.get(i))
					.getClients());
		}

		return clients;
	}

	public void setRelationsDepth(IJomtPresentation elm) {
		setIncomingsAndOutgoingsDepth(elm.getDepth(), elm.getClients());
	}

	/**
	 * A relation's depth is only lowered, never raised. Example: a relation at 5 with depth 3
	 * becomes 3; one at 2 stays 2.
	 */
	public void setIncomingsAndOutgoingsDepth(int depth, List relations) {
		if (!relations.isEmpty()) {
			Object[] rels = relations.toArray();
			for (int i = 0; i < rels.length; i++) {
				if (TypeChecker.isInstance(rels[i], jomtPresentationClass == null ? jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation") : jomtPresentationClass)) {
					IJomtPresentation jp = (IJomtPresentation) rels[i];
					jp.setDepth(Math.min(jp.getDepth(), depth));
					jp.notifyObservers(null);
				}
			}
		}
	}

	// /////////////////////////////
	// implements other methods
	// /////////////////////////////

	public void move(Vec2d vec) {

		// set changed
		setChanged();

		// 位置属性を更新します。
		location.add(vec);

		// 依存サブエレメントを再配置します。
		for (Iterator i = subElements.iterator(); i.hasNext();) {
			((IJomtPresentation) i.next()).move(vec);
		}
	}

	/**
	 * With a valid custom icon, the height is the icon height plus the name line.
	 */
	public double getDefaultHeight() {
		double height = 0.0d;

		// metrix of name compartment
		double name = 0.0d;

		// stereotype compartment
		double sc = 0.0d;

		// height of name compartment
		name = TextMeasure.stringHeight(getFont(), getLabel());
		if (notationType == 2 && isValidCustomIcon()) {
			return getCustomIconHeight() + name;
		}
		// height of stereotype compartment, or of an empty line
		sc = (!model.getStereotypes().isEmpty() && getStereotypeVisibility())
				? getStereotypesHeight()
				: TextMeasure.stringHeight(getFont(), "");
		// Example: stereotype height 12 and name height 14 give 8 + 12 + 0 + 14 + 8 = 42.
		height = NAME_TOP_OFFSET + sc + LINE_OFFSET + name + NAME_BOTTOM_OFFSET;

		// minimam
		height = Math.max(height, getMinHeight());

		// The internal block height is a floor, so sub elements never stick out vertically.
		height = Math.max(height, getInternalBodyBlockRect().getHeight());

		// returns minimum height of default
		return Math.max(height, getMinHeight());
	}

	/**
	 * A valid custom icon sets the width directly, ignoring the text and sub elements.
	 */
	public double getDefaultWidth() {
		if (notationType == 2 && isValidCustomIcon()) {
			return getCustomIconWidth();
		}
		double width = 0.0d; // width of all compartment
		double nameWidth = 0.0d; // width of name compartment
		double sterWidth = 0.0d; // width of stereotype compartment

		// width of name compartment
		sterWidth = getStereotypesWidth();
		nameWidth = TextMeasure.stringWidth(getFont(), getLabel());

		// width of all compartment
		sterWidth = 10.0d + Math.max(sterWidth, nameWidth)
				+ 10.0d;
		// Padding of 10 is added twice, once around the text and once around the minimum width.
		// Example: name 60 and stereotypes 40 give 80; with a minimum width of 50 that becomes
		// 100.
		width = 10.0d + Math.max(sterWidth, getMinWidth())
				+ 10.0d;

		// The internal block width is a floor, so sub elements never stick out sideways.
		width = Math.max(width, getInternalBodyBlockRect().getWidth());

		// returns minimum width of default
		return Math.max(width, getMinWidth());
	}

	public Object clone() {
		// The clone gets a new empty list instead of sharing this one, so it starts with no sub
		// elements.
		ComponentPresentation cloneAf = (ComponentPresentation) super.clone();
		cloneAf.subElements = new ArrayList();
		return cloneAf;
	}

	/**
	 * A null subElements after reading is replaced by an empty list, so later code can rely on it
	 * being non-null.
	 */
	private void readObject(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
		// Streams with no value for subElements would leave it null; the empty list keeps later
		// calls from failing.
		stream.defaultReadObject();
		if (subElements == null) {
			subElements = new ArrayList();
		}
	}

	/**
	 * A component may sit inside a component, a node or a node instance, and nowhere else.
	 */
	public boolean isLegalParent(IJomtPresentation parent) {
		if (TypeChecker.isInstance(parent, componentPresentationClass == null ? componentPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation") : componentPresentationClass) || TypeChecker.isInstance(parent, nodePresentationClass == null ? nodePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation") : nodePresentationClass) || TypeChecker.isInstance(parent, nodeInstancePresentationClass == null ? nodeInstancePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation") : nodeInstancePresentationClass)) {
			return true;
		}
		return false;
	}

	/**
	 * removes all sub elements and then myself
	 */
	public void remove() {
		// Each sub element is removed before the component; the array snapshot guards the loop in
		// case a removal changes subElements.
		Object[] subs = getAllSubElements().toArray();
		for (int i = 0; i < subs.length; i++) {
			((IJomtPresentation) subs[i]).remove();
		}
		super.remove();
	}

	/**
	 * returns the font used for this presentation
	 * 
	 * @return used font
	 */
	public Font getFont() {
		// Font is looked up under this presentation's own key, and label measurements use it.
		return getUsedFont("ComponentPresentation");
	}

	/**
	 * Wraps the superclass text, for example "[Component," plus the superclass output plus "]".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		// append my name
		buf.append("[Component,");

		// append information of super classes
		buf.append(super.toString());

		// close bracket
		buf.append("]");

		return buf.toString();
	}

	// ////////////////////////////////////////
	// Override methods of super class
	// ////////////////////////////////////////

	/**
	 * validates all model elements related myself
	 */
	public void validate(JomtEntityStore store) {
		// Own references are checked before the superclass's.
		validateDiagram(store);
		validateSubElements(store);
		super.validate(store);
	}

	/**
	 * validates my diagram reference
	 */
	private void validateDiagram(JomtEntityStore store) {
		// A diagram missing from the store and a diagram that does not list this presentation are
		// reported separately.
		UDiagram diagram = getDiagram();
		if (diagram != null) {
			// validates diagram reference
			if (!store.contains((StateEditable) diagram)) {
				entityErrorMsg(this, "diagram");
			}

			// validates inverse reference
			if (!diagram.getPresentations().contains(this)) {
				inverseErrorMsg(this, "diagram");
			}
		}
	}

	/**
	 * validates my sub elements relation
	 */
	private void validateSubElements(JomtEntityStore store) {
		// Each sub element must be in the store and name this component as its container; a
		// failure is reported once per offending element.
		List subs = getAllSubElements();
		for (Iterator i = subs.iterator(); i.hasNext();) {
			IJomtPresentation jp = (IJomtPresentation) i.next();

			// validates sub element relation
			if (!store.contains(jp)) {
				entityErrorMsg(this, "subElement");
			}

			// validates inverse reference relation
			if (jp.getContainer() != this) {
				inverseErrorMsg(this, "subElement");
			}
		}
	}

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, an unchecked error, so the inline lazy
     * lookups need no try block.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
