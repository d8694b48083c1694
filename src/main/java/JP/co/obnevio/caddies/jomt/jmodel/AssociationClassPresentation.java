/*
 * Presents an association class box that also keeps a list of Pnt2d points. The points are stored
 * and restored under "points" and copied point by point when the presentation is cloned. It can
 * also find, among its clients, the anchor presentations that join it to its association path.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;

import unnamed.TypeChecker;

public class AssociationClassPresentation extends ClassifierPresentation

		implements IAssociationClassPresentation {

	/**

	 * version UID for serializable

	 */

	public static final long serialVersionUID = -5406107725052893892L;

	public List points = new ArrayList(0);

	public void setPoints(List points) {

		// Copies the given list into a new ArrayList, so later changes to the caller's list do not
		// affect this one; the points themselves are shared.
		this.points = new ArrayList(points);

		setChanged();

	}

	public ListIterator getPoints() {

		// The iterator runs over the held list itself, so set or remove calls through it change
		// the stored points.
		return points.listIterator();

	}

	public void update(Observable o, Object arg) {

		if (isValid()) {

			super.update(o, null);

			// Unlike the anchor presentation, this forwards the original argument to observers.
			this.notifyObservers(arg);

		}

	}

	public void storeState(Hashtable table) {

		table.put("points", TypeChecker.copyPoints(points));

		super.storeState(table);

	}

	public void restoreState(Hashtable table) {

		setChanged();

		Object obj = null;

		obj = table.get("points");

		if (obj != null)

			this.points = TypeChecker.copyPoints((List) obj);

		super.restoreState(table);

	}

	public Object clone() {

		AssociationClassPresentation copy = (AssociationClassPresentation) super

				.clone();

		List newPoints = new ArrayList(points.size());

		for (int i = 0; i < points.size(); i++) {

			// Each element must be a Pnt2d, or the cast fails. New point objects keep the clone's
			// points apart from the original's.
			newPoints.add(i, new Pnt2d((Pnt2d) points.get(i)));

		}

		copy.points = newPoints;

		return copy;

	}

	public Font getFont() {

		return getUsedFont("AssociationClassPresentation");

	}

	public List getAssociationClassAnchorPresentations() {

		Iterator it = getClients().iterator();

		List list = new ArrayList(0);

		while (it.hasNext()) {

			IUPresentation elem = (IUPresentation) it.next();

			// A new list is built on each call, and only clients of the concrete anchor class are
			// kept.
			if (elem instanceof AssociationClassAnchorPresentation) {

				list.add(elem);

			}

		}

		return list;

	}

}
