package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Base class of the presentations of instances (objects, component instances and node
 * instances).
 * It keeps whether the instance name and the type name are shown.
 */
public class InstancePresentation extends LabelPresentation implements
		IInstancePresentation {

	public static final long serialVersionUID = 2873604219843127794L;

	/**
	 * Whether the instance name is shown.
	 */
	public boolean instanceNameVisibility = true;

	/**
	 * Whether the type name of the instance is shown.
	 */
	public boolean instanceTypeVisibility = true;

	/**
	 * Cached UInstance class.
	 */
	private static Class uInstanceClass;

	/**
	 * Checks that the model is an instance.
	 *
	 * @param model the model to check
	 * @return true for an instance
	 */
	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uInstanceClass == null) ? (uInstanceClass = loadClass(
				"JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
				: uInstanceClass) && super.isValidModel(model);
	}

	/**
	 * @return true when the instance name is shown
	 */
	public boolean getInstanceNameVisibility() {
		return instanceNameVisibility;
	}

	/**
	 * @param visible true to show the instance name
	 */
	public void setInstanceNameVisibility(boolean visible) {
		setChanged();
		instanceNameVisibility = visible;
		resize();
	}

	/**
	 * @return true when the type name is shown
	 */
	public boolean getInstanceTypeVisibility() {
		return instanceTypeVisibility;
	}

	/**
	 * @param visible true to show the type name
	 */
	public void setInstanceTypeVisibility(boolean visible) {
		setChanged();
		instanceTypeVisibility = visible;
		resize();
	}

	/**
	 * Adds the sub elements and their descendants to the given list and returns it.
	 * An instance without sub elements returns the list unchanged.
	 *
	 * @param list list the elements are added to
	 * @return the given list
	 */
	public List getAllSubSubElements(List list) {
		return list;
	}

	public void storeState(Hashtable t) {
		t.put("instanceNameVisibility", Boolean.valueOf(instanceNameVisibility));
		t.put("instanceTypeVisibility", Boolean.valueOf(instanceTypeVisibility));
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		Object obj = t.get("instanceNameVisibility");
		if (obj != null) {
			instanceNameVisibility = ((Boolean) obj).booleanValue();
		}
		obj = t.get("instanceTypeVisibility");
		if (obj != null) {
			instanceTypeVisibility = ((Boolean) obj).booleanValue();
		}
		super.restoreState(t);
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, InstancePresentation.class)) {
			return false;
		}
		InstancePresentation ip = (InstancePresentation) p;
		if (ip.instanceNameVisibility != instanceNameVisibility
				|| ip.instanceTypeVisibility != instanceTypeVisibility) {
			return false;
		}
		return super.attributesEqual(ip);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, InstancePresentation.class)) {
			return;
		}
		InstancePresentation ip = (InstancePresentation) p;
		instanceNameVisibility = ip.instanceNameVisibility;
		instanceTypeVisibility = ip.instanceTypeVisibility;
	}
}
