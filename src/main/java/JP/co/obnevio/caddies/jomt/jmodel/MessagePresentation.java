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
 * シーケンス図のメッセージのプレゼンテーションです。
 * 送信元と送信先はアクティベーション(生成メッセージではライフライン)です。
 * 同じ送信点から複数の送信先へ分岐するメッセージは、親メッセージと枝メッセージとして互いを保持します。
 */
public class MessagePresentation extends BinaryRelationPresentation implements
		IMessagePresentation {

	public static final long serialVersionUID = -6413250940582212633L;

	/**
	 * 自己メッセージの既定の幅です。
	 */
	public static final double SELF_MESSAGE_DEFAULT_WIDTH = 30.0;

	/**
	 * 自己メッセージの既定の高さです。
	 */
	public static final double SELF_MESSAGE_DEFAULT_HEIGHT = 20.0;

	/**
	 * 表示するメッセージ番号です。
	 */
	public String index = "";

	public boolean parameterVisibility = true;

	public boolean parameterTypeVisibility = true;

	public boolean returnValueVisibility = true;

	/**
	 * このメッセージから分岐した枝メッセージです。
	 */
	public List branchMessages = new ArrayList(0);

	/**
	 * このメッセージが枝である親メッセージです。
	 */
	public List branchParentMessages = new ArrayList(0);

	/**
	 * UMessage のプロキシ変数。
	 */
	private static Class uMessageClass;

	/**
	 * @return 自己メッセージの既定の幅
	 */
	public static double getSelfMessageDefaultWidth() {
		return SELF_MESSAGE_DEFAULT_WIDTH;
	}

	/**
	 * @return 自己メッセージの既定の高さ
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
	 * 表示する文字列を返します。
	 * "番号 : 名前(引数) : 戻り値" の形で、引数と戻り値は表示の設定に従います。
	 *
	 * @return メッセージの表示文字列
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
	 * @return 親メッセージをもつ枝メッセージなら true
	 */
	public boolean isBranchMessage() {
		return !branchParentMessages.isEmpty();
	}

	/**
	 * @return 枝メッセージをもつなら true
	 */
	public boolean hasBranchMessage() {
		return !branchMessages.isEmpty();
	}

	/**
	 * 戻りメッセージと自己メッセージは枝の親になれません。
	 *
	 * @return 枝の親になれるなら true
	 */
	public boolean canBeParentMessageOfBranch() {
		return !isReturnMsgPresentation() && !isSelfMsgPresentation();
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
	 * 枝メッセージを送信先の x 座標の順に返します。
	 *
	 * @return 並べ替えた枝メッセージの新しいリスト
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
	 * 枝メッセージの送信点を、このメッセージの送信点に合わせます。
	 */
	public void changeAllBranchSourceEnd() {
		for (Iterator it = branchMessages.iterator(); it.hasNext();) {
			IMessagePresentation branch = (IMessagePresentation) it.next();
			branch.setSourceEnd(getSourceEndX(), getSourceEndY());
		}
	}

	/**
	 * 送信元のアクティベーションがどのメッセージからも活性化されておらず、
	 * その送信メッセージがすべて移動する場合、送信元も移動します。
	 *
	 * @param movedPresentations 移動するプレゼンテーション
	 * @return 送信元を移動する場合 true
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
	 * 送信先のアクティベーションがこのメッセージで活性化される場合、送信先も移動します。
	 *
	 * @param movedPresentations 移動するプレゼンテーション
	 * @return 送信先を移動する場合 true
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
	 * 複製は枝の関係を引き継ぎません。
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
