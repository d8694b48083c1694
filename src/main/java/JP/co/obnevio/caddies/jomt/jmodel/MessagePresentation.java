package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Presentation of a message on a sequence diagram.
 * Source and target are activations (the lifeline for a create message).
 * Messages that branch from one sending point to several targets keep each other as parent and branch messages.
 */
public class MessagePresentation extends BinaryRelationPresentation implements
		IMessagePresentation {

	public static final long serialVersionUID = -6413250940582212633L;

	/**
	 * Default width of a self message.
	 */
	public static final double SELF_MESSAGE_DEFAULT_WIDTH = 30.0;

	/**
	 * Default height of a self message.
	 */
	public static final double SELF_MESSAGE_DEFAULT_HEIGHT = 20.0;

	/**
	 * The message number shown.
	 */
	public String index = "";

	public boolean parameterVisibility = true;

	public boolean parameterTypeVisibility = true;

	public boolean returnValueVisibility = true;

	/**
	 * Branch messages that split off this message.
	 */
	public List branchMessages = new ArrayList(0);

	/**
	 * Parent messages this message is a branch of.
	 */
	public List branchParentMessages = new ArrayList(0);

	/**
	 * Cached UMessage class.
	 */
	private static Class uMessageClass;

	/**
	 * @return default width of a self message
	 */
	public static double getSelfMessageDefaultWidth() {
		return SELF_MESSAGE_DEFAULT_WIDTH;
	}

	/**
	 * @return default height of a self message
	 */
	public static double getSelfMessageDefaultHeight() {
		return SELF_MESSAGE_DEFAULT_HEIGHT;
	}

	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uMessageClass == null) ? (uMessageClass = loadClass(
				"JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : uMessageClass)
				&& super.isValidModel(model);
	}

	public UMessage getMessage() {
		return (UMessage) getModel();
	}

	/**
	 * Returns the display text.
	 * The form is "index : name(arguments) : return value"; arguments and return value follow the display settings.
	 *
	 * @return display text of the message
	 */
	public String getName() {
		UMessage message = getMessage();
		if (message == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		if (index != null && index.length() > 0) {
			buf.append(index).append(" : ");
		}
		buf.append(message.getNameString());
		UOperation operation = message.getAction() == null ? null : message.getAction().getOperation();
		if (operation != null && parameterVisibility) {
			buf.append("(");
			boolean first = true;
			for (Iterator it = operation.getParameters().iterator(); it.hasNext();) {
				UParameter parameter = (UParameter) it.next();
				if (UParameterDirectionKind.RETURN.equals(parameter.getKind())) {
					continue;
				}
				buf.append(first ? "" : ", ").append(parameter.getNameString());
				if (parameterTypeVisibility && parameter.getType() != null) {
					buf.append(" : ").append(parameter.getType().getNameString());
				}
				first = false;
			}
			buf.append(")");
		}
		String returnValue = message.getReturnValue();
		if (returnValueVisibility && returnValue != null && returnValue.length() > 0) {
			buf.append(" : ").append(returnValue);
		}
		return buf.toString();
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

	//----------------------------------------------------
	// kinds of message
	//----------------------------------------------------

	public boolean isCreateMsgPresentation() {
		return getMessage() != null && getMessage().isCreateMsg();
	}

	public boolean isDestroyMsgPresentation() {
		return getMessage() != null && getMessage().isDestroyMsg();
	}

	public boolean isReturnMsgPresentation() {
		return getMessage() != null && getMessage().isReturnMsg();
	}

	public boolean isSelfMsgPresentation() {
		return getMessage() != null && getMessage().isSelfMsg();
	}

	//----------------------------------------------------
	// branches
	//----------------------------------------------------

	/**
	 * @return true for a branch message that has a parent message
	 */
	public boolean isBranchMessage() {
		return !branchParentMessages.isEmpty();
	}

	/**
	 * @return true when it has branch messages
	 */
	public boolean hasBranchMessage() {
		return !branchMessages.isEmpty();
	}

	/**
	 * Branch, return and self messages cannot be the parent of branches.
	 *
	 * @return true when it can be the parent of branches
	 */
	public boolean canBeParentMessageOfBranch() {
		return !isBranchMessage() && !isReturnMsgPresentation() && !isSelfMsgPresentation();
	}

	public void addBrachMessage(IMessagePresentation branch) {
		if (!branchMessages.contains(branch)) {
			setChanged();
			branchMessages.add(branch);
		}
	}

	public List getAllBrachMessage() {
		return branchMessages;
	}

	/**
	 * Returns the branch messages in the order of the x of their targets.
	 *
	 * @return a new sorted list of the branch messages
	 */
	public List getSortBranchMessage() {
		List sorted = new ArrayList(branchMessages);
		Collections.sort(sorted, new Comparator() {
			public int compare(Object o1, Object o2) {
				double x1 = ((IMessagePresentation) o1).getTargetEndX();
				double x2 = ((IMessagePresentation) o2).getTargetEndX();
				return x1 < x2 ? -1 : (x1 > x2 ? 1 : 0);
			}
		});
		return sorted;
	}

	public void addBrachParentMessage(IMessagePresentation parent) {
		if (!branchParentMessages.contains(parent)) {
			setChanged();
			branchParentMessages.add(parent);
		}
	}

	public List getAllBrachParentMessage() {
		return branchParentMessages;
	}

	public void removeAllBrachParentMessage() {
		setChanged();
		branchParentMessages.clear();
	}

	/**
	 * Moves the sending point of the branch messages to that of this message.
	 */
	public void changeAllBranchSourceEnd() {
		for (Iterator it = branchMessages.iterator(); it.hasNext();) {
			IMessagePresentation branch = (IMessagePresentation) it.next();
			branch.setSourceEnd(getSourceEndX(), getSourceEndY());
		}
	}

	/**
	 * When the source activation is activated by no message
	 * and all its outgoing messages move, the source moves too.
	 *
	 * @param movedPresentations the presentations being moved
	 * @return true when the source moves
	 */
	public boolean needMoveSourceAp(List movedPresentations) {
		if (!(getSourcePresentation() instanceof IActivationPresentation)) {
			return false;
		}
		IActivationPresentation source = (IActivationPresentation) getSourcePresentation();
		return source.getActivator() == null && !movedPresentations.contains(source)
				&& movedPresentations.containsAll(source.getAllOutMessages());
	}

	/**
	 * When the target activation is activated by this message, the target moves too.
	 *
	 * @param movedPresentations the presentations being moved
	 * @return true when the target moves
	 */
	public boolean needMoveTargetAp(List movedPresentations) {
		if (!(getTargetPresentation() instanceof IActivationPresentation)) {
			return false;
		}
		IActivationPresentation target = (IActivationPresentation) getTargetPresentation();
		return target.getActivatorMp() == this && !movedPresentations.contains(target);
	}

	//----------------------------------------------------
	// state
	//----------------------------------------------------

	public void storeState(Hashtable t) {
		t.put("index", index == null ? "" : index);
		t.put("parameterVisibility", Boolean.valueOf(parameterVisibility));
		t.put("parameterTypeVisibility", Boolean.valueOf(parameterTypeVisibility));
		t.put("returnValueVisibility", Boolean.valueOf(returnValueVisibility));
		t.put("branchMessages", new ArrayList(branchMessages));
		t.put("branchParentMessages", new ArrayList(branchParentMessages));
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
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
		if ((o = t.get("branchMessages")) != null) {
			branchMessages = new ArrayList((List) o);
		}
		if ((o = t.get("branchParentMessages")) != null) {
			branchParentMessages = new ArrayList((List) o);
		}
		super.restoreState(t);
	}

	/**
	 * The copy does not take over the branch relations.
	 */
	public Object clone() {
		MessagePresentation p = (MessagePresentation) super.clone();
		p.branchMessages = new ArrayList(0);
		p.branchParentMessages = new ArrayList(0);
		return p;
	}

	public String toString() {
		return "[Message," + super.toString() + "]";
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, MessagePresentation.class)) {
			return false;
		}
		MessagePresentation other = (MessagePresentation) p;
		return other.parameterVisibility == parameterVisibility
				&& other.parameterTypeVisibility == parameterTypeVisibility
				&& other.returnValueVisibility == returnValueVisibility
				&& super.attributesEqual(other);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, MessagePresentation.class)) {
			return;
		}
		MessagePresentation other = (MessagePresentation) p;
		parameterVisibility = other.parameterVisibility;
		parameterTypeVisibility = other.parameterTypeVisibility;
		returnValueVisibility = other.returnValueVisibility;
	}
}
