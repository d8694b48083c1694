package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Records, per element id, the changes made since the last synchronisation with the team server.
 * The history is saved in the project file and used to find merge conflicts and to mark changes in the tree.
 * Operations are those of the edits (0: add, 1: modify, 2: remove).
 */
public class ModifyHistoryManager implements Serializable {

	public static final long serialVersionUID = -5216730442917718391L;

	public static final int ADD = 0;

	public static final int MODIFY = 1;

	public static final int REMOVE = 2;

	private static ModifyHistoryManager manager;

	/**
	 * Whether history is recorded.
	 */
	private boolean record = true;

	/**
	 * Maps an element id to its last operation (Integer).
	 */
	private Map histories = new HashMap();

	/**
	 * Maps an element id to the id of its owning package.
	 */
	private Map ownerShips = new HashMap();

	/**
	 * Maps the id of a deleted package to its version (Integer) when deleted.
	 */
	private Map deletedPackageVersions = new HashMap();

	/**
	 * @return the current history, made when there is none
	 */
	public static ModifyHistoryManager getManager() {
		if (manager == null) {
			manager = new ModifyHistoryManager();
		}
		return manager;
	}

	/**
	 * @param newManager history read from a file; with null an empty history is made on next use
	 */
	public static void setManager(ModifyHistoryManager newManager) {
		manager = newManager;
	}

	public boolean isRecord() {
		return record;
	}

	public void setIsRecord(boolean record) {
		this.record = record;
	}

	private static String getId(Object element) {
		if (element instanceof UElement) {
			return ((UElement) element).getId();
		} else if (element instanceof IUPresentation) {
			return ((IUPresentation) element).getId();
		}
		return null;
	}

	/**
	 * While recording, adds an operation on the element to the history.
	 * Modifying an added element keeps it added, and removing an added element drops it from the history.
	 *
	 * @param element the element
	 * @param operation kind of operation
	 */
	public void addHistory(Object element, int operation) {
		String id = getId(element);
		if (!record || id == null) {
			return;
		}
		Integer old = (Integer) histories.get(id);
		if (old != null && old.intValue() == ADD && operation == REMOVE) {
			histories.remove(id);
		} else if (old == null || old.intValue() != ADD) {
			histories.put(id, new Integer(operation));
		}
		if (operation == REMOVE && element instanceof UPackage) {
			deletedPackageVersions.put(id, new Integer(((UPackage) element).getVersion()));
		}
	}

	/**
	 * Removes the history of an undone operation.
	 *
	 * @param element the element
	 * @param operation kind of the undone operation
	 */
	public void deleteHistory(Object element, int operation) {
		String id = getId(element);
		if (!record || id == null) {
			return;
		}
		if (new Integer(operation).equals(histories.get(id))) {
			histories.remove(id);
		}
		if (operation == REMOVE) {
			deletedPackageVersions.remove(id);
		}
	}

	/**
	 * Clears all history of the element.
	 *
	 * @param element the element
	 */
	public void deleteHistory(Object element) {
		String id = getId(element);
		histories.remove(id);
		ownerShips.remove(id);
	}

	/**
	 * @return the last operation on the element, or null without history
	 */
	public Integer getHistoryOperation(Object element) {
		return (Integer) histories.get(getId(element));
	}

	/**
	 * Returns whether the element has history; a diagram also checks its presentations.
	 *
	 * @param element the element
	 * @return true when modified
	 */
	public boolean isModified(Object element) {
		if (histories.containsKey(getId(element))) {
			return true;
		}
		if (element instanceof UDiagram) {
			for (Iterator it = ((UDiagram) element).getPresentations().iterator(); it.hasNext();) {
				if (histories.containsKey(getId(it.next()))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param id id of the element
	 * @return true for an added element
	 */
	public boolean isAdded(String id) {
		return new Integer(ADD).equals(histories.get(id));
	}

	/**
	 * Replaces an id in the history.
	 */
	public void changeId(String oldId, String newId) {
		Map[] maps = { histories, ownerShips, deletedPackageVersions };
		for (int i = 0; i < maps.length; i++) {
			if (maps[i].containsKey(oldId)) {
				maps[i].put(newId, maps[i].remove(oldId));
			}
		}
		for (Iterator it = ownerShips.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (oldId.equals(entry.getValue())) {
				entry.setValue(newId);
			}
		}
	}

	/**
	 * Records the package owning the element.
	 */
	public void saveOwnerShip(Object element, String packageId) {
		String id = getId(element);
		if (id != null) {
			ownerShips.put(id, packageId);
		}
	}

	/**
	 * @return version of the deleted package, or -1 when none is recorded
	 */
	public int getDeletedPackageVersion(String id) {
		Integer version = (Integer) deletedPackageVersions.get(id);
		return version == null ? -1 : version.intValue();
	}

	/**
	 * Clears the history of the package and of the elements recorded as owned by it.
	 *
	 * @param packageId id of the package
	 * @param recursive true to clear the history of recorded sub packages too
	 */
	public void deleteHistoryOfPackage(String packageId, boolean recursive) {
		histories.remove(packageId);
		deletedPackageVersions.remove(packageId);
		List owned = new ArrayList();
		for (Iterator it = ownerShips.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (packageId.equals(entry.getValue())) {
				owned.add(entry.getKey());
				it.remove();
			}
		}
		for (Iterator it = owned.iterator(); it.hasNext();) {
			String id = (String) it.next();
			histories.remove(id);
			if (recursive) {
				deleteHistoryOfPackage(id, true);
			}
		}
	}

	/**
	 * Clears the history of the package and of the elements it owns.
	 *
	 * @param pkg the package
	 * @param recursive true to clear the history of sub packages too
	 */
	public void deleteHistoryOfPackage(UPackage pkg, boolean recursive) {
		deleteHistoryOfPackage(pkg.getId(), recursive);
		for (Iterator it = pkg.getAllOwnedElements().iterator(); it.hasNext();) {
			UModelElement owned = (UModelElement) it.next();
			if (owned instanceof UPackage) {
				if (recursive) {
					deleteHistoryOfPackage((UPackage) owned, true);
				}
			} else {
				deleteHistory(owned);
			}
		}
	}

	/**
	 * Clears the history of the diagram and of its presentations.
	 */
	public void clearDiagramHistory(UDiagram diagram) {
		deleteHistory(diagram);
		for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
			deleteHistory(it.next());
		}
	}

	/**
	 * Clears the whole history.
	 */
	public void clearHistory() {
		histories.clear();
		ownerShips.clear();
		deletedPackageVersions.clear();
	}
}
