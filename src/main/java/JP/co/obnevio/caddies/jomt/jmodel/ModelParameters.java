package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.Hashtable;

/**
 * The changes to one model element that a property view hands to the model update command.
 * The new values are stored in this map under their keys ("n0", "t2" and so on).
 */
public class ModelParameters extends Hashtable {

	public static final long serialVersionUID = 1L;

	/**
	 * The model element to change; null when one is created.
	 */
	private UElement model;

	/**
	 * Kind of action (0: create, 1: modify, 2: delete).
	 */
	private int actionType;

	/**
	 * Type of the model element concerned.
	 */
	private Class classType;

	/**
	 * @param model the model element to change
	 * @param actionType kind of action (0: create, 1: modify, 2: delete)
	 * @param classType type of the model element concerned
	 */
	public ModelParameters(UElement model, int actionType, Class classType) {
		this.model = model;
		this.actionType = actionType;
		this.classType = classType;
	}

	/**
	 * @return the model element to change
	 */
	public UElement getModel() {
		return model;
	}

	/**
	 * @return kind of action
	 */
	public int getActionType() {
		return actionType;
	}

	/**
	 * @return type of the model element concerned
	 */
	public Class getClassType() {
		return classType;
	}
}
