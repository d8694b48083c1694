/*
 * Models an edge from a mind-map topic to its parent, holding two anchor points, a map of custom
 * style keys and values, and a reference to the parent topic. The anchors are transient and filled
 * in lazily by EdgeAnchorCalculator when unset. storeState and restoreState copy the anchors and
 * style map into and out of a Hashtable so later edits don't reach the snapshot. validate requires
 * the parent topic and style map to be present and exactly two path points.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jutil.JEntry;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;

import unnamed.EdgeAnchorCalculator;
import unnamed.JomtEntityStore;
import unnamed.TypeChecker;

public class MMEdgePresentation extends PathPresentation
	implements IMMEdgePresentation {
	public static final long serialVersionUID = 5765794689595424556L;
	/**
	 * Transient, so default serialization drops both anchors, and the getters recompute them on
	 * next use.
	 */
	private transient Pnt2d targetInclination;
	private transient Pnt2d sourceInclination;

	private Map customStyleMap = new HashMap();
	private IMMTopicPresentation parentTopic;

    public MMEdgePresentation() {}

	public void update(Observable o, Object arg) {
		super.update(o,null);
	}

	public void storeState(Hashtable t) {
		if(targetInclination != null) {
			// A fresh Pnt2d is stored so later moves of this edge's anchor don't alter the saved
			// state.
			t.put("targetInclination", new Pnt2d(targetInclination.x, targetInclination.y));
		}
		if(sourceInclination != null) {
			t.put("sourceInclination", new Pnt2d(sourceInclination.x, sourceInclination.y));
		}
		if(customStyleMap != null) {
			t.put("customStyleMap", TypeChecker.copyMap(customStyleMap));
		}
		if(parentTopic != null) {
			t.put("parentTopic", parentTopic);
		}
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		setChanged();
		if((Pnt2d)t.get("targetInclination") != null) {
			targetInclination = (Pnt2d)((Pnt2d)t.get("targetInclination")).clone();
		}
		if((Pnt2d)t.get("sourceInclination") != null) {
			sourceInclination = (Pnt2d)((Pnt2d)t.get("sourceInclination")).clone();
		}
		if((Map)t.get("customStyleMap") != null) {
			customStyleMap = TypeChecker.copyMap((Map)t.get("customStyleMap"));
		}
		if((IMMTopicPresentation)t.get("parentTopic") != null) {
			// The parent topic is shared by reference, not copied.
			parentTopic = (IMMTopicPresentation)t.get("parentTopic");
		}
		super.restoreState(t);
	}

	public Object clone() {
		MMEdgePresentation newEdge = (MMEdgePresentation)super.clone();
		if(targetInclination != null) {
			newEdge.setTargetInclination(
				new Pnt2d(targetInclination.x, targetInclination.y));
		}
		if(sourceInclination != null) {
			newEdge.setSourceInclination(
				new Pnt2d(sourceInclination.x, sourceInclination.y));
		}
		if(customStyleMap != null) {
			// A shallow copy, so the clone can add or remove styles without affecting this edge.
			newEdge.setCustomStyleMap(new HashMap(customStyleMap));
		}
		if(parentTopic != null) {
			newEdge.setParentTopic(parentTopic);
		}
		return newEdge;
	}

	public void remove() {
		// The superclass removal runs first, then this edge's own references are dropped.
		super.remove();
		if(targetInclination != null) {
			targetInclination = null;
		}
		if(sourceInclination != null) {
			sourceInclination = null;
		}
		if(customStyleMap != null) {
			customStyleMap = null;
		}
		if(parentTopic != null) {
			parentTopic = null;
		}
	}

	public void validate(JomtEntityStore store) {
		super.validate(store);
		validateNull(store);
		validateSize(store);
	}

	private void validateNull(JomtEntityStore store) {
		if(null == parentTopic) {
			nullErrorMsg(this, "parentTopic");
		}
		if(null == customStyleMap) {
			nullErrorMsg(this, "customStyleMap");
		}
	}

	private void validateSize(JomtEntityStore store) {
		// An edge must have exactly two points to pass validation.
		if(2 != this.getPoints().length) {
			errorMsg(this, "points.size() != 2");
		}
	}

	public int getTopicIndex() {
		// Depth of the parent topic, with the root counted as 1. Example: if the parent's own
		// parent is the root, the loop runs once, reaching the root with num 2. The parent topic
		// must be set and its chain of parents must end at a root.
		if(getParentTopic().isRoot()) {
			return 1;
		}
		else {
			IMMTopicPresentation target = getParentTopic();
			int num = 1;
			do {
				target = target.getParent();
				num++;
			} while(!target.isRoot());
			return num;
		}
	}

	public void setTargetInclination(Pnt2d targetPos) {
		setChanged();
		targetInclination = targetPos;
	}

	public Pnt2d getTargetInclination() {
		if(targetInclination == null) {
			// Computed on first use and cached, so later calls return the same point until it is
			// set again.
			targetInclination =
				EdgeAnchorCalculator.targetAnchor(this);
		}
		return targetInclination;
	}

	public void setSourceInclination(Pnt2d srcPos) {
		setChanged();
		sourceInclination = srcPos;
	}

	public Pnt2d getSourceInclination() {
		if(sourceInclination == null) {
			sourceInclination =
				EdgeAnchorCalculator.sourceAnchor(this);
		}
		return sourceInclination;
	}

	public void setCustomStyleMap(Map customStyleMap) {
		setChanged();
		// The given map itself is kept, not a copy, so later changes to it by the caller show up
		// here.
		this.customStyleMap = customStyleMap;
	}

	public Map getCustomStyleMap() {
		return customStyleMap;
	}

	public String getCustomStyleMapFromKey(String key) {
		// Returns null for an absent key, and fails with a ClassCastException if the stored value
		// is not a String.
		return (String) customStyleMap.get(key);
	}

	public void addCustomStyleMap(String key, String value) {
		setChanged();
		customStyleMap.put(key, value);
	}

	public void removeCustomStyleMap(String key) {
		setChanged();
		customStyleMap.remove(key);
	}

	public void clearCustomStyleMap() {
		setChanged();
		customStyleMap.clear();
	}

	public void setParentTopic(IMMTopicPresentation parentTopic) {
		setChanged();
		this.parentTopic = parentTopic;
	}

	public IMMTopicPresentation getParentTopic() {
		return parentTopic;
	}

	public void addStyleEntry(JEntry je) {
		String key = je.getKey();
		String value = je.getValue();
		// Unlike addCustomStyleMap, this puts the entry without calling setChanged.
		customStyleMap.put(key,value);
	}
	public Rectangle2d getBoundsRect() {
		Rectangle2d rect = new Rectangle2d();
		// Starts from a zero-size rectangle at the target anchor and grows it to cover the source
		// anchor and every path point. Calling the anchor getters may compute and cache either
		// anchor.
		rect.setRect(getTargetInclination().x,getTargetInclination().y,
			0.0d,0.0d);
		rect.add(getSourceInclination());

		Pnt2d[] points = getPoints();
		if (points != null) {
			for (int i=0;i < points.length;i++) {
				rect.add(points[i]);
			}
		}
		return rect;
	}
}
