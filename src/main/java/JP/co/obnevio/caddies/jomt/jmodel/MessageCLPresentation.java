package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.TypeChecker;

/**
 * Presentation of a message on a collaboration diagram.
 * It is drawn as a short arrow along a link and keeps its place on the link as a ratio and its direction as a boolean.
 * Its bounds enclose the arrow; name and stereotypes are separate labels outside the arrow.
 */
public class MessageCLPresentation extends LabelPresentation implements
		IMessageCLPresentation {

	public static final long serialVersionUID = 7754810268815026416L;

	/**
	 * Distance from the link to the arrow.
	 */
	public static final double ARROW_OFFSET = 20.0;

	/**
	 * Length of the arrow.
	 */
	public static final double ARROW_LENGTH = 30.0;

	public String index = "";

	public boolean parameterVisibility = true;

	public boolean parameterTypeVisibility = true;

	public boolean returnValueVisibility = true;

	/**
	 * true from the source of the link to its target, false the other way.
	 */
	public boolean direction = true;

	/**
	 * Place of the arrow on the link as a ratio of the link length.
	 */
	public double pointRatio = 0.5;

	/**
	 * Start and end of the arrow.
	 */
	public Pnt2d[] messageCLPoints;

	public ILinkPresentation linkPresentation;

	public ILabelPresentation namePresentation;

	public List stereotypePresentations = new ArrayList(0);

	/**
	 * Distance from the arrow to the centre of the name label.
	 */
	private static final double NAME_OFFSET = 12.0;

	/**
	 * Line height of the stereotype labels.
	 */
	private static final double STEREOTYPE_LINE = 16.0;

	/**
	 * Cached UMessage class.
	 */
	private static Class uMessageClass;

	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uMessageClass == null) ? (uMessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage"))
				: uMessageClass) && super.isValidModel(model);
	}

	public UMessage getMessage() {
		return (UMessage) getModel();
	}

	/**
	 * Returns the display text "index : name".
	 */
	public String getName() {
		String name = super.getName();
		if (name == null) {
			return "";
		}
		if (index != null && index.length() > 0) {
			return index + " : " + name;
		}
		return name;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		setChanged();
		this.index = index;
		updateNamePresentation();
	}

	public boolean getParameterVisibility() {
		return parameterVisibility;
	}

	public void setParameterVisibility(boolean visible) {
		setChanged();
		parameterVisibility = visible;
		updateNamePresentation();
	}

	public boolean getParameterTypeVisibility() {
		return parameterTypeVisibility;
	}

	public void setParameterTypeVisibility(boolean visible) {
		setChanged();
		parameterTypeVisibility = visible;
		updateNamePresentation();
	}

	public boolean getReturnValueVisibility() {
		return returnValueVisibility;
	}

	public void setReturnValueVisibility(boolean visible) {
		setChanged();
		returnValueVisibility = visible;
		updateNamePresentation();
	}

	public boolean getDirection() {
		return direction;
	}

	public void setDirection(boolean direction) {
		setChanged();
		this.direction = direction;
		updatePoints();
	}

	public double getPointRatio() {
		return pointRatio;
	}

	public void setPointRatio(double ratio) {
		setChanged();
		pointRatio = ratio;
		updatePoints();
	}

	public ILinkPresentation getLinkPresentation() {
		return linkPresentation;
	}

	public void setLinkPresentation(ILinkPresentation link) {
		setChanged();
		linkPresentation = link;
	}

	public Pnt2d[] getMessageCLPoints() {
		return messageCLPoints;
	}

	public void setMessageCLPoints(Pnt2d[] points) {
		setChanged();
		messageCLPoints = points;
	}

	/**
	 * Returns the points of the link.
	 */
	private Pnt2d[] getLinkPoints() {
		if (linkPresentation == null) {
			return null;
		}
		Pnt2d[] pnts = linkPresentation.getOuterPoints();
		if (pnts == null) {
			pnts = linkPresentation.getAllPoints();
		}
		return pnts == null || pnts.length < 2 ? null : pnts;
	}

	/**
	 * Returns the two points of an arrow through center, parallel to the link segment from-to and offset sideways.
	 */
	private static Pnt2d[] getParallelPoints(Pnt2d from, Pnt2d to, Pnt2d center, double offset) {
		Vec2d along = from.distance(to) < 0.00001 ? new Vec2d(1.0, 0.0) : new Vec2d(from, to);
		along.normalize();
		Vec2d side = new Vec2d(-along.y, along.x);
		side.scale(offset);
		along.scale(ARROW_LENGTH / 2.0);
		Pnt2d start = new Pnt2d(center);
		start.add(side);
		start.add(new Vec2d(-along.x, -along.y));
		Pnt2d end = new Pnt2d(center);
		end.add(side);
		end.add(along);
		return new Pnt2d[] { start, end };
	}

	/**
	 * Returns the two points of a candidate arrow parallel to the link segment nearest the point.
	 *
	 * @param start a point on the link
	 * @param offset distance from the link (negative for the other side)
	 * @return the two points of the arrow, or null without a link
	 */
	public Pnt2d[] getNewPoints(Pnt2d start, double offset) {
		Pnt2d[] pnts = getLinkPoints();
		if (pnts == null) {
			return null;
		}
		int segment = 0;
		double min = Double.MAX_VALUE;
		for (int i = 0; i < pnts.length - 1; i++) {
			Pnt2d middle = new Pnt2d();
			middle.interpolate(pnts[i], pnts[i + 1], 0.5);
			double d = middle.distance(start);
			if (d < min) {
				min = d;
				segment = i;
			}
		}
		return getParallelPoints(pnts[segment], pnts[segment + 1], start, offset);
	}

	/**
	 * Returns the two points of the arrow at pointRatio along the link, following the direction.
	 * The arrow head is always at the second point.
	 *
	 * @return the two points of the arrow, or the stored points without a link
	 */
	public Pnt2d[] getArrowPoints() {
		Pnt2d[] pnts = getLinkPoints();
		if (pnts == null) {
			return messageCLPoints;
		}
		double total = 0;
		for (int i = 0; i < pnts.length - 1; i++) {
			total += pnts[i].distance(pnts[i + 1]);
		}
		double remaining = total * pointRatio;
		int segment = pnts.length - 2;
		for (int i = 0; i < pnts.length - 1; i++) {
			double length = pnts[i].distance(pnts[i + 1]);
			if (remaining <= length) {
				segment = i;
				break;
			}
			remaining -= length;
		}
		double length = pnts[segment].distance(pnts[segment + 1]);
		Pnt2d center = new Pnt2d();
		center.interpolate(pnts[segment], pnts[segment + 1], length < 0.00001 ? 0 : Math.min(1.0,
				remaining / length));
		Pnt2d[] arrow = getParallelPoints(pnts[segment], pnts[segment + 1], center,
				direction ? ARROW_OFFSET : -ARROW_OFFSET);
		if (!direction) {
			arrow = new Pnt2d[] { arrow[1], arrow[0] };
		}
		return arrow;
	}

	/**
	 * Computes the arrow again and fits the bounds and the labels to it.
	 */
	public void updatePoints() {
		Pnt2d[] arrow = getArrowPoints();
		if (arrow == null || arrow.length < 2) {
			return;
		}
		setChanged();
		messageCLPoints = arrow;
		setLocation(new Pnt2d(Math.min(arrow[0].x, arrow[1].x), Math.min(arrow[0].y, arrow[1].y)));
		setSize(Math.abs(arrow[1].x - arrow[0].x), Math.abs(arrow[1].y - arrow[0].y));
		updateNamePresentation();
		for (int i = 0; i < stereotypePresentations.size(); i++) {
			updateStereotypePresentation(i);
		}
	}

	/**
	 * Valid only while on its link, as a relation only while it has both ends: a message taken
	 * apart with its link is not drawn again.
	 */
	public boolean isValid() {
		return super.isValid() && getServerNum() > 0;
	}

	/**
	 * A change of the message, such as a new name, is shown on its labels, as a path's update does.
	 */
	public void update(Observable o, Object arg) {
		super.update(o, arg);
		updatePoints();
	}

	/**
	 * The bounds enclose the arrow, so the default width is that of the arrow.
	 */
	public double getDefaultWidth() {
		return messageCLPoints == null || messageCLPoints.length < 2 ? getWidth() : Math
				.abs(messageCLPoints[1].x - messageCLPoints[0].x);
	}

	public double getDefaultHeight() {
		return messageCLPoints == null || messageCLPoints.length < 2 ? getHeight() : Math
				.abs(messageCLPoints[1].y - messageCLPoints[0].y);
	}

	/**
	 * Returns the centre of the name label, off the middle of the arrow on the side away from the link.
	 */
	private Pnt2d getDefaultNamePnt() {
		if (messageCLPoints == null || messageCLPoints.length < 2) {
			return null;
		}
		Pnt2d pnt = new Pnt2d();
		pnt.interpolate(messageCLPoints[0], messageCLPoints[1], 0.5);
		Vec2d along = new Vec2d(messageCLPoints[0], messageCLPoints[1]);
		if (messageCLPoints[0].distance(messageCLPoints[1]) > 0.00001) {
			along.normalize();
			Vec2d side = new Vec2d(-along.y, along.x);
			side.scale(NAME_OFFSET);
			pnt.add(side);
		}
		return pnt;
	}

	/**
	 * Creates the label on first use.
	 */
	public ILabelPresentation getNamePresentation() {
		if (namePresentation == null) {
			setNamePresentation(new LabelPresentation());
			updateNamePresentation();
		}
		return namePresentation;
	}

	public void setNamePresentation(ILabelPresentation presentation) {
		setChanged();
		if (namePresentation != null) {
			namePresentation.setCompositeParent(null);
		}
		namePresentation = presentation;
		namePresentation.setCompositeParent(this);
	}

	/**
	 * Sets "index : name" on the name label and places it beside the arrow.
	 */
	public void updateNamePresentation() {
		if (namePresentation == null) {
			return;
		}
		setChanged();
		namePresentation.setLabel(model == null ? "" : getName());
		namePresentation.resize();
		Pnt2d pnt = getDefaultNamePnt();
		if (pnt != null) {
			pnt.setLocation(pnt.x - namePresentation.getWidth() / 2.0, pnt.y
					- namePresentation.getHeight() / 2.0);
			namePresentation.setLocation(pnt);
		}
	}

	/**
	 * An index equal to the number of labels appends a new label.
	 */
	public ILabelPresentation getStereotypePresentation(int index) {
		if (stereotypePresentations.size() == index) {
			addStereotypePresentation(new LabelPresentation());
			updateStereotypePresentation(index);
		}
		return (ILabelPresentation) stereotypePresentations.get(index);
	}

	public void addStereotypePresentation(ILabelPresentation presentation) {
		setChanged();
		presentation.setCompositeParent(this);
		stereotypePresentations.add(presentation);
	}

	public List getStereotypePresentations() {
		return stereotypePresentations;
	}

	/**
	 * Stacks the stereotype labels above the name label.
	 */
	private void updateStereotypePresentation(int index) {
		ILabelPresentation presentation = (ILabelPresentation) stereotypePresentations.get(index);
		setChanged();
		presentation.setLabel(getStereotypeString(index));
		presentation.resize();
		Pnt2d pnt = getDefaultNamePnt();
		if (pnt != null) {
			int count = model == null ? 0 : model.getStereotypes().size();
			pnt.setLocation(pnt.x - presentation.getWidth() / 2.0, pnt.y - presentation.getHeight()
					/ 2.0 - (count - index) * STEREOTYPE_LINE);
			presentation.setLocation(pnt);
		}
	}

	public void storeState(Hashtable t) {
		t.put("index", index == null ? "" : index);
		t.put("parameterVisibility", Boolean.valueOf(parameterVisibility));
		t.put("parameterTypeVisibility", Boolean.valueOf(parameterTypeVisibility));
		t.put("returnValueVisibility", Boolean.valueOf(returnValueVisibility));
		t.put("direction", Boolean.valueOf(direction));
		t.put("pointRatio", new Double(pointRatio));
		if (linkPresentation != null) {
			t.put("linkPresentation", linkPresentation);
		}
		if (namePresentation != null) {
			t.put("namePresentation", namePresentation.clone());
		}
		t.put("stereotypePresentations", new ArrayList(stereotypePresentations));
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		setChanged();
		Object o;
		if ((o = t.get("index")) != null) {
			index = (String) o;
		}
		if ((o = t.get("parameterVisibility")) != null) {
			parameterVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("parameterTypeVisibility")) != null) {
			parameterTypeVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("returnValueVisibility")) != null) {
			returnValueVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("direction")) != null) {
			direction = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("pointRatio")) != null) {
			pointRatio = ((Double) o).doubleValue();
		}
		if ((o = t.get("linkPresentation")) != null) {
			linkPresentation = (ILinkPresentation) o;
		}
		if ((o = t.get("namePresentation")) != null) {
			namePresentation = (ILabelPresentation) o;
			namePresentation.setCompositeParent(this);
		}
		if ((o = t.get("stereotypePresentations")) != null) {
			stereotypePresentations = new ArrayList((List) o);
		}
		super.restoreState(t);
	}

	/**
	 * The copy holds a copy of the name label and no stereotype labels.
	 */
	public Object clone() {
		MessageCLPresentation p = (MessageCLPresentation) super.clone();
		p.stereotypePresentations = new ArrayList(0);
		if (namePresentation != null) {
			p.namePresentation = null;
			p.setNamePresentation((ILabelPresentation) namePresentation.clone());
		}
		return p;
	}

	public String toString() {
		return "[MessageCL," + super.toString() + "]";
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, MessageCLPresentation.class)) {
			return false;
		}
		MessageCLPresentation other = (MessageCLPresentation) p;
		return other.parameterVisibility == parameterVisibility
				&& other.parameterTypeVisibility == parameterTypeVisibility
				&& other.returnValueVisibility == returnValueVisibility
				&& other.direction == direction && other.pointRatio == pointRatio
				&& super.attributesEqual(other);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, MessageCLPresentation.class)) {
			return;
		}
		MessageCLPresentation other = (MessageCLPresentation) p;
		parameterVisibility = other.parameterVisibility;
		parameterTypeVisibility = other.parameterTypeVisibility;
		returnValueVisibility = other.returnValueVisibility;
		direction = other.direction;
		pointRatio = other.pointRatio;
	}
}
