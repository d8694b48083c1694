/*
 * Models a use case holding five lists of related elements: its extend and include relationships,
 * the inverse extendBaseInv and additionInv lists, and its extension points. Each add, remove and
 * removeAll call changes one list and then calls setChanged. storeState and restoreState pass
 * every list through TypeChecker.copyList under its own key before delegating to the superclass.
 * The merge, XMI and survive-together methods each take a different subset of the lists, and
 * mergeClone empties all five on the clone.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

public class UUseCaseImp extends UClassifierImp implements UUseCase {
	public static final long serialVersionUID = 3991962064857010313L;
	/**
	 * Each list starts empty, keeps insertion order and accepts duplicates; remove drops only the
	 * first equal entry.
	 */
	public List extend = new ArrayList(0);
	public List include = new ArrayList(0);
	public List extendBaseInv = new ArrayList(0);
	public List additionInv = new ArrayList(0);
	public List extensionPoint = new ArrayList(0);

	public void addExtend(UExtend ext) {
		extend.add(ext);
		setChanged();
	}

	public void removeExtend(UExtend ext) {
		extend.remove(ext);
		setChanged();
	}

	public void removeAllExtends() {
		extend.clear();
		setChanged();
	}

	/**
	 * Getters return the live lists, so changes made through them skip setChanged.
	 */
	public List getExtend() {
		return extend;
	}

	public void addInclude(UInclude inc) {
		include.add(inc);
		setChanged();
	}

	public void removeInclude(UInclude inc) {
		include.remove(inc);
		setChanged();
	}

	public void removeAllIncludes() {
		include.clear();
		setChanged();
	}

	public List getInclude() {
		return include;
	}

	public void addExtendBaseInv(UExtend ext) {
		extendBaseInv.add(ext);
		setChanged();
	}

	public void removeExtendBaseInv(UExtend ext) {
		extendBaseInv.remove(ext);
		setChanged();
	}

	public void removeAllExtendBaseInvs() {
		extendBaseInv.clear();
		setChanged();
	}

	public List getExtendBaseInv() {
		return extendBaseInv;
	}

	public void addAdditionInv(UInclude inc) {
		additionInv.add(inc);
		setChanged();
	}

	public void removeAdditionInv(UInclude inc) {
		additionInv.remove(inc);
		setChanged();
	}

	public void removeAllAdditionInvs() {
		additionInv.clear();
		setChanged();
	}

	public List getAdditionInvs() {
		return additionInv;
	}

	public void addExtensionPoint(UExtensionPoint ep) {
		extensionPoint.add(ep);
		setChanged();
	}

	public void removeExtensionPoint(UExtensionPoint ep) {
		extensionPoint.remove(ep);
		setChanged();
	}

	public void removeAllExtensionPoints() {
		extensionPoint.clear();
		setChanged();
	}

	public List getExtensionPoints() {
		return extensionPoint;
	}

	/**
	 * Each non-null list is stored through TypeChecker.copyList before the superclass state is
	 * added.
	 */
	public void storeState(Hashtable h) {
		if (extend != null) {
			h.put("e1", TypeChecker.copyList(extend));
		}
		if (include != null) {
			h.put("i5", TypeChecker.copyList(include));
		}
		if (extendBaseInv != null) {
			h.put("e13", TypeChecker.copyList(extendBaseInv));
		}
		if (additionInv != null) {
			h.put("a25", TypeChecker.copyList(additionInv));
		}
		if (extensionPoint != null) {
			h.put("e4", TypeChecker.copyList(extensionPoint));
		}
		super.storeState(h);
	}

	/**
	 * A list whose key is absent keeps its current contents; the superclass is restored last.
	 */
	public void restoreState(Hashtable h) {
		List tempExtend = (List) h.get("e1");
		if (tempExtend != null) {
			extend = TypeChecker.copyList(tempExtend);
		}
		List tempInclude = (List) h.get("i5");
		if (tempInclude != null) {
			include = TypeChecker.copyList(tempInclude);
		}
		List tempExtendBaseInv = (List) h.get("e13");
		if (tempExtendBaseInv != null) {
			extendBaseInv = TypeChecker.copyList(tempExtendBaseInv);
		}
		List tempAdditionInv = (List) h.get("a25");
		if (tempAdditionInv != null) {
			additionInv = TypeChecker.copyList(tempAdditionInv);
		}
		List tempExtensionPoint = (List) h.get("e4");
		if (tempExtensionPoint != null) {
			extensionPoint = TypeChecker.copyList(tempExtensionPoint);
		}
		super.restoreState(h);
	}

	public String getSearchableTypeString() {
		return "UseCase";
	}
	/**
	 * Adds all extend and additionInv entries to the superclass subset, and extension points only
	 * when that list is non-null and non-empty; include and extendBaseInv are left out.
	 */
	public List getMergeSubset() {
		List list = super.getMergeSubset();
		list.addAll(getExtend());
		list.addAll(getAdditionInvs());
		List points = getExtensionPoints();
		if (points != null && !points.isEmpty()) {
			list.addAll(points);
		}
		return list;
	}

	/**
	 * Only extend and include join the XMI subset; the inverse lists and extension points do not.
	 */
	public List getXMISubset() {
		List list = super.getXMISubset();
		list.addAll(extend);
		list.addAll(include);
		return list;

	}

	/**
	 * Unlike the relationship classes, the four relationship lists are passed as descendants only
	 * when same is false; extension points are never passed.
	 */
	public List getSurviveTogetherElements(boolean same, List list) {
		super.getSurviveTogetherElements(same, list);

		List descendants = new ArrayList();

		if (!same) {
			descendants.addAll(additionInv);
			descendants.addAll(extend);
			descendants.addAll(extendBaseInv);
			descendants.addAll(include);
		}

		addSubElementsIntoSurviveTogetherElements(same, list, descendants);

		return list;
	}




	/**
	 * The clone keeps the superclass copy but has all five relationship lists emptied, so it
	 * carries no extend, include or extension point links.
	 */
	public Object mergeClone() {
		UUseCase c = (UUseCase) super.mergeClone();
		c.removeAllAdditionInvs();
		c.removeAllExtends();
		c.removeAllExtendBaseInvs();
		c.removeAllExtensionPoints();
		c.removeAllIncludes();
		return c;
	}

	/**
	 * Rejects anything that is not a UUseCase, then requires the same additionInv contents by
	 * TypeChecker.sameContents, and only then checks the superclass attributes.
	 */
	public boolean attributesEqual(UElement el) {
		if (!TypeChecker.isOfType(
			el,
			(useCaseClass == null)
				? useCaseClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")
				: useCaseClass))
			return false;
		UUseCase c = (UUseCase) el;
		List list = c.getAdditionInvs();
		if (!TypeChecker.sameContents(getAdditionInvs(), list))
			return false;
		return super.attributesEqual(el);
	}


	public static Class useCaseClass;

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError for the lazy lookup of
	 * useCaseClass in attributesEqual.
	 */
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
