package JP.co.obnevio.caddies.uml.util;

import java.io.Serializable;
import java.util.Observer;

import javax.swing.undo.StateEditable;

/**
 * An observable that model elements and presentations share: its observers are part of its state,
 * so they are saved with it and restored on undo.
 */
public interface IExObservable extends Serializable, StateEditable {

	void addObserver(Observer o);

	void deleteObserver(Observer o);

	void setChanged();

	void notifyObservers();

	void notifyObservers(Object arg);

	Object clone();
}
