/*
 * Models an extension point of a use case: a location reference plus the use case held in
 * extensionPointInv. Both setters mark the element changed. storeState writes its own fields
 * before the superclass state, and restoreState reads them back before delegating. copyAttributes
 * carries over only the location.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.ULocationReference;

import java.util.Hashtable;

public class UExtensionPointImp
	extends UModelElementImp
	implements UExtensionPoint {
	public static final long serialVersionUID = -2289918682607114052L;
	/**
	 * Starts as a new ULocationReference rather than null, so storeState writes it unless
	 * setLocation(null) was called.
	 */
	public ULocationReference location = new ULocationReference();
	public UUseCase extensionPointInv = null;

	public UExtensionPointImp() {
	}


	public ULocationReference getLocation() {
		return location;
	}

	public void setLocation(ULocationReference ref) {
		location = ref;
		setChanged();
	}

	public UUseCase getExtensionPointInv() {
		return extensionPointInv;
	}

	public void setExtensionPointInv(UUseCase use) {
		extensionPointInv = use;
		setChanged();
	}

	public void storeState(Hashtable h) {
		if (location != null) {
			h.put("l1", location);
		}
		if (extensionPointInv != null) {
			h.put("e5", extensionPointInv);
		}
		super.storeState(h);
	}

	/**
	 * A key missing from h keeps the current field value instead of clearing it.
	 */
	public void restoreState(Hashtable h) {
		ULocationReference tempLocation = (ULocationReference) h.get("l1");
		if (tempLocation != null) {
			location = tempLocation;
		}
		UUseCase tempExtensionPointInv = (UUseCase) h.get("e5");
		if (tempExtensionPointInv != null) {
			extensionPointInv = tempExtensionPointInv;
		}
		super.restoreState(h);
	}

	/**
	 * Shares the other point's location reference; extensionPointInv is not copied.
	 */
	public void copyAttributes(UElement el) {
		super.copyAttributes(el);
		location = ((UExtensionPoint) el).getLocation();
	}

}
