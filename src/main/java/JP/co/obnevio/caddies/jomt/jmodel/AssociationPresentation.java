/*
 * Draws an association and owns the labels at its two ends: role names, multiplicities, qualifier
 * boxes and lists of role constraint labels, each attached as a composite child. Label texts come
 * from the association's two connections, and label places are computed from the line's end
 * segments by getEndPnt, so updatePoints places every label again after the line changes. The
 * role, multiplicity and qualifier box labels are created lazily by their getters and set through
 * attach so that parent links follow replacements. Labels are cloned into state snapshots and
 * copies, and restored from snapshots.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Presentation of an association.
 * Ends A (connection 0) and B (connection 1) each have role name, multiplicity, qualifier box and role constraint labels.
 */
public class AssociationPresentation extends BinaryRelationPresentation implements
		IAssociationPresentation {

	public static final long serialVersionUID = 3530962745617813640L;

	/**
	 * Role constraint option: association end A.
	 */
	public static final int ROLE_A = 0;

	/**
	 * Role constraint option: association end B.
	 */
	public static final int ROLE_B = 1;

	/**
	 * Role name label of end A; null until its getter creates it or it is set or restored.
	 */
	public ILabelPresentation roleAPresentation;

	public ILabelPresentation roleBPresentation;

	public ILabelPresentation multiplicityAPresentation;

	public ILabelPresentation multiplicityBPresentation;

	/**
	 * Created by its getter whether or not end A has qualifiers;
	 * getSimpleQualifierBoxAPresentation hides it when there are none.
	 */
	public IQualifierBoxPresentation qualifierBoxAPresentation;

	public IQualifierBoxPresentation qualifierBoxBPresentation;

	/**
	 * Whether the qualifier lines of end A show "name : type"; read through
	 * getQualifierTypeVisibility.
	 */
	public boolean qualifierBoxATypeVisibility = true;

	public boolean qualifierBoxBTypeVisibility = true;

	public boolean nameDirectionVisible = false;

	/**
	 * Name direction (0: from end A to B, 1: from B to A).
	 */
	public int nameDirectionReverse = 0;

	/**
	 * Role constraint labels of ends A and B.
	 */
	public List[] roleConstraintPresentations = new List[] { new ArrayList(0), new ArrayList(0) };

	/**
	 * Distance of the role name from the end along the line.
	 */
	private static final double ROLE_ALONG = 27;

	/**
	 * Sideways distance of the labels from the line.
	 */
	private static final double LABEL_SIDE = 18;

	/**
	 * Distance of the multiplicity from the end along the line.
	 */
	private static final double MULTIPLICITY_ALONG = 18;

	/**
	 * Margin of the qualifier box.
	 */
	private static final double QUALIFIER_MARGIN = 4;

	/**
	 * Cached UAssociation class.
	 */
	private static Class uAssociationClass;

	/**
	 * The UAssociation class is loaded on the first call and cached in the static field; the
	 * superclass must also accept the model.
	 */
	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uAssociationClass == null) ? (uAssociationClass = loadClass(
				"JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : uAssociationClass)
				&& super.isValidModel(model);
	}

	//----------------------------------------------------
	// association ends
	//----------------------------------------------------

	private UAssociationEnd getEnd(int index) {
		// Any other model, including null, gives no end, and callers turn that into empty text,
		// false or null.
		if (!(model instanceof UAssociation)) {
			return null;
		}
		return ((UAssociation) model).getConnection(index);
	}

	public UAssociationEnd getAssociationEndA() {
		return getEnd(0);
	}

	public UAssociationEnd getAssociationEndB() {
		return getEnd(1);
	}

	public UAggregationKind getAggregationKindA() {
		UAssociationEnd end = getEnd(0);
		return end == null ? null : end.getAggregation();
	}

	public UAggregationKind getAggregationKindB() {
		UAssociationEnd end = getEnd(1);
		return end == null ? null : end.getAggregation();
	}

	public boolean isNavigableA() {
		UAssociationEnd end = getEnd(0);
		return end != null && end.isNavigable();
	}

	public boolean isNavigableB() {
		UAssociationEnd end = getEnd(1);
		return end != null && end.isNavigable();
	}

	public boolean hasQualifierA() {
		UAssociationEnd end = getEnd(0);
		return end != null && !end.getQualifiers().isEmpty();
	}

	public boolean hasQualifierB() {
		UAssociationEnd end = getEnd(1);
		return end != null && !end.getQualifiers().isEmpty();
	}

	//----------------------------------------------------
	// label placement
	//----------------------------------------------------

	/**
	 * Returns the point along the line by along and sideways by side from the end of end A (index 0) or B.
	 * The side of end B is flipped, so the labels of both ends are on the same side of the line.
	 */
	private Pnt2d getEndPnt(int index, double along, double side) {
		// Outer points are preferred, with all points as the fallback when there are none.
		Pnt2d[] pnts = getOuterPoints();
		if (pnts == null) {
			pnts = getAllPoints();
		}
		// With fewer than two points there is no end segment to measure along, so no label place
		// is given.
		if (pnts == null || pnts.length < 2) {
			return null;
		}
		Pnt2d end = index == 0 ? pnts[0] : pnts[pnts.length - 1];
		Pnt2d next = index == 0 ? pnts[1] : pnts[pnts.length - 2];
		// A zero-length end segment has no direction, so the label sits on the end point itself.
		if (end.distanceSq(next) < 0.00001) {
			return new Pnt2d(end);
		}
		Vec2d alongVec = new Vec2d(end, next);
		alongVec.normalize();
		// For a line from (0,0) to (100,0) the along vectors are (1,0) and (-1,0) and both side
		// vectors are (0,-1), so role A lands at (27,-18) and role B at (73,-18).
		Vec2d sideVec = index == 0 ? new Vec2d(alongVec.y, -alongVec.x) : new Vec2d(-alongVec.y,
				alongVec.x);
		alongVec.scale(along);
		sideVec.scale(side);
		Pnt2d pnt = new Pnt2d(end);
		pnt.add(alongVec);
		pnt.add(sideVec);
		return pnt;
	}

	/**
	 * Sets the text of the label and centres it on the given point.
	 */
	private void placeLabel(ILabelPresentation label, String text, Pnt2d center) {
		// Labels not yet created are left alone, so the update methods never create labels.
		if (label == null) {
			return;
		}
		setChanged();
		label.setLabel(text == null ? "" : text);
		// Resizing first gives the new text's size, which the centring below uses.
		label.resize();
		if (center != null) {
			// The given point is moved in place to the top-left corner: a centre of (27,-18) and a
			// 40 by 12 label give (7,-24). With no point only the text and size change.
			center.setLocation(center.x - label.getWidth() / 2.0, center.y - label.getHeight() / 2.0);
			label.setLocation(center);
		}
	}

	/**
	 * Attaches a new label as a child of this presentation in place of the old one.
	 */
	private ILabelPresentation attach(ILabelPresentation old, ILabelPresentation label) {
		setChanged();
		if (old != null) {
			// The replaced label is detached so it no longer has this association as parent.
			old.setCompositeParent(null);
		}
		if (label != null) {
			label.setCompositeParent(this);
		}
		// A null label is accepted and empties the slot.
		return label;
	}

	private String getMultiplicityText(UAssociationEnd end) {
		if (end == null || end.getMultiplicity() == null) {
			return "";
		}
		List ranges = end.getMultiplicity().getMultiplicityRanges();
		return UMultiplicityRange.toRangeString((UMultiplicityRange[]) ranges
				.toArray(new UMultiplicityRange[ranges.size()]));
	}

	public Pnt2d getDefaultRoleAPnt() {
		return getEndPnt(0, ROLE_ALONG, LABEL_SIDE);
	}

	public Pnt2d getDefaultRoleBPnt() {
		return getEndPnt(1, ROLE_ALONG, LABEL_SIDE);
	}

	public Pnt2d getDefaultMultiplicityAPnt() {
		// Multiplicities use the negative side, so they sit across the line from the role names
		// and nearer the end (18 against 27).
		return getEndPnt(0, MULTIPLICITY_ALONG, -LABEL_SIDE);
	}

	public Pnt2d getDefaultMultiplicityBPnt() {
		return getEndPnt(1, MULTIPLICITY_ALONG, -LABEL_SIDE);
	}

	public void updateRoleAPresentation() {
		UAssociationEnd end = getEnd(0);
		placeLabel(roleAPresentation, end == null ? "" : end.getNameString(), getDefaultRoleAPnt());
	}

	public void updateRoleBPresentation() {
		UAssociationEnd end = getEnd(1);
		placeLabel(roleBPresentation, end == null ? "" : end.getNameString(), getDefaultRoleBPnt());
	}

	public void updateMultiplicityA() {
		placeLabel(multiplicityAPresentation, getMultiplicityText(getEnd(0)),
				getDefaultMultiplicityAPnt());
	}

	public void updateMultiplicityB() {
		placeLabel(multiplicityBPresentation, getMultiplicityText(getEnd(1)),
				getDefaultMultiplicityBPnt());
	}

	public ILabelPresentation getRoleAPresentation() {
		if (roleAPresentation == null) {
			// The label is set before it is updated because placeLabel skips a null field; the
			// update then gives it its text and place.
			setRoleAPresentation(new LabelPresentation());
			updateRoleAPresentation();
		}
		return roleAPresentation;
	}

	public void setRoleAPresentation(ILabelPresentation rolePresentation) {
		roleAPresentation = attach(roleAPresentation, rolePresentation);
	}

	public ILabelPresentation getRoleBPresentation() {
		if (roleBPresentation == null) {
			setRoleBPresentation(new LabelPresentation());
			updateRoleBPresentation();
		}
		return roleBPresentation;
	}

	public void setRoleBPresentation(ILabelPresentation rolePresentation) {
		roleBPresentation = attach(roleBPresentation, rolePresentation);
	}

	public ILabelPresentation getMultiplicityAPresentation() {
		if (multiplicityAPresentation == null) {
			setMultiplicityAPresentation(new LabelPresentation());
			updateMultiplicityA();
		}
		return multiplicityAPresentation;
	}

	public void setMultiplicityAPresentation(ILabelPresentation multiplicity) {
		multiplicityAPresentation = attach(multiplicityAPresentation, multiplicity);
	}

	public ILabelPresentation getMultiplicityBPresentation() {
		if (multiplicityBPresentation == null) {
			setMultiplicityBPresentation(new LabelPresentation());
			updateMultiplicityB();
		}
		return multiplicityBPresentation;
	}

	public void setMultiplicityBPresentation(ILabelPresentation multiplicity) {
		multiplicityBPresentation = attach(multiplicityBPresentation, multiplicity);
	}

	//----------------------------------------------------
	// name direction
	//----------------------------------------------------

	public boolean getNameDirectionVisible() {
		return nameDirectionVisible;
	}

	public void setNameDirectionVisible(boolean visible) {
		setChanged();
		nameDirectionVisible = visible;
	}

	public int getNameDirectionReverse() {
		return nameDirectionReverse;
	}

	public void setNameDirectionReverse(int dir) {
		setChanged();
		nameDirectionReverse = dir;
	}

	/**
	 * Non-numeric text makes Integer.parseInt throw NumberFormatException.
	 */
	public void setNameDirectionReverse(String path) {
		setNameDirectionReverse(Integer.parseInt(path));
	}

	//----------------------------------------------------
	// qualifiers
	//----------------------------------------------------

	/**
	 * Returns the display text of a qualifier; "name : type" when the type is shown.
	 *
	 * @param attribute the qualifier
	 * @param aend the association end holding the qualifier
	 * @return the display text
	 */
	public String getFullQualifierName(UAttribute attribute, UAssociationEnd aend) {
		String name = attribute.getNameString();
		// Type visibility is looked up for the end that holds the qualifier; a qualifier without a
		// type shows its name alone, so "id : int" or just "id".
		if (getQualifierTypeVisibility(aend) && attribute.getType() != null) {
			return name + " : " + attribute.getType().getNameString();
		}
		return name;
	}

	/**
	 * Returns the lines showing all qualifiers of the end.
	 */
	private List getQualifierLines(UAssociationEnd end) {
		List lines = new ArrayList();
		if (end != null) {
			for (Iterator it = end.getQualifiers().iterator(); it.hasNext();) {
				lines.add(getFullQualifierName((UAttribute) it.next(), end));
			}
		}
		return lines;
	}

	private double getQualifierBoxWidth(int index) {
		double width = 0;
		for (Iterator it = getQualifierLines(getEnd(index)).iterator(); it.hasNext();) {
			// The widest line in the label font plus a 4-unit margin on each side; with no
			// qualifiers the box is 8 wide.
			width = Math.max(width, DrawingUtil.stringWidth(LabelPresentation.font, (String) it.next()));
		}
		return width + 2 * QUALIFIER_MARGIN;
	}

	private double getQualifierBoxHeight(int index) {
		double height = 0;
		for (Iterator it = getQualifierLines(getEnd(index)).iterator(); it.hasNext();) {
			height += DrawingUtil.stringHeight(LabelPresentation.font, (String) it.next());
		}
		return height + 2 * QUALIFIER_MARGIN;
	}

	public double getDefaultQualifierBoxAWidth() {
		return getQualifierBoxWidth(0);
	}

	public double getDefaultQualifierBoxBWidth() {
		return getQualifierBoxWidth(1);
	}

	public double getDefaultQualifierBoxAHeight() {
		return getQualifierBoxHeight(0);
	}

	public double getDefaultQualifierBoxBHeight() {
		return getQualifierBoxHeight(1);
	}

	/**
	 * Returns the top left of the qualifier box, which is centred on the end point.
	 */
	private Pnt2d getQualifierBoxLocation(int index) {
		// The box is centred on the line's source or target end point, not on a label place.
		Pnt2d end = index == 0 ? getSourceEndPnt() : getTargetEndPnt();
		if (end == null) {
			return null;
		}
		return new Pnt2d(end.x - getQualifierBoxWidth(index) / 2.0, end.y
				- getQualifierBoxHeight(index) / 2.0);
	}

	public Pnt2d getQualifierBoxALocation() {
		return getQualifierBoxLocation(0);
	}

	public Pnt2d getQualifierBoxBLocation() {
		return getQualifierBoxLocation(1);
	}

	public IQualifierBoxPresentation getQualifierBoxAPresentation() {
		if (qualifierBoxAPresentation == null) {
			setQualifierBoxAPresentation(new QualifierBoxPresentation());
			updateQualifierBoxAPresentation();
		}
		return qualifierBoxAPresentation;
	}

	public IQualifierBoxPresentation getQualifierBoxBPresentation() {
		if (qualifierBoxBPresentation == null) {
			setQualifierBoxBPresentation(new QualifierBoxPresentation());
			updateQualifierBoxBPresentation();
		}
		return qualifierBoxBPresentation;
	}

	/**
	 * Returns the qualifier box only when there are qualifiers.
	 */
	public IQualifierBoxPresentation getSimpleQualifierBoxAPresentation() {
		// The field is returned without being created, so the result is null both when there are
		// no qualifiers and when no box exists yet.
		return hasQualifierA() ? qualifierBoxAPresentation : null;
	}

	public IQualifierBoxPresentation getSimpleQualifierBoxBPresentation() {
		return hasQualifierB() ? qualifierBoxBPresentation : null;
	}

	public void setQualifierBoxAPresentation(IQualifierBoxPresentation qbp) {
		qualifierBoxAPresentation = (IQualifierBoxPresentation) attach(qualifierBoxAPresentation, qbp);
	}

	public void setQualifierBoxBPresentation(IQualifierBoxPresentation qbp) {
		qualifierBoxBPresentation = (IQualifierBoxPresentation) attach(qualifierBoxBPresentation, qbp);
	}

	private void updateQualifierBox(IQualifierBoxPresentation box, int index) {
		if (box == null) {
			return;
		}
		setChanged();
		List lines = getQualifierLines(getEnd(index));
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			// Lines are joined with "\n", with no trailing newline.
			text.append(i > 0 ? "\n" : "").append(lines.get(i));
		}
		box.setLabel(text.toString());
		// Size and place are recomputed from the qualifiers each time, replacing any size set on
		// the box before.
		box.setSize(getQualifierBoxWidth(index), getQualifierBoxHeight(index));
		Pnt2d location = getQualifierBoxLocation(index);
		if (location != null) {
			box.setLocation(location);
		}
	}

	public void updateQualifierBoxAPresentation() {
		updateQualifierBox(qualifierBoxAPresentation, 0);
	}

	public void updateQualifierBoxBPresentation() {
		updateQualifierBox(qualifierBoxBPresentation, 1);
	}

	public boolean getQualifierBoxATypeVisibility() {
		return qualifierBoxATypeVisibility;
	}

	public boolean getQualifierBoxBTypeVisibility() {
		return qualifierBoxBTypeVisibility;
	}

	public void setQualifierBoxATypeVisibility(boolean aTypeVisibility) {
		setChanged();
		qualifierBoxATypeVisibility = aTypeVisibility;
		// The box is refreshed at once, since its text and size depend on the flag.
		updateQualifierBoxAPresentation();
	}

	public void setQualifierBoxBTypeVisibility(boolean bTypeVisibility) {
		setChanged();
		qualifierBoxBTypeVisibility = bTypeVisibility;
		updateQualifierBoxBPresentation();
	}

	public void setQualifierTypeVisibility(boolean visible, UAssociationEnd opt) {
		// Any end that is not end B, null included, falls to end A.
		if (opt != null && opt == getEnd(1)) {
			setQualifierBoxBTypeVisibility(visible);
		} else {
			setQualifierBoxATypeVisibility(visible);
		}
	}

	public boolean getQualifierTypeVisibility(UAssociationEnd opt) {
		if (opt != null && opt == getEnd(1)) {
			return qualifierBoxBTypeVisibility;
		}
		return qualifierBoxATypeVisibility;
	}

	//----------------------------------------------------
	// role constraints
	//----------------------------------------------------

	/**
	 * Returns the place of the first role constraint label of an end, below the role name.
	 *
	 * @param option ROLE_A or ROLE_B
	 */
	public Pnt2d getDefaultRoleConstraintPnt(int option) {
		// Twice the side distance puts the first constraint beyond the role name; option 0 is end
		// A and any other value end B.
		return getEndPnt(option, ROLE_ALONG, LABEL_SIDE * 2);
	}

	public List getRoleConstraintPresentations(int option) {
		return roleConstraintPresentations[option];
	}

	public void setRoleConstraintPresentations(int option, List crPresentationsIds) {
		setChanged();
		// Old labels are detached before the list is replaced, and the new list is a copy, so
		// later changes to the caller's list do not reach this association.
		for (Iterator it = roleConstraintPresentations[option].iterator(); it.hasNext();) {
			((ILabelPresentation) it.next()).setCompositeParent(null);
		}
		roleConstraintPresentations[option] = new ArrayList(crPresentationsIds);
		for (Iterator it = roleConstraintPresentations[option].iterator(); it.hasNext();) {
			((ILabelPresentation) it.next()).setCompositeParent(this);
		}
	}

	public ILabelPresentation getRoleConstraintPresentation(int id, int option) {
		List list = roleConstraintPresentations[option];
		// An index past the end gives null instead of an exception.
		return id < list.size() ? (ILabelPresentation) list.get(id) : null;
	}

	public void addRoleConstraintPresentation(int option, ILabelPresentation constraintPres) {
		roleConstraintPresentations[option].add(attach(null, constraintPres));
	}

	public void setRoleConstraintPresentation(int id, int option, ILabelPresentation constraintPres) {
		List list = roleConstraintPresentations[option];
		// The replaced label is detached; an index outside the list throws from List.get.
		list.set(id, attach((ILabelPresentation) list.get(id), constraintPres));
	}

	/**
	 * Shows constraint opt of the end as "{name}" on its role constraint label.
	 * Each label is placed below the previous one.
	 */
	public void updateRoleConstraintPresentation(int option, int opt) {
		// Arguments go in (id, option) order, so opt picks the label and option the end.
		ILabelPresentation label = getRoleConstraintPresentation(opt, option);
		UAssociationEnd end = getEnd(option);
		if (label == null || end == null) {
			return;
		}
		String text = "";
		if (opt < end.getConstraints().size()) {
			String name = ((UConstraint) end.getConstraints().get(opt)).getName().getName();
			// An empty name stays empty rather than showing "{}"; a label index beyond the end's
			// constraints gets empty text.
			text = name.equals("") ? name : "{" + name + "}";
		}
		Pnt2d pnt = getDefaultRoleConstraintPnt(option);
		if (pnt != null) {
			// Each label moves down by the heights of the labels before it: with heights 12 and
			// 14, label 2 sits 26 below the first place.
			for (int i = 0; i < opt; i++) {
				pnt.y += getRoleConstraintPresentation(i, option).getHeight();
			}
		}
		placeLabel(label, text, pnt);
	}

	//----------------------------------------------------
	// presentation
	//----------------------------------------------------

	/**
	 * The labels are placed from the points, so they are placed again after the points are updated.
	 */
	public void updatePoints() {
		// The line points are updated first because every label place is derived from them.
		super.updatePoints();
		updateRoleAPresentation();
		updateRoleBPresentation();
		updateMultiplicityA();
		updateMultiplicityB();
		updateQualifierBoxAPresentation();
		updateQualifierBoxBPresentation();
		// Constraints are placed in index order, so each uses the heights of the labels above it
		// as just resized.
		for (int option = 0; option < 2; option++) {
			for (int i = 0; i < roleConstraintPresentations[option].size(); i++) {
				updateRoleConstraintPresentation(option, i);
			}
		}
	}

	private List getEndLabels() {
		List labels = new ArrayList();
		Object[] all = { roleAPresentation, roleBPresentation, multiplicityAPresentation,
				multiplicityBPresentation, qualifierBoxAPresentation, qualifierBoxBPresentation };
		for (int i = 0; i < all.length; i++) {
			if (all[i] != null) {
				labels.add(all[i]);
			}
		}
		labels.addAll(roleConstraintPresentations[0]);
		labels.addAll(roleConstraintPresentations[1]);
		return labels;
	}

	public Rectangle2d getBoundsRect() {
		Rectangle2d bounds = super.getBoundsRect();
		for (Iterator it = getEndLabels().iterator(); it.hasNext();) {
			Rectangle2d rect = ((ILabelPresentation) it.next()).getBoundsRect();
			// While the line's own bounds are empty, the first label's bounds take their place
			// instead of being merged.
			if (bounds.isEmpty()) {
				bounds.setRect(rect);
			} else {
				bounds.add(rect);
			}
		}
		return bounds;
	}

	public void update(Observable o, Object arg) {
		// Model changes are ignored while invalid; otherwise this marks itself changed, refreshes
		// through the superclass and passes a null argument to its own observers.
		if (!isValid()) {
			return;
		}
		setChanged();
		super.update(o, null);
		notifyObservers(null);
	}

	public void storeState(Hashtable t) {
		// Clones are stored, not the live labels; a label that does not exist adds no key.
		putClone(t, "roleA", roleAPresentation);
		putClone(t, "roleB", roleBPresentation);
		putClone(t, "multiplicityA", multiplicityAPresentation);
		putClone(t, "multiplicityB", multiplicityBPresentation);
		putClone(t, "qualifierBoxA", qualifierBoxAPresentation);
		putClone(t, "qualifierBoxB", qualifierBoxBPresentation);
		t.put("roleConstraintsA", cloneLabels(roleConstraintPresentations[0]));
		t.put("roleConstraintsB", cloneLabels(roleConstraintPresentations[1]));
		t.put("qualifierBoxATypeVisibility", Boolean.valueOf(qualifierBoxATypeVisibility));
		t.put("qualifierBoxBTypeVisibility", Boolean.valueOf(qualifierBoxBTypeVisibility));
		t.put("nameDirectionVisible", Boolean.valueOf(nameDirectionVisible));
		t.put("nameDirectionReverse", new Integer(nameDirectionReverse));
		// Superclass state is stored after this class's own, and restored after it in
		// restoreState.
		super.storeState(t);
	}

	private static void putClone(Hashtable t, String key, ILabelPresentation label) {
		if (label != null) {
			t.put(key, label.clone());
		}
	}

	private static List cloneLabels(List labels) {
		List clones = new ArrayList(labels.size());
		for (Iterator it = labels.iterator(); it.hasNext();) {
			clones.add(((ILabelPresentation) it.next()).clone());
		}
		return clones;
	}

	public void restoreState(Hashtable t) {
		setChanged();
		Object o;
		if ((o = t.get("roleA")) != null) {
			// Restored labels are attached as children; a key missing from the table leaves the
			// current field as it is.
			roleAPresentation = attach(null, (ILabelPresentation) o);
		}
		if ((o = t.get("roleB")) != null) {
			roleBPresentation = attach(null, (ILabelPresentation) o);
		}
		if ((o = t.get("multiplicityA")) != null) {
			multiplicityAPresentation = attach(null, (ILabelPresentation) o);
		}
		if ((o = t.get("multiplicityB")) != null) {
			multiplicityBPresentation = attach(null, (ILabelPresentation) o);
		}
		if ((o = t.get("qualifierBoxA")) != null) {
			qualifierBoxAPresentation = (IQualifierBoxPresentation) attach(null, (ILabelPresentation) o);
		}
		if ((o = t.get("qualifierBoxB")) != null) {
			qualifierBoxBPresentation = (IQualifierBoxPresentation) attach(null, (ILabelPresentation) o);
		}
		if ((o = t.get("roleConstraintsA")) != null) {
			// Constraint lists go through the setter, so the current labels are detached and the
			// stored ones attached.
			setRoleConstraintPresentations(0, (List) o);
		}
		if ((o = t.get("roleConstraintsB")) != null) {
			setRoleConstraintPresentations(1, (List) o);
		}
		if ((o = t.get("qualifierBoxATypeVisibility")) != null) {
			// The visibility flags are set directly, without refreshing the qualifier boxes.
			qualifierBoxATypeVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("qualifierBoxBTypeVisibility")) != null) {
			qualifierBoxBTypeVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("nameDirectionVisible")) != null) {
			nameDirectionVisible = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("nameDirectionReverse")) != null) {
			nameDirectionReverse = ((Integer) o).intValue();
		}
		super.restoreState(t);
	}

	/**
	 * The copy holds copies of the labels.
	 */
	public Object clone() {
		// super.clone leaves the copy sharing this object's labels and constraint lists, so those
		// are cleared and replaced before any clone is attached; otherwise attach would detach
		// this association's own labels and the constraints would be added to its lists.
		AssociationPresentation p = (AssociationPresentation) super.clone();
		p.roleAPresentation = null;
		p.roleBPresentation = null;
		p.multiplicityAPresentation = null;
		p.multiplicityBPresentation = null;
		p.qualifierBoxAPresentation = null;
		p.qualifierBoxBPresentation = null;
		p.roleConstraintPresentations = new List[] { new ArrayList(0), new ArrayList(0) };
		if (roleAPresentation != null) {
			p.setRoleAPresentation((ILabelPresentation) roleAPresentation.clone());
		}
		if (roleBPresentation != null) {
			p.setRoleBPresentation((ILabelPresentation) roleBPresentation.clone());
		}
		if (multiplicityAPresentation != null) {
			p.setMultiplicityAPresentation((ILabelPresentation) multiplicityAPresentation.clone());
		}
		if (multiplicityBPresentation != null) {
			p.setMultiplicityBPresentation((ILabelPresentation) multiplicityBPresentation.clone());
		}
		if (qualifierBoxAPresentation != null) {
			p.setQualifierBoxAPresentation((IQualifierBoxPresentation) qualifierBoxAPresentation.clone());
		}
		if (qualifierBoxBPresentation != null) {
			p.setQualifierBoxBPresentation((IQualifierBoxPresentation) qualifierBoxBPresentation.clone());
		}
		for (int option = 0; option < 2; option++) {
			for (Iterator it = roleConstraintPresentations[option].iterator(); it.hasNext();) {
				p.addRoleConstraintPresentation(option, (ILabelPresentation) ((ILabelPresentation) it
						.next()).clone());
			}
		}
		return p;
	}

	public String toString() {
		return "[Association," + super.toString() + "]";
	}

	public boolean attributesEqual(UPresentation p) {
		// Only the display flags are compared here; the labels are not.
		if (!TypeChecker.isInstanceOf(p, AssociationPresentation.class)) {
			return false;
		}
		AssociationPresentation other = (AssociationPresentation) p;
		return other.qualifierBoxATypeVisibility == qualifierBoxATypeVisibility
				&& other.qualifierBoxBTypeVisibility == qualifierBoxBTypeVisibility
				&& other.nameDirectionVisible == nameDirectionVisible
				&& other.nameDirectionReverse == nameDirectionReverse
				&& super.attributesEqual(other);
	}

	public void attributesCopy(UPresentation p) {
		// The superclass copies its attributes even when p is not an association.
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, AssociationPresentation.class)) {
			return;
		}
		AssociationPresentation other = (AssociationPresentation) p;
		qualifierBoxATypeVisibility = other.qualifierBoxATypeVisibility;
		qualifierBoxBTypeVisibility = other.qualifierBoxBTypeVisibility;
		nameDirectionVisible = other.nameDirectionVisible;
		nameDirectionReverse = other.nameDirectionReverse;
	}
}
