package JP.co.obnevio.caddies.uml.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Observable whose observers are kept in the list ex_obs. The observers that are entities
 * themselves are saved with the object and are part of its undoable state.
 */
public class ExObservable extends Observable implements IExObservable, Cloneable {

	public static final long serialVersionUID = 1L;

	/**
	 * The observers in the order they were added.
	 */
	protected List ex_obs = new ArrayList(0);

	private transient boolean changed = false;

	public synchronized void addObserver(Observer o) {
		if (o == null) {
			throw new NullPointerException();
		}
		if (!ex_obs.contains(o)) {
			ex_obs.add(o);
		}
	}

	public synchronized void deleteObserver(Observer o) {
		ex_obs.remove(o);
	}

	public synchronized void deleteObservers() {
		ex_obs.clear();
	}

	public synchronized int countObservers() {
		return ex_obs.size();
	}

	/**
	 * Tells every observer, whether or not the object was marked changed: the entity store
	 * notifies its entities after undo and redo, which restore their state without marking it.
	 * The mark is cleared first, so an observer may set it again.
	 */
	public void notifyObservers(Object arg) {
		Object[] observers;
		synchronized (this) {
			observers = ex_obs.toArray();
			clearChanged();
		}
		for (int i = 0; i < observers.length; i++) {
			((Observer) observers[i]).update(this, arg);
		}
	}

	public void notifyObservers() {
		notifyObservers(null);
	}

	public synchronized void setChanged() {
		changed = true;
	}

	protected synchronized void clearChanged() {
		changed = false;
	}

	public synchronized boolean hasChanged() {
		return changed;
	}

	/**
	 * Only the observers that are themselves entities, such as presentations, belong to the
	 * state; views and panels are left out.
	 */
	public void storeState(Hashtable table) {
		table.put("ex_obs", entityObservers(ex_obs));
	}

	/**
	 * The stored observers come first, then the current observers that are not entities.
	 */
	public void restoreState(Hashtable table) {
		Object obj = table.get("ex_obs");
		if (obj != null) {
			List restored = new ArrayList((List) obj);
			for (int i = 0; i < ex_obs.size(); i++) {
				Object o = ex_obs.get(i);
				if (!(o instanceof IExObservable) && !restored.contains(o)) {
					restored.add(o);
				}
			}
			ex_obs = restored;
		}
	}

	/**
	 * The copy has its own observer list; like the state, it keeps only the observers that are
	 * entities.
	 */
	public Object clone() {
		try {
			ExObservable copy = (ExObservable) super.clone();
			copy.ex_obs = entityObservers(ex_obs);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * Views and panels that observe the object are not written with it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		List all = ex_obs;
		ex_obs = entityObservers(all);
		try {
			out.defaultWriteObject();
		} finally {
			ex_obs = all;
		}
	}

	private static List entityObservers(List observers) {
		List result = new ArrayList(observers.size());
		for (int i = 0; i < observers.size(); i++) {
			if (observers.get(i) instanceof IExObservable) {
				result.add(observers.get(i));
			}
		}
		return result;
	}
}
